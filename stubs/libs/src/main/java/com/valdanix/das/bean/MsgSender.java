// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.das.bean;

import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** Sends messages to devices over the channel each device last spoke on. */
@Component
public class MsgSender {
	private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

	private final Map<String, Channel> channels = new ConcurrentHashMap<>();

	@Autowired
	private ISimpleMsgResolver resolver;

	public void addChannel(String deviceId, Channel channel) {
		channels.put(deviceId, channel);
	}

	public void sendMsg(IMsg msg) {
		Channel channel = channels.get(msg.getTargetDeviceId());
		if (channel == null || !channel.isActive()) {
			LOGGER.warn("device {} is not connected, {} not sent", msg.getTargetDeviceId(), msg.getMsgCode());
			return;
		}
		ByteBuffer buf = resolver.msgToBuf(msg);
		buf.flip();
		channel.writeAndFlush(Unpooled.wrappedBuffer(buf));
	}
}
