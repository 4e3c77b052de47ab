/*
 * Feeds bytes to the DAS Decoder through a Netty EmbeddedChannel and reads whole frames back.
 * Split frames are joined, bytes before the start are dropped, and a burst longer than 1024 bytes
 * is still cut frame by frame.
 */
package com.valdanix.sjtc.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DecoderTest {

	@Test
	void frameSplitOverTwoReadsComesOutWholeWithoutTheBytesBeforeIt() {
		EmbeddedChannel channel = new EmbeddedChannel(new Decoder());
		// The first write ends inside the length field, so nothing may come out yet, and the
		// leading xx must not appear in the joined frame.
		channel.writeInbound(Unpooled.copiedBuffer("xx[3G*8800000015*00", StandardCharsets.US_ASCII));
		assertNull(channel.readInbound());
		channel.writeInbound(Unpooled.copiedBuffer("02*LK]", StandardCharsets.US_ASCII));
		ByteBuf frame = channel.readInbound();
		assertEquals("[3G*8800000015*0002*LK]", frame.toString(StandardCharsets.US_ASCII));
	}

	@Test
	void framesArrivingTogetherPastTheMaxLengthAreCutOneByOneButAnUnendedOneIsDropped() {
		String lk = "[3G*8800000015*000B*LK,0,100,90]";
		EmbeddedChannel channel = new EmbeddedChannel(new Decoder());
		// lk is 32 bytes, so 1024 / 32 + 1 = 33 copies make 1056 bytes, past 1024; the loop then
		// reads all 33.
		channel.writeInbound(Unpooled.copiedBuffer(lk.repeat(1024 / lk.length() + 1), StandardCharsets.US_ASCII));
		for (int i = 0; i <= 1024 / lk.length(); i++) {
			ByteBuf frame = channel.readInbound();
			assertEquals(lk, frame.toString(StandardCharsets.US_ASCII));
		}
		assertNull(channel.readInbound());

		// A start followed by 1024 zeros and no closing bracket; the whole frame written after it
		// must still be the next one read.
		channel.writeInbound(Unpooled.copiedBuffer("[3G*8800000015*" + "0".repeat(1024), StandardCharsets.US_ASCII));
		channel.writeInbound(Unpooled.copiedBuffer(lk, StandardCharsets.US_ASCII));
		ByteBuf frame = channel.readInbound();
		assertEquals(lk, frame.toString(StandardCharsets.US_ASCII));
	}
}
