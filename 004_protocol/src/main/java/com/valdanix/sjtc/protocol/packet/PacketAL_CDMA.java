/*
 * Location upload "AL_CDMA": unpack lets PacketPositionCdma parse the bytes and copies all its
 * parameters into this map, while pack sends only the packet id bytes.
 */
package com.valdanix.sjtc.protocol.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketAL_CDMA extends AbstractPacket {
	private final Logger logger = LoggerFactory.getLogger(PacketAL_CDMA.class);

	public PacketAL_CDMA(){
		super("AL_CDMA");
	}

	@Override
	public void unpack(byte[] bytes) {
		PacketPositionCdma position = new PacketPositionCdma();
		position.unpack(bytes);
		super.getParamMap().putAll(position.getParamMap());
	}

	@Override
	public byte[] pack() {
		String packetId = super.getPacketId();

		return packetId.getBytes();
	}
}
