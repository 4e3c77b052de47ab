/*
 * Text message command: pack writes the id, a comma, and the "noticeData" text cut to 15 chars and
 * hex-encoded by UnicodeUtil.unicode. unpack stores the raw bytes under "content". The static
 * unicode method gives each char as four hex digits.
 */
package com.valdanix.sjtc.protocol.packet;

import com.valdanix.sjtc.protocol.util.UnicodeUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class PacketMESSAGE extends AbstractPacket {
	public PacketMESSAGE(){
		super("MESSAGE");
	}

	@Override
	public byte[] pack() {
		ByteBuf buf = Unpooled.buffer();
		// packetId
		buf.writeBytes(getPacketId().getBytes());
		buf.writeByte(',');

		String s = (String)get("noticeData");
		// Keeps only the first 15 chars; shorter text passes unchanged.
		if(s.length() > 15) s = s.substring(0, 15);
		String unicode = UnicodeUtil.unicode(s);

		buf.writeBytes(unicode.getBytes());

		byte[] bytes = new byte[buf.readableBytes()];
		buf.readBytes(bytes);
		return bytes;
	}

	@Override
	public void unpack(byte[] bytes) {
		super.put("content", bytes);
	}

	/**
	 * Writes each char as four hex digits, zero-padded on the left, so 'A' (0x41) becomes "0041".
	 */
	public static String unicode(String source){
		StringBuffer sb = new StringBuffer();
		String unicode = null;
		for(int i = 0;i<source.length();i++){
			// A char is at most 0xFFFF, so at most four digits come out and the loop only pads. A
			// char outside the basic plane arrives as two surrogate chars and yields two groups.
			unicode = Integer.toHexString(source.charAt(i));
			while(unicode.length()<4){
				unicode = "0"+unicode;
			}
			sb.append(unicode);
		}
		return sb.toString();
	}
}
