/*
 * Handles the AL message by having a new PacketPositionData parse the content, while packing sends
 * only the identifier text.
 */
package com.valdanix.sjtc.das.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AL报文：功能描述：lbs+GPS数据包<br/>
 */
public class PacketAL extends AbstractPacket {
	private final Logger logger = LoggerFactory.getLogger(PacketAL.class);

	public PacketAL() {
		super("AL");
	}

	@Override
	public byte[] pack() {
		String packetId = super.getPacketId();
		return packetId.getBytes();
	}

	@Override
	public void unpack(byte[] content) {
		PacketPositionData positionData = new PacketPositionData();
		positionData.unpack(content);

		// The parser's packet id is set on the parser object, so only its parameter map is merged
		// into this packet.
		super.getParamMap().putAll(positionData.getParamMap());
	}
}
