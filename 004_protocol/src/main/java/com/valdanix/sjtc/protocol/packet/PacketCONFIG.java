/*
 * Reply packet "CONFIG": pack writes the packet id, a comma and the text of the "result"
 * parameter. Unpacking comes from AbstractPacket.
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class PacketCONFIG extends AbstractPacket {
	public PacketCONFIG(){
		super("CONFIG");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		// packetId
		buf.writeBytes(super.getPacketId().getBytes());
		buf.writeByte(',');

		buf.writeBytes(super.get("result").toString().getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}
}
