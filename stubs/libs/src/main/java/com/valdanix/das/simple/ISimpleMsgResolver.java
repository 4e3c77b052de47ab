// Stand-in for the maker's library interface of this name: called members only.
package com.valdanix.das.simple;

import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

public interface ISimpleMsgResolver {

	/**
	 * The messages of one frame; null for none.
	 */
	List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf);

	/**
	 * The frame of a message to a device; the position is left at its end.
	 */
	ByteBuffer msgToBuf(IMsg msg);
}
