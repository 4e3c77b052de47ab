/*
 * Decodes the body with PacketPositionCdma instead of PacketPosition, then copies all of that
 * parser's parameters into this packet's map.
 */
package com.valdanix.sjtc.protocol.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 随身通 - UD_CDMA指令包
 */
public class PacketUD_CDMA extends AbstractPacket {
    private final Logger logger = LoggerFactory.getLogger(PacketUD_CDMA.class);

    public PacketUD_CDMA() {
        super("UD_CDMA");
    }

    @Override
    public void unpack(byte[] bytes) {
        PacketPositionCdma position = new PacketPositionCdma();
        position.unpack(bytes);
        super.getParamMap().putAll(position.getParamMap());

    }
}
