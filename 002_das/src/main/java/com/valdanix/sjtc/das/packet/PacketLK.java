/*
 * Parses the LK status heartbeat, an ASCII comma-separated text of either one field or four. In
 * the four-field form it stores steps and battery along with a business data type built from those
 * two kinds. Packing sends the identifier back.
 */
package com.valdanix.sjtc.das.packet;

import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;

import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * LK报文：功能描述：状态心跳<br/>
 */
public class PacketLK extends AbstractPacket {
	private static final Logger logger = LoggerFactory.getLogger(PacketLK.class);

	public PacketLK() {
		super("LK");
	}

	@Override
	public byte[] pack() {

		String packetId = super.getPacketId();

		return packetId.getBytes();
	}

	/**
	 * 内容为 LK 或 LK,计步,…,电池（共4段）
	 */
	@Override
	public void unpack(byte[] content) {
		String string = ByteUtil.getAsciiString(content);

		String[] split = string.split("\\,");
		// split drops trailing empty strings, so content of only commas, such as ",", gives an
		// empty array and is rejected here.
		if (ArrayUtils.isEmpty(split)) {
			logger.error("invalid LK packet content ["
					+ ByteUtil.bytesToHexString(content) + "]");
			return;
		}

		// Any other field count, such as "LK,100,50", is only logged and leaves the map untouched.
		// The third of four fields is never read.
		if (split.length == 1 || split.length == 4) {
			super.setPacketId(split[0]);

			if (split.length == 1) {
				return;
			}

			super.put("steps", split[1]);
			super.put("battery", split[3]);

			Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();
			businessDataSet.add(BusinessDataEnum.STAFF_STEPS);
			businessDataSet.add(BusinessDataEnum.STAFF_BATTERY);
			super.put("businessDataType", getBusinessDataType(businessDataSet));
		} else {
			logger.error("invalid LK packet content ["
					+ ByteUtil.bytesToHexString(content) + "]");
		}
	}

}
