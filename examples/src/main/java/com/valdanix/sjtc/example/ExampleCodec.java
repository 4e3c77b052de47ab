package com.valdanix.sjtc.example;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.sjtc.common.protocol.MsgParams;
import com.valdanix.sjtc.protocol.FrameCodec;
import com.valdanix.sjtc.protocol.packet.AbstractPacket;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Plays the caller's part for 004: finds Packet&lt;code&gt; in the packet package by reflection, as
 * 002's MsgResolver does.
 */
public class ExampleCodec extends FrameCodec {

	public static final String DEVICE_TYPE = "SJTCW";

	/**
	 * Null for a frame that FrameCodec marks malformed, an empty list for a code with no packet.
	 */
	public List<IMsg> bufToMsg(ByteBuffer buf) {
		return decode(null, buf);
	}

	/**
	 * The frame's bytes; the position is left at the end.
	 */
	public ByteBuffer msgToBuf(IMsg msg) {
		return encode(msg);
	}

	@Override
	protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {
		if (!wrap.isFlag()) {
			return null;
		}
		String content = ByteUtil.getAsciiString(wrap.getData());
		int comma = content.indexOf(',');
		String msgCode = comma <= 0 ? content : content.substring(0, comma);

		AbstractPacket packet = newPacket(msgCode);
		if (packet == null) {
			return Collections.emptyList();
		}
		packet.unpack(wrap.getData());

		DeviceMsg msg = DeviceMsg.newMsgToCloud();
		msg.setSourceDevice(DEVICE_TYPE, wrap.getDeviceCode());
		msg.setMsgCode(msgCode);
		msg.getParams().putAll(packet.getParamMap());
		msg.put(MsgParams.MANUFACTURER, wrap.getManufacturer());
		return Collections.singletonList(msg);
	}

	@Override
	protected byte[] onEncodeMsg(IMsg msg) {
		AbstractPacket packet = newPacket(msg.getMsgCode());
		if (packet == null) {
			return ByteUtil.EMPTY_BYTE;
		}
		packet.setParamMap(msg.getParams());
		return packet.pack();
	}

	private static AbstractPacket newPacket(String msgCode) {
		String className = AbstractPacket.class.getPackage().getName() + ".Packet" + msgCode;
		try {
			return (AbstractPacket) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
