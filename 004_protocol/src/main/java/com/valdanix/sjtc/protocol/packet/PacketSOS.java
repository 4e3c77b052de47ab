/*
 * Builds the SOS number-list command with exactly three numbers, "SOS,<n1>,<n2>,<n3>", from the
 * comma-separated phoneNo parameter, with DEFAULT_PHONE filling a missing second or third number;
 * unpack keeps replies raw under "content".
 */
package com.valdanix.sjtc.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * <ul>
 * SOS电话本设置
 * <li>当输入一个有效的主号码时，2、3号SOS号码可为空，SOS短信功能自动为关闭。</li>
 * <li>当设备送回时，2,3号SOS号码可自动置为默认号码"00000000000",方便布防</li>
 * </ul>
 */
public class PacketSOS extends AbstractPacket {

    public PacketSOS() {
        super("SOS");
    }

    private static String DEFAULT_PHONE = "00000000000";

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();
        buf.writeBytes(this.getPacketId().getBytes());
        buf.writeByte(',');

        // If the lookup yields null, String.valueOf gives the text "null", which is then sent as
        // the first number.
        String phone = String.valueOf(getParamMap().get("phoneNo"));
        // For "1,2" the output is "SOS,1,2,00000000000"; split drops trailing empty entries, so
        // "1,," also gets both defaults.
        final String[] phoneArray = phone.split("\\,");

        buf.writeBytes(phoneArray[0].getBytes());
        buf.writeByte(',');

        if (phoneArray.length > 1) {
            buf.writeBytes(phoneArray[1].getBytes());
        } else {
            buf.writeBytes(DEFAULT_PHONE.getBytes());
        }
        buf.writeByte(',');
        if (phoneArray.length > 2) {
            buf.writeBytes(phoneArray[2].getBytes());
        } else {
            buf.writeBytes(DEFAULT_PHONE.getBytes());
        }
        byte[] content = new byte[buf.readableBytes()];
        buf.readBytes(content);
        return content;
    }

    public void unpack(byte[] content) {
        super.put("content", content);
    }
}
