/*
 * Location upload "AL": unpack lets PacketPosition parse the bytes and copies all its parameters
 * into this packet's map, while pack sends only the packet id bytes.
 */
package com.valdanix.sjtc.protocol.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定位数据采集报文
 */
public class PacketAL extends AbstractPacket {
	private final Logger logger = LoggerFactory.getLogger(PacketAL.class);

	public PacketAL(){
		super("AL");
	}

	@Override
	public void unpack(byte[] bytes) {
		PacketPosition position = new PacketPosition();
		position.unpack(bytes);

		super.getParamMap().putAll(position.getParamMap());
	}

	@Override
	public byte[] pack() {
		String packetId = super.getPacketId();

		return packetId.getBytes();
	}
}
