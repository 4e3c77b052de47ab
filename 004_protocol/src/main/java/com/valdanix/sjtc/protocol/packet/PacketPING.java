/*
 * Heartbeat packet: pack returns the fixed text "PING,1" whatever the parameters hold, and unpack
 * stores nothing from incoming content.
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 心跳包
 */
public class PacketPING extends AbstractPacket {

    public PacketPING() {
        super("PING");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        buf.writeByte(',');
        buf.writeBytes("1".getBytes());
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    @Override
    public void unpack(byte[] content) {
    }

}
