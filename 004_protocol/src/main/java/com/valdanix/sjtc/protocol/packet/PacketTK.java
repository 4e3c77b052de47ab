/*
 * Converts TK frames of the form id, comma, payload. unpack splits at the first comma and treats a
 * one-byte payload as a plain result. Any longer payload is escaped media: unpack unescapes it
 * with decodeBuff and stores it Base64-encoded. pack reverses this, either Base64-decoding
 * noticeData and escaping it with encodeBuff or writing the result text. decodeBuff undoes
 * encodeBuff, so media bytes round-trip.
 */
package com.valdanix.sjtc.protocol.packet;

import com.google.common.collect.Sets;
import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Base64;
import java.util.Set;

/**
 * 随身通 - TK指令包
 */
public class PacketTK extends AbstractPacket {
    public PacketTK() {
        super("TK");
    }

    @Override
    public void unpack(byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        // Finds the first comma (44) in the readable range. Everything before it is the packet id,
        // which replaces the TK given to the constructor.
        int index = buf.indexOf(buf.readerIndex(), buf.writerIndex(), (byte) 44);

        byte[] temp = new byte[index - buf.readerIndex()];
        buf.readBytes(temp);
        String msgCode = ByteUtil.getAsciiString(temp);
        super.setPacketId(msgCode);

        // Skips the comma itself so the payload starts right after it.
        buf.readByte();

        temp = new byte[buf.readableBytes()];
        buf.readBytes(temp);

        // A payload of exactly one byte is an ASCII result code; two or more bytes are escaped
        // media data.
        if (temp.length == 1) {
            put("result", ByteUtil.getAsciiString(temp));
        } else {
            byte[] transby = decodeBuff(temp);
            // Media is unescaped before Base64 encoding, so the stored string holds the raw bytes.
            String s = Base64.getEncoder().encodeToString(transby);
            put("multiMediaDataType", "1");
            put("multiMediaDataFormat", "6");
            put("multiMediaData", s);

            Set<BusinessDataEnum> businessDataSet = Sets.newHashSet();
            businessDataSet.add(BusinessDataEnum.STAFF_MULTI_MEDIA_DATA);
            super.put("businessDataType", getBusinessDataType(businessDataSet));

        }
    }

    @Override
    public byte[] pack() {
        ByteBuf buf = Unpooled.buffer();

        buf.writeBytes(getPacketId().getBytes());

        buf.writeByte(44);

        // Without noticeData, the result parameter must be present because its toString form
        // becomes the payload.
        if (super.get("noticeData") == null) {
            buf.writeBytes(getParamMap().get("result").toString().getBytes());
        } else {
            String s = (String) get("noticeData");
            byte[] temp = Base64.getDecoder().decode(s);

            // Escaping after Base64 decoding means none of the five reserved byte values appears
            // unescaped after the comma.
            byte[] transByte = encodeBuff(temp);
            buf.writeBytes(transByte);
        }


        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    /**
     * Escapes every byte. 0x7d, 0x5B, 0x5D, 0x2C and 0x2A become 0x7d followed by 0x01 to 0x05.
     * Example: {0x41, 0x2C, 0x42} becomes {0x41, 0x7d, 0x04, 0x42}.
     */
    private byte[] encodeBuff(byte[] oribuff) {
        ByteBuf buffer = Unpooled.buffer(oribuff.length * 2);

        for (int i = 0; i < oribuff.length; i++) {
            int tempb = oribuff[i] & 0xff;

            if ((oribuff[i] & 0xff) == 0x7d) {
                buffer.writeByte(0x7d);
                buffer.writeByte(0x01);
            } else if ((oribuff[i] & 0xff) == 0x5B) {
                buffer.writeByte(0x7d);
                buffer.writeByte(0x02);
            } else if ((oribuff[i] & 0xff) == 0x5D) {
                buffer.writeByte(0x7d);
                buffer.writeByte(0x03);
            } else if ((oribuff[i] & 0xff) == 0x2C) {
                buffer.writeByte(0x7d);
                buffer.writeByte(0x04);
            } else if ((oribuff[i] & 0xff) == 0x2a) {
                buffer.writeByte(0x7d);
                buffer.writeByte(0x05);
            } else {
                buffer.writeByte(tempb);
            }
        }

        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        return bytes;
    }


    /**
     * Reverses encodeBuff, so 0x7d followed by 0x01 to 0x05 becomes one byte: {0x41, 0x7d, 0x04,
     * 0x42} gives {0x41, 0x2C, 0x42}. A 0x7d followed by any other byte, or in the last position,
     * is copied unchanged.
     */
    private byte[] decodeBuff(byte[] oribuff) {
        ByteBuf buffer = Unpooled.buffer(oribuff.length);

        int tmpByte = oribuff[0] & 0xff;

        for (int i = 0; i < oribuff.length; i++) {
            tmpByte = oribuff[i] & 0xff;
            // The bound check keeps the look-ahead inside the array, and each i++ skips the escape
            // code just consumed.
            if ((oribuff[i] & 0xff) == 0x7d && i < oribuff.length - 1) {
                if ((oribuff[i + 1] & 0xff) == 0x01) {
                    tmpByte = 0x7d;
                    i++;
                } else if ((oribuff[i + 1] & 0xff) == 0x02) {
                    tmpByte = 0x5B;
                    i++;
                } else if ((oribuff[i + 1] & 0xff) == 0x03) {
                    tmpByte = 0x5D;
                    i++;
                } else if ((oribuff[i + 1] & 0xff) == 0x04) {
                    tmpByte = 0x2C;
                    i++;
                } else if ((oribuff[i + 1] & 0xff) == 0x05) {
                    tmpByte = 0x2a;
                    i++;
                }
            }
            buffer.writeByte(tmpByte);
        }
        byte[] bytes = new byte[buffer.readableBytes()];
        buffer.readBytes(bytes);
        return bytes;
    }

}
