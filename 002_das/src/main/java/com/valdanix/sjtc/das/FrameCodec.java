/*
 * Parses and builds the text frame layout '[' manufacturer '*' device code '*' hex length '*' data
 * ']' for subclasses that turn the parts into messages and back. decode wraps the incoming
 * ByteBuffer and splits the bytes between the first and last byte into a MsgWrap, which it hands
 * to onDecodeMsg. encode asks onEncodeMsg for the data bytes and writes them inside the same
 * layout. The length field's bytes are reversed on both sides, so the two directions mirror each
 * other.
 */
package com.valdanix.sjtc.das;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.msg.IMsg;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 说明: 协议编解码
 */
public abstract class FrameCodec {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

    static final int MIN_FRAME_LENGTH = 11;
    private static final byte HEADER = 0x5B;
    private static final byte END = 0x5D;
    private static final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;

    protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf) {
        buf.order(ORDER);
        MsgWrap wrap = matchedFrame(buf);
        if (wrap == null) {
            return null;
        }
        return onDecodeMsg(ctx, wrap);
    }

    private MsgWrap matchedFrame(ByteBuffer byteBuffer) {
        ByteBuf buf = Unpooled.wrappedBuffer(byteBuffer);
        return matchedFrame(buf);
    }

    /**
     * Takes the first and last readable bytes as header and tailer without comparing them to 0x5B
     * and 0x5D. The input needs at least two bytes, or the middle array size goes negative and the
     * allocation throws.
     */
    private MsgWrap matchedFrame(ByteBuf buf) {
        int readableBytes = buf.readableBytes();
        MsgWrap wrap = new MsgWrap();

        wrap.setHeader(buf.readByte());
        //获取帧头和尾之间的报文，即去掉帧头和帧尾的报文
        byte[] bytes = new byte[readableBytes - 1 - 1];
        buf.readBytes(bytes);
        //获取帧尾
        wrap.setTailer(buf.readByte());

        String string = ByteUtil.getAsciiString(bytes);
        // Exactly four '*'-separated parts are required, so data that itself contains '*' produces
        // more parts and fails this check.
        String[] split = string.split("\\*");
        if (ArrayUtils.isEmpty(split) || split.length != 4) {
            LOGGER.error("invalid frame [{}]", ByteUtil.bytesToHexString(bytes));
            // The wrap is still returned here, with only header and tailer set, so onDecodeMsg
            // receives a null device code and null data.
            return wrap;
        }

        // 厂商代码
        wrap.setManufacturer(split[0]);
        //设备号
        wrap.setDeviceCode(split[1]);

        // The hex text is decoded to bytes, and their order is reversed before ByteUtil reads them
        // as a short, mirroring the reversal encode applies before writing the hex.
        byte[] lengthBytes = ByteUtil.hexStringToBytes(split[2]);
        ArrayUtils.reverse(lengthBytes);

        //数据长度
        wrap.setDataLen(Integer.valueOf(ByteUtil.getShort(lengthBytes)));

        //业务数据单元
        wrap.setData(split[3].getBytes());

        return wrap;
    }

    protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);

    protected ByteBuffer encode(IMsg msg) {

        byte[] content = onEncodeMsg(msg);

        // The 11 is only an initial capacity; the buffer grows as the fields are written.
        ByteBuf byteBuf = Unpooled.buffer(MIN_FRAME_LENGTH);
        //帧头
        byteBuf.writeByte(HEADER);
        //厂商代码
        String manufacturer = (String) msg.get("manufacturer");
        byteBuf.writeBytes(manufacturer.getBytes());
        byteBuf.writeBytes("*".getBytes());
        //设备号
        String deviceCode = msg.getTargetDeviceId();
        byteBuf.writeBytes(deviceCode.getBytes());
        byteBuf.writeBytes("*".getBytes());
        //数据单元长度
        byte[] lengthBytes = ByteUtil.getBytes((short) content.length);
        ArrayUtils.reverse(lengthBytes);
        String lengthHex = ByteUtil.bytesToHexString(lengthBytes);
        byteBuf.writeBytes(lengthHex.getBytes());
        byteBuf.writeBytes("*".getBytes());
        //写入内容
        byteBuf.writeBytes(content);
        //帧尾
        byteBuf.writeByte(END);

        byte[] src = new byte[byteBuf.readableBytes()];
        byteBuf.readBytes(src);

        ByteBuffer byteBuffer = ByteBuffer.allocate(src.length);
        byteBuffer.put(src);

        return byteBuffer;
    }

    protected abstract byte[] onEncodeMsg(IMsg msg);


    /**
     * Holds the parts of one parsed frame; matchedFrame fills it and onDecodeMsg reads it.
     */
    protected class MsgWrap {
        //帧头
        private byte header;
        //厂商代码
        private String manufacturer;
        //设备唯一标识码
        private String deviceCode;
        //数据长度
        private Integer dataLen;
        //数据单元
        private byte[] data;
        //帧尾
        private byte tailer;

        public byte getHeader() {
            return header;
        }

        public void setHeader(byte header) {
            this.header = header;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public Integer getDataLen() {
            return dataLen;
        }

        public void setDataLen(Integer dataLen) {
            this.dataLen = dataLen;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public byte getTailer() {
            return tailer;
        }

        public void setTailer(byte tailer) {
            this.tailer = tailer;
        }
    }


}
