/*
 * Feeds text to the protocol Decoder through a Netty EmbeddedChannel. Unlike the DAS decoder, it
 * passes on bytes before a start, or bytes with no start, as separate pieces instead of dropping
 * them.
 */
package com.valdanix.sjtc.protocol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DecoderTest {

	private static final String LK = "[3G*8800000015*0002*LK]";

	private final EmbeddedChannel channel = new EmbeddedChannel(new Decoder());

	private void write(String text) {
		channel.writeInbound(Unpooled.copiedBuffer(text, StandardCharsets.US_ASCII));
	}

	private String read() {
		ByteBuf buf = channel.readInbound();
		return buf == null ? null : buf.toString(StandardCharsets.US_ASCII);
	}

	@Test
	void frameSplitOverTwoReadsWaitsForItsEnd() {
		// The first 14 characters end inside the device id, so nothing may come out until the rest
		// arrives.
		write(LK.substring(0, 14));
		assertNull(read());
		write(LK.substring(14));
		assertEquals(LK, read());
		assertNull(read());
	}

	@Test
	void bytesBeforeTheStartArePassedOnApart() {
		write("xx" + LK + LK);
		assertEquals("xx", read());
		assertEquals(LK, read());
		assertEquals(LK, read());
	}

	@Test
	void bytesWithoutAStartArePassedOnWhole() {
		write("no frame in here");
		assertEquals("no frame in here", read());
	}

	@Test
	void framesArrivingTogetherPastTheMaxLengthAreCutButAnUnendedOneIsDropped() {
		// LK is 23 bytes, so 40960 / 23 + 1 = 1781 copies make 40963 bytes, past 40960; the loop
		// then reads all 1781.
		write(LK.repeat(40960 / LK.length() + 1));
		for (int i = 0; i <= 40960 / LK.length(); i++) {
			assertEquals(LK, read());
		}
		assertNull(read());

		// A start followed by 40960 zeros and no closing bracket gives nothing and is dropped, so
		// the next whole frame comes out on its own.
		write("[3G*8800000015*" + "0".repeat(40960));
		assertNull(read());
		write(LK);
		assertEquals(LK, read());
	}
}
