/*
 * Decodes a blood pressure and heart rate report, and pack sends back just the packet id. unpack
 * needs exactly four comma fields: id, high pressure, low pressure and heart rate. Wrong counts
 * are logged in hex and ignored.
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
 * 随身通 - Packetbphrt指令包
 */
public class Packetbphrt extends AbstractPacket {

    private static final Logger LOGGER = LoggerFactory.getLogger(Packetbphrt.class);

    public Packetbphrt() {
        super("bphrt");
    }

    @Override
    public byte[] pack() {
        return getPacketId().getBytes();
    }

    @Override
    public void unpack(byte[] bytes) {
        String string = ByteUtil.getAsciiString(bytes);
        String[] split = string.split("\\,");
        if (ArrayUtils.isEmpty(split) || split.length != 4) {
            LOGGER.error("invalid bohrt packet content [" + ByteUtil.bytesToHexString(bytes) + "]");
            return;
        }
        super.setPacketId(split[0]);

        Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();

        // A zero reading means the value is absent and it is skipped. For bphrt,120,0,75 this
        // stores highPressure 120 and heartRate 75, and the topics become STAFF_PRESSURE and
        // STAFF_HEART_RATE. A non-numeric field throws NumberFormatException after the packet id
        // is already set.
        if (Integer.parseInt(split[1]) != 0) {
            super.put("highPressure", split[1]);
            // The timestamp is the server's receive time in milliseconds, not a time reported by
            // the device.
            super.put("pressureTime", System.currentTimeMillis());

            businessDataSet.add(BusinessDataEnum.STAFF_PRESSURE);
        }
        if (Integer.parseInt(split[2]) != 0) {
            super.put("lowPressure", split[2]);
            super.put("pressureTime", System.currentTimeMillis());

            businessDataSet.add(BusinessDataEnum.STAFF_PRESSURE);
        }
        if (Integer.parseInt(split[3]) != 0) {
            super.put("heartRate", split[3]);
            super.put("heartRateTime", System.currentTimeMillis());

            businessDataSet.add(BusinessDataEnum.STAFF_HEART_RATE);
        }

        // This runs even when all three readings are zero, in which case the set passed in is
        // empty.
        super.put("businessDataType", getBusinessDataType(businessDataSet));
    }
}
