/*
 * Heartbeat "LK": pack sends the packet id alone. unpack reads comma-separated ASCII, takes the
 * packet id from the first field and, in the four-field form, also stores steps, battery and a
 * business data type built from those two kinds.
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;

import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 心跳报文
 */
public class PacketLK extends AbstractPacket {
	private static final Logger logger = LoggerFactory.getLogger(PacketLK.class);

	public PacketLK(){
		super("LK");
	}

	@Override
	public byte[] pack() {
		String packetId = getPacketId();

		return packetId.getBytes();
	}

	@Override
	public void unpack(byte[] bytes) {
		String string = ByteUtil.getAsciiString(bytes);
		String[] split = string.split("\\,");

		// Only one or four fields pass. Any other count is logged and leaves the packet unchanged.
		if(ArrayUtils.isEmpty(split) || split.length != 1 && split.length != 4){
			logger.error("invalid LK packet content [" + ByteUtil.bytesToHexString(bytes) + "]");
			return;
		}
		super.setPacketId(split[0]);

		if(split.length == 1){
			return;
		}

		//步数
		super.put("steps", split[1]);

		//电量
		super.put("battery", split[3]);

		Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();

		//STAFF_STEPS,STAFF_BATTERY
		businessDataSet.add(BusinessDataEnum.STAFF_STEPS);
		businessDataSet.add(BusinessDataEnum.STAFF_BATTERY);

		super.put("businessDataType", getBusinessDataType(businessDataSet));
	}
}
