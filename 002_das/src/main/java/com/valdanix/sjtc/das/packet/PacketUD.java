/*
 * Handles UD messages by parsing the content with a new PacketPositionData and merging its
 * parameters, while packing yields an empty array.
 */
package com.valdanix.sjtc.das.packet;

import com.valdanix.common.protocol.ByteUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * UD报文：功能描述：定位日志数据包<br/>
 */
public class PacketUD extends AbstractPacket {
	private final Logger logger = LoggerFactory.getLogger(PacketUD.class);

	public PacketUD() {
		super("UD");
	}

	@Override
	public void unpack(byte[] content) {
		PacketPositionData positionData = new PacketPositionData();
		positionData.unpack(content);

		// putAll overwrites any entries already present under the same keys.
		super.getParamMap().putAll(positionData.getParamMap());
	}

	@Override
	public byte[] pack() {
		return ByteUtil.EMPTY_BYTE;
	}
}
