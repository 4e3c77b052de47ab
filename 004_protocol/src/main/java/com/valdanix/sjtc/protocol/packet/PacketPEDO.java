/*
 * Builds the PEDO command "PEDO,<stepSwitch>" from the stepSwitch parameter, which must be set
 * before pack because its toString is written; unpack keeps replies raw under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 开启计步功能
 */
public class PacketPEDO extends AbstractPacket {

    public PacketPEDO() {
        super("PEDO");
    }

    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        buf.writeByte(',');
        buf.writeBytes(this.getParamMap().get("stepSwitch").toString().getBytes());
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    public void unpack(byte[] content) {
        super.put("content", content);
    }

}
