/*
 * Decodes the body with the shared PacketPosition parser and copies every entry of its parameter
 * map into this packet. pack returns ByteUtil.EMPTY_BYTE, so encoding yields no bytes.
 */
package com.valdanix.sjtc.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 随身通 - UD2指令包
 */
public class PacketUD2 extends AbstractPacket {
	
	private final Logger logger = LoggerFactory.getLogger(PacketUD2.class);
	
    public PacketUD2() {
        super("UD2");
    }

    @Override
    public void unpack(byte[] bytes) {
        PacketPosition positionData = new PacketPosition();
        positionData.unpack(bytes);

        super.getParamMap().putAll(positionData.getParamMap());
    }

    @Override
    public byte[] pack() {
        return ByteUtil.EMPTY_BYTE;
    }
}
