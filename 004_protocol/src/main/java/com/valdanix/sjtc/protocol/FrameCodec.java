/*
 * Splits one '['...']' frame into '*'-separated fields (manufacturer, device code, a hex-text
 * content length, then content) held in a MsgWrap, and builds the same layout when encoding.
 * decode wraps the NIO buffer, parses it and hands the MsgWrap to the subclass's onDecodeMsg.
 * encode takes content bytes from onEncodeMsg and surrounds them with the delimiters and fields. A
 * parse failure clears MsgWrap.flag instead of throwing.
 */
package com.valdanix.sjtc.protocol;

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

public abstract class FrameCodec {
	private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

	static final int MIN_FRAME_LENGTH = 11;

	private static final byte HEADER = (byte)'[';

	private static final byte END = (byte)']';

	private static final ByteOrder ORDER = ByteOrder.BIG_ENDIAN;

	private final static byte SPLITTER = (byte)'*';

	/**
	 * The byte order is set on the caller's buffer itself. The MsgWrap reaches onDecodeMsg even
	 * when parsing failed, so isFlag is how the subclass can tell.
	 */
	protected List<IMsg> decode(ChannelHandlerContext ctx, ByteBuffer buf){
		buf.order(ORDER);
		MsgWrap wrap = matchedFrame(buf);

		if(wrap == null) return null;

		return onDecodeMsg(ctx, wrap);
	}

	private MsgWrap matchedFrame(ByteBuffer byteBuffer) {
		ByteBuf buf = Unpooled.wrappedBuffer(byteBuffer);

		return matchedFrame(buf);
	}

	/**
	 * The first and last bytes are stored as header and tailer without being checked against '['
	 * and ']'.
	 */
	private MsgWrap matchedFrame(ByteBuf buf) {
		int readableBytes = buf.readableBytes();

		MsgWrap wrap = new MsgWrap();

		//1 read header
		wrap.setHeader(buf.readByte());// 1

		buf.markReaderIndex();

		// The body excludes the first and last byte. This read is outside the try, so a buffer of
		// fewer than two bytes throws to the caller.
		byte[] bytes = new byte[readableBytes-1-1];
		buf.readBytes(bytes);

		// hexStr shows the codes 5B and 5D at its ends, whatever the actual first and last bytes
		// are.
		wrap.hexStr = "5B" + ByteUtil.bytesToHexString(bytes) + "5D";

		try{
			wrap.setTailer(buf.readByte());// 1

			// Back to the byte after the header, so the fields are parsed from the start of the
			// body.
			buf.resetReaderIndex(); // reset readerIndex

			//2-1 read manufacturer;
			int index = buf.indexOf(buf.readerIndex(), buf.writerIndex(), SPLITTER);
			// indexOf gives -1 when no '*' remains. The frame is then marked failed and returned
			// with the fields read so far.
			if(index <= 0){
				LOGGER.error("invalid frame [{}]", ByteUtil.bytesToHexString(bytes));
				wrap.flag = false;
				return wrap;
			}
			// Field length is the separator's absolute index minus the reader index. The following
			// readByte skips the '*'.
			byte[] temp = new byte[index-buf.readerIndex()];
			buf.readBytes(temp);

			wrap.setManufacturer(ByteUtil.getAsciiString(temp));
			buf.readByte(); // 1

			//2-2 read device code
			index = buf.indexOf(buf.readerIndex(), buf.writerIndex(), SPLITTER);
			if(index <= 0){
				LOGGER.error("invalid frame [{}]", ByteUtil.bytesToHexString(bytes));
				wrap.flag = false;
				return wrap;
			}
			temp = new byte[index-buf.readerIndex()];
			buf.readBytes(temp);
			wrap.setDeviceCode(ByteUtil.getAsciiString(temp));
			buf.readByte();

			//3-1 read content length
			index = buf.indexOf(buf.readerIndex(), buf.writerIndex(), SPLITTER);
			if(index <= 0){
				LOGGER.error("invalid frame [{}]", ByteUtil.bytesToHexString(bytes));
				wrap.flag = false;
				return wrap;
			}
			temp = new byte[index-buf.readerIndex()];
			buf.readBytes(temp);

			// The length field is ASCII hex text whose bytes are reversed before
			// ByteUtil.getShort, matching encode, which reverses the ByteUtil.getBytes output
			// before writing it as hex.
			byte[] lengthBytes = ByteUtil.hexStringToBytes(ByteUtil.getAsciiString(temp));
			ArrayUtils.reverse(lengthBytes);
			wrap.setDataLen(Integer.valueOf(ByteUtil.getShort(lengthBytes)));
			buf.readByte();

			//3-2 read content
			temp = new byte[buf.readableBytes()-1];
			buf.readBytes(temp);
			wrap.setData(temp);
			buf.readByte();

		}catch(Exception ex){
			// Any exception, such as bad hex text or too few bytes, marks the wrap failed instead
			// of propagating.
			wrap.flag = false;
		}

		return wrap;
	}

	protected abstract List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap);

	protected ByteBuffer encode(IMsg msg){
		byte[] content = onEncodeMsg(msg);

		// MIN_FRAME_LENGTH is only the initial capacity. The buffer grows as fields are written.
		ByteBuf byteBuf = Unpooled.buffer(MIN_FRAME_LENGTH);

		byteBuf.writeByte(HEADER);

		//write manufacturer
		String manufacturer;
		try{
			// Any exception while reading the manufacturer, for example from a null value, falls
			// back to "3G".
			manufacturer = msg.get("manufacturer").toString();
		}catch(Exception ex){
			manufacturer = "3G";// default value
		}
		byteBuf.writeBytes(manufacturer.getBytes());
		byteBuf.writeBytes("*".getBytes());

		//write device code
		String deviceCode = msg.getTargetDeviceId();
		byteBuf.writeBytes(deviceCode.getBytes());
		byteBuf.writeBytes("*".getBytes());

		//write content length and content
		byte[] lengthBytes = ByteUtil.getBytes((short)content.length);
		ArrayUtils.reverse(lengthBytes);
		String lengthHex = ByteUtil.bytesToHexString(lengthBytes);
		byteBuf.writeBytes(lengthHex.getBytes());
		byteBuf.writeBytes("*".getBytes());
		byteBuf.writeBytes(content);

		byteBuf.writeByte(END);
		byte[] bytes = new byte[byteBuf.readableBytes()];
		byteBuf.readBytes(bytes);
		// put leaves the position at the end of the data, so a reader must flip or rewind the
		// returned buffer first.
		ByteBuffer byteBuffer = ByteBuffer.allocate(bytes.length);
		byteBuffer.put(bytes);

		return byteBuffer;
	}

	protected abstract byte[] onEncodeMsg(IMsg msg);

	/**
	 * One parsed frame. flag starts true and is cleared by any parse failure. dataLen is the
	 * declared length, while data is what the frame actually carried.
	 */
	protected class MsgWrap{
		//帧头信息
		private byte header;

		//厂商
		private String manufacturer;

		//采集终端识别码
		private String deviceCode;

		//终端消息体数据长度
		private Integer dataLen;

		//终端消息体
		private byte[] data;

		//帧尾
		private byte tailer;

		private boolean flag = true;

		//帧16进制串
		private String hexStr;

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

		public boolean isFlag() {
			return flag;
		}

		public void setFlag(boolean flag) {
			this.flag = flag;
		}

		public String getHexStr() {
			return hexStr;
		}

		public void setHexStr(String hexStr) {
			this.hexStr = hexStr;
		}
	}
}
