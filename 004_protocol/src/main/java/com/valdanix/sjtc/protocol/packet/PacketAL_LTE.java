/*
 * Location upload "AL_LTE": unpack lets PacketPosition parse the bytes and copies all its
 * parameters into this packet's map, while pack sends only the packet id bytes.
 */
package com.valdanix.sjtc.protocol.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 定位数据采集报文 LTE
 */
public class PacketAL_LTE extends AbstractPacket {
	private final Logger logger = LoggerFactory.getLogger(PacketAL_LTE.class);

	public PacketAL_LTE(){
		super("AL_LTE");
	}

	@Override
	public void unpack(byte[] bytes) {
		PacketPosition position = new PacketPosition();
		position.unpack(bytes);

		super.getParamMap().putAll(position.getParamMap());
	}

	@Override
	public byte[] pack() {
		String packetId = getPacketId();

		return packetId.getBytes();
	}
}
