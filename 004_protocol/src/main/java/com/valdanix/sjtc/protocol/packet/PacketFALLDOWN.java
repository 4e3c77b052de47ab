/*
 * Fall-alarm settings: pack writes the id, then "alarmSwitch" and "alarmCallSwitch" as text, comma
 * separated and in that order, such as "FALLDOWN,1,0". unpack stores the raw bytes under
 * "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class PacketFALLDOWN extends AbstractPacket {
	public PacketFALLDOWN(){
		super("FALLDOWN");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		// packetId
		buf.writeBytes(super.getPacketId().getBytes());

		buf.writeByte(',');
		buf.writeBytes(super.getParamMap().get("alarmSwitch").toString().getBytes());

		buf.writeByte(',');
		buf.writeBytes(super.getParamMap().get("alarmCallSwitch").toString().getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);

		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}
}
