// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.das;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;

public class NettyUtil {

	private static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

	/** The id of the device on this channel; null until its connection message. */
	public static String getClientId(Channel channel) {
		return channel.attr(CLIENT_ID).get();
	}

	public static void setClientId(Channel channel, String clientId) {
		channel.attr(CLIENT_ID).set(clientId);
	}

	public static String getChannelRemoteIP(Channel channel) {
		return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
	}
}
