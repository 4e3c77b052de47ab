/*
 * Builds a single phone-book entry command, "PHBX,<no>,<name>,<phoneNo>," with a trailing comma,
 * from three parameters that must all be set before pack; unpack keeps replies raw under
 * "content".
 */
package com.valdanix.sjtc.protocol.packet;

import com.valdanix.sjtc.protocol.util.UnicodeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 单独添加单条电话本命令
 */
public class PacketPHBX extends AbstractPacket {

    public PacketPHBX() {
        super("PHBX");
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        buf.writeByte(',');
        buf.writeBytes(this.getParamMap().get("no").toString().getBytes());
        buf.writeByte(',');
        final String name = this.getParamMap().get("name").toString();
        // Only the name goes through UnicodeUtil.unicode; no and phoneNo are written as the plain
        // bytes of their strings.
        String unicode_name = UnicodeUtil.unicode(name);
        buf.writeBytes(unicode_name.getBytes());
        buf.writeByte(',');
        buf.writeBytes(this.getParamMap().get("phoneNo").toString().getBytes());
        // This last comma stays in the output, so no 1 and phone 123 yield "PHBX,1,<converted
        // name>,123,".
        buf.writeByte(',');
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    @Override
    public void unpack(byte[] content) {
        super.put("content", content);
    }

}
