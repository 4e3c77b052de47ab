/*
 * Cuts a Netty byte stream into frames bounded by '[' and ']'. Each decode call adds at most one
 * ByteBuf to out: a whole frame from '[' through the first later ']', the stray bytes before a
 * '[', or the full buffer when it holds no '['. Buffers under 11 bytes, or with a '[' but no ']'
 * yet, are left unread so a later call can finish them.
 */
package com.valdanix.sjtc.protocol;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 解码器
 */
public class Decoder extends ByteToMessageDecoder {
	private static final Logger LOGGER = LoggerFactory.getLogger(Decoder.class);

	private static final int MIN_FRAME_LENGTH = 11;
	private static final int MAX_FRAME_LENGTH = 40960;


	// 帧起始标
	public static final byte START = (byte) '[';
	// 帧结束符
	private static final byte END = (byte)']';

	@Override
	protected void decode(ChannelHandlerContext ctx, ByteBuf in,
						  List<Object> out) throws Exception {
		// 长度检测
		int readableBytes = in.readableBytes();
		// The mark lets the short-buffer branch read bytes for its log and then put the reader
		// index back.
		in.markReaderIndex();

		if( readableBytes < MIN_FRAME_LENGTH ){
			byte[] data=new byte[in.writerIndex()-in.readerIndex()];
			in.readBytes(data);
			LOGGER.error("data[{}] less than min length[{}], wait", ByteUtil.bytesToHexString(data), MIN_FRAME_LENGTH);
			in.resetReaderIndex();
			return;
		}

        //检测消息头尾
        int startIndex = in.indexOf(in.readerIndex(), in.writerIndex(), START);

		// At 40960 or more readable bytes with no '[', or no ']' within 40960 bytes of the first
		// '[', everything is consumed and nothing is output, so the whole buffer is discarded.
		// Frames that arrive together are still cut one by one.
		if ( readableBytes >= MAX_FRAME_LENGTH && (startIndex < 0
				|| in.indexOf(startIndex, Math.min(in.writerIndex(), startIndex + MAX_FRAME_LENGTH - 1), END) < 0) ){
			byte[] data=new byte[in.writerIndex()-in.readerIndex()];
			in.readBytes(data);
			LOGGER.error("data[{}] more than max length[{}], drop", ByteUtil.bytesToHexString(data), MAX_FRAME_LENGTH);
			return;
		}
        // 异常数据包
        if( startIndex < 0 ){
        	byte[] data=new byte[in.writerIndex()-in.readerIndex()];
			in.readBytes(data);
        	LOGGER.error("data[{}], drop", ByteUtil.bytesToHexString(data));
			// The bytes are logged as dropped but are still passed on as one buffer.
			ByteBuf frame = Unpooled.wrappedBuffer(data);
			out.add(frame);

        	return;
        }

		// 去掉起始标志位前面的无用字节流
		if(startIndex > in.readerIndex()) {
			// Bytes before '[' go out as their own buffer and the call returns, so the next call
			// starts on '['; with readerIndex 0 and '[' at 3, three bytes are emitted first.
			byte[] tmpBytes = new byte[startIndex - in.readerIndex()];
			in.readBytes(tmpBytes);

			ByteBuf frame = Unpooled.wrappedBuffer(tmpBytes);
			out.add(frame);

			return;
		}

        if( in.readableBytes() <= 2 ){
			return;
		}

		int endIndex = in.indexOf(startIndex + 1, in.writerIndex(), END);

		// 缺失结束标识
		if( endIndex < 0 ){
			return;
		}

		// 输出给下一流程处理
		byte[] messageBytes = new byte[endIndex + 1 - startIndex];
		in.readBytes(messageBytes);

		ByteBuf frame = Unpooled.wrappedBuffer(messageBytes);
		out.add(frame);
	}
}
