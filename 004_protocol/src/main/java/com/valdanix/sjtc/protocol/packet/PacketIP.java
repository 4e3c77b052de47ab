/*
 * Packet "IP": pack writes the id, then the "ip" and "port" parameters as text, comma separated,
 * giving "IP,<ip>,<port>". unpack stores the raw bytes under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class PacketIP extends AbstractPacket {
	public PacketIP(){
		super("IP");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		// packetId
		buf.writeBytes(getPacketId().getBytes());

		buf.writeByte(',');
		buf.writeBytes(getParamMap().get("ip").toString().getBytes());

		buf.writeByte(',');
		buf.writeBytes(getParamMap().get("port").toString().getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}
}
