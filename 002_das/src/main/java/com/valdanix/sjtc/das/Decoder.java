/*
 * Cuts a TCP byte stream into frames that run from a '[' byte (0x5B) to the next ']' byte (0x5D),
 * inclusive, and passes each one on as its own buffer. It waits while fewer than 11 bytes are
 * buffered or no closing byte has arrived yet. It drops everything buffered when there is no '['
 * at all.
 */
package com.valdanix.sjtc.das;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 说明：协议帧解码
 */
public class Decoder extends ByteToMessageDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);

    private static final int MIN_FRAME_LENGTH = 11;
    private static final int MAX_FRAME_LENGTH = 1024;
    private static final byte START = 0x5B;
    private static final byte END = 0x5D;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        int readableBytes = in.readableBytes();
        // Marked so the short-input branch can read the bytes out for logging and then rewind,
        // leaving them in the buffer for the next call.
        in.markReaderIndex();
        //判断是否满足最小数据长度
        if (readableBytes < MIN_FRAME_LENGTH) {
            byte[] data = new byte[(in.writerIndex() - in.readerIndex())];
            in.readBytes(data);
            LOGGER.error("data[{}] less than min length[{}], wait", ByteUtil.bytesToHexString(data), MIN_FRAME_LENGTH);
            in.resetReaderIndex();
            return;
        }
        //查询起始位置
        int startIndex = in.indexOf(in.readerIndex(), in.writerIndex(), START);
        //判断是否超过最大报文长度
        // Dropped only with no '[' or no ']' within the max length from the first '[', so frames
        // that arrive together are still cut one by one.
        if (readableBytes >= MAX_FRAME_LENGTH && (startIndex < 0
                || in.indexOf(startIndex, Math.min(in.writerIndex(), startIndex + MAX_FRAME_LENGTH - 1), END) < 0)) {
            byte[] data = new byte[(in.writerIndex() - in.readerIndex())];
            in.readBytes(data);
            LOGGER.error("data[{}] more than max length[{}], drop", ByteUtil.bytesToHexString(data), MAX_FRAME_LENGTH);
            return;
        }
        // Below the max length with no '[' anywhere, the bytes can never start a frame, so they
        // are consumed and discarded.
        if (startIndex < 0) {
            byte[] data = new byte[(in.writerIndex() - in.readerIndex())];
            in.readBytes(data);
            LOGGER.error("data[{}], drop", ByteUtil.bytesToHexString(data));
            return;
        }
        //起始符之后是否还有数据
        if (in.writerIndex() <= startIndex + 1) {
            return;
        }
        //查询结束位置
        int endIndex = in.indexOf(startIndex + 1, in.writerIndex(), END);
        if (endIndex < 0) {
            return;
        }

        //获取报文
        in.readerIndex(startIndex);
        byte[] messageBytes = new byte[endIndex + 1 - startIndex];
        in.readBytes(messageBytes);
        ByteBuf frame = Unpooled.wrappedBuffer(messageBytes);
        out.add(frame);
    }

}
