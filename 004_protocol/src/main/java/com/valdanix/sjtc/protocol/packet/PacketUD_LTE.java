/*
 * Decodes the body with the shared PacketPosition parser, exactly as UD does, and copies all of
 * its parameters here.
 */
package com.valdanix.sjtc.protocol.packet;

/**
 * 随身通 - UD_LTE指令包
 */
public class PacketUD_LTE extends AbstractPacket {
    public PacketUD_LTE() {
        super("UD_LTE");
    }

    @Override
    public void unpack(byte[] bytes) {
        PacketPosition position = new PacketPosition();
        position.unpack(bytes);
        super.getParamMap().putAll(position.getParamMap());
    }
}
