/*
 * pack writes the packet id, a comma and the toString text of walkTime, which must be set first.
 * unpack keeps the raw bytes under content.
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 随身通 - WALKTIME指令包
 */
public class PacketWALKTIME extends AbstractPacket {
	public PacketWALKTIME() {
		super("WALKTIME");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		buf.writeBytes(getPacketId().getBytes());
		buf.writeByte(44);

		buf.writeBytes(getParamMap().get("walkTime").toString().getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}
}
