/*
 * pack writes the packet id, a comma and the toString text of dakaResult, which must be set before
 * encoding.
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 随身通 - Packetdakaresult指令包
 */
public class Packetdakaresult extends AbstractPacket {
    public Packetdakaresult() {
        super("dakaresult");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeBytes(getPacketId().getBytes());
        buf.writeByte(44);

        buf.writeBytes(getParamMap().get("dakaResult").toString().getBytes());

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }
}
