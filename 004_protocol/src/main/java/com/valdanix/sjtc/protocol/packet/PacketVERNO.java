/*
 * Handles a version report. pack sends the bare packet id with no comma or fields. unpack expects
 * exactly two comma-separated ASCII fields. It stores the second one as versionCode and tags the
 * packet with STAFF_VERSION. Any other field count is logged as hex and leaves the map untouched.
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 随身通 - VERNO指令包
 */
public class PacketVERNO extends AbstractPacket {

    private static final Logger LOGGER = LoggerFactory.getLogger(PacketVERNO.class);

	public PacketVERNO() {
		super("VERNO");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();

		buf.writeBytes(getPacketId().getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		String string = ByteUtil.getAsciiString(bytes);
		String[] split = string.split("\\,");
		// String.split drops trailing empty strings, so VERNO, gives one field and is rejected.
		// VERNO,1.2 gives id VERNO and versionCode 1.2.
		if (ArrayUtils.isEmpty(split) || split.length != 2) {
		    LOGGER.error("invalid VERNO packet content [" + ByteUtil.bytesToHexString(bytes) + "]");
		    return;
		}

		// The first field replaces the constructor's packet id.
		super.setPacketId(split[0]);
		super.put("versionCode", split[1]);

        // 要返回的绑定数据
        Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();
        businessDataSet.add(BusinessDataEnum.STAFF_VERSION);
        super.put("businessDataType", getBusinessDataType(businessDataSet));
	}
}
