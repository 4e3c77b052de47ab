/*
 * Builds the outbound MONITOR command as ASCII text, either the bare id or the id, a comma and the
 * phoneNo parameter; unpack keeps any reply bytes unparsed under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 开启监听
 */
public class PacketMONITOR extends AbstractPacket {

    public PacketMONITOR() {
        super("MONITOR");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        // The comma is written only together with a number, so with no phoneNo the result is plain
        // "MONITOR".
        if (get("phoneNo") != null) {
            buf.writeByte(',');
            buf.writeBytes(getParamMap().get("phoneNo").toString().getBytes());
        }
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    @Override
    public void unpack(byte[] content) {
        super.put("content", content);
    }

}
