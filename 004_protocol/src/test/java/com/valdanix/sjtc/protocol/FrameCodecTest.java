/*
 * Tests FrameCodec's frame parsing and building through a stub subclass. decode hands each parsed
 * frame to onDecodeMsg, which here only records the MsgWrap. encode takes the frame content from
 * onEncodeMsg, which here returns the message code alone.
 */
package com.valdanix.sjtc.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class FrameCodecTest {

	private final List<FrameCodec.MsgWrap> wraps = new ArrayList<>();

	private final FrameCodec codec = new FrameCodec() {
		@Override
		protected List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, MsgWrap wrap) {
			wraps.add(wrap);
			return new ArrayList<>();
		}

		@Override
		protected byte[] onEncodeMsg(IMsg msg) {
			return msg.getMsgCode().getBytes();
		}
	};

	private FrameCodec.MsgWrap parse(String frame) {
		// No channel context is given, and the stub never uses one. A malformed frame must still
		// reach onDecodeMsg, with its flag off, because the last recorded wrap is what gets
		// returned.
		codec.decode(null, ByteBuffer.wrap(frame.getBytes(StandardCharsets.US_ASCII)));
		return wraps.get(wraps.size() - 1);
	}

	private String build(DeviceMsg msg) {
		ByteBuffer buf = codec.encode(msg);
		// encode leaves the position at the end of the frame, so the buffer is flipped before it
		// is read.
		buf.flip();
		return StandardCharsets.US_ASCII.decode(buf).toString();
	}

	@Test
	void parsesTheFieldsOfAFrame() {
		// Length 000C is 12, the number of characters in LK,50,100,90.
		FrameCodec.MsgWrap wrap = parse("[SG*8800000015*000C*LK,50,100,90]");
		assertTrue(wrap.isFlag());
		assertEquals("SG", wrap.getManufacturer());
		assertEquals("8800000015", wrap.getDeviceCode());
		assertEquals(12, wrap.getDataLen());
		assertEquals("LK,50,100,90", new String(wrap.getData(), StandardCharsets.US_ASCII));
	}

	@Test
	void marksMalformedFrames() {
		// In turn: no star separators, no length field, and a length that is not hex.
		assertFalse(parse("[3G8800000015LK]").isFlag());
		assertFalse(parse("[3G*8800000015*LK]").isFlag());
		assertFalse(parse("[3G*8800000015*00ZZ*LK]").isFlag());
	}

	@Test
	void buildsAFrameWithTheDefaultOrGivenManufacturer() {
		DeviceMsg msg = DeviceMsg.newMsgFromCloud("CR", "SJTCW", "8800000015");
		// With no manufacturer param, 3G is used; the content CR gives the length 0002.
		assertEquals("[3G*8800000015*0002*CR]", build(msg));
		msg.put("manufacturer", "SG");
		assertEquals("[SG*8800000015*0002*CR]", build(msg));
	}
}
