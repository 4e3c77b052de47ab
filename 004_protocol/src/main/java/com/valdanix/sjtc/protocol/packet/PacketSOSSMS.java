/*
 * Builds the SOS text-message switch command "SOSSMS,<sosSwitch>" from the sosSwitch parameter,
 * which must be set before pack; unpack keeps replies raw under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * <ul>
 * SOS短信设置
 * <li>此指令设置SOS短信功能</li>
 * <li>若2，3号SOS号码为空，则SOS短信会自动关闭</li>
 * <li>输入有效的2，3号码，SOS短信功能自动打开</li>
 * </ul>
 */
public class PacketSOSSMS extends AbstractPacket {

    public PacketSOSSMS() {
        super("SOSSMS");
    }

    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        buf.writeByte(',');
        // The value's toString is sent as it is, with no check of its range.
        buf.writeBytes(this.getParamMap().get("sosSwitch").toString().getBytes());
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    @Override
    public void unpack(byte[] content) {
        super.put("content", content);
    }
}
