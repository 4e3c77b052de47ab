/*
 * Builds the single-number command "SOS1,<phoneNo>" from the phoneNo parameter, which must be set
 * before pack; unpack keeps replies raw under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * SOS1电话设置
 */
public class PacketSOS1 extends AbstractPacket {

    public PacketSOS1() {
        super("SOS1");
    }

    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        buf.writeByte(',');
        buf.writeBytes(this.getParamMap().get("phoneNo").toString().getBytes());
        // Copying readableBytes gives an array of exactly the written length.
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    @Override
    public void unpack(byte[] content) {
        super.put("content", content);
    }
}
