/*
 * Heartbeat "KA": pack sends the packet id alone. unpack reads comma-separated ASCII, taking the
 * id from the first field and, in the five-field form, steps, battery and a business data type.
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;

import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;

/**
 * 心跳报文
 */
public class PacketKA extends AbstractPacket {
	public PacketKA(){
		super("KA");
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

		// Only one or five fields pass. String.split drops trailing empty fields, so "KA,a,b,c,"
		// counts as four and is rejected with nothing stored.
		if(ArrayUtils.isEmpty(split) || split.length != 1 && split.length != 5){
			logger.error("invalid LK packet content [" + ByteUtil.bytesToHexString(bytes) + "]");
			return;
		}

		super.setPacketId(split[0]);

		if(split.length == 1){
			return;
		}

		//步数
		super.put("steps", split[2]);

		//电量
		super.put("battery", split[4]);

		Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();

		//STAFF_STEPS,STAFF_BATTERY
		businessDataSet.add(BusinessDataEnum.STAFF_STEPS);
		businessDataSet.add(BusinessDataEnum.STAFF_BATTERY);

		super.put("businessDataType", getBusinessDataType(businessDataSet));
	}
}
