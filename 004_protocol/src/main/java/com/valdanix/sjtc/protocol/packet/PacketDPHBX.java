/*
 * Packet "DPHBX": pack writes the id, a comma and the text of parameter "no", such as "DPHBX,2",
 * and unpack stores the raw bytes under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class PacketDPHBX extends AbstractPacket {
	public PacketDPHBX(){
		super("DPHBX");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		// packetId
		buf.writeBytes(getPacketId().getBytes());

		buf.writeByte(',');
		buf.writeBytes(super.getParamMap().get("no").toString().getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}
}
