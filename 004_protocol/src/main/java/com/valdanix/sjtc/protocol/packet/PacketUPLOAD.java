/*
 * pack writes the packet id, a comma and the toString text of gpsCyc, which must be set first.
 * unpack only keeps the incoming bytes unparsed under content.
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 随身通 - UPLOAD指令包
 */
public class PacketUPLOAD extends AbstractPacket {
    public PacketUPLOAD() {
        super("UPLOAD");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeBytes(getPacketId().getBytes());
        buf.writeByte(44);

        buf.writeBytes(getParamMap().get("gpsCyc").toString().getBytes());

        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    @Override
    public void unpack(byte[] bytes) {
        super.put("content", bytes);
    }
}
