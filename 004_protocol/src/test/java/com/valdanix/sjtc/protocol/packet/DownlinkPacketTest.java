/*
 * Packs downlink packets from params given as JSON and checks the content bytes each one writes.
 */
package com.valdanix.sjtc.protocol.packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class DownlinkPacketTest {

	private static String pack(AbstractPacket packet, String paramsJson) {
		// The parsed JSONObject is used directly as the packet's param map.
		packet.setParamMap(JSON.parseObject(paramsJson));
		return new String(packet.pack(), StandardCharsets.US_ASCII);
	}

	@Test
	void tkEscapesEveryByteOfNoticeDataAndWritesOneByteOnce() {
		PacketTK packet = new PacketTK();
		packet.put("noticeData", Base64.getEncoder().encodeToString(new byte[] { 0x2C, 0x5B, 0x7d, 0x2a, 0x5D }));
		// Each of the five bytes is written as 0x7d followed by a code, for example 0x2C as 0x7d
		// 0x04; 0x41 needs no escape and appears once.
		assertArrayEquals(new byte[] { 'T', 'K', ',', 0x7d, 0x04, 0x7d, 0x02, 0x7d, 0x01, 0x7d, 0x05, 0x7d, 0x03 },
				packet.pack());
		packet.put("noticeData", Base64.getEncoder().encodeToString(new byte[] { 0x41 }));
		assertArrayEquals(new byte[] { 'T', 'K', ',', 0x41 }, packet.pack());
	}

	@Test
	void phonebookPadsToFiveSlotsWithUnicodeNames() {
		// One entry, then four more number and name pairs left empty, ten fields in all.
		assertEquals("PHB,13800000000,5f204e09,,,,,,,,",
				pack(new PacketPHB(), "{'addressBook':[{'name':'张三','phoneNo':'13800000000'}]}"));
	}

	@Test
	void sosFillsMissingNumbersWithTheDefault() {
		// One number is followed by two default numbers of eleven zeros; of four numbers, only the
		// first three are kept.
		assertEquals("SOS,111,00000000000,00000000000", pack(new PacketSOS(), "{'phoneNo':'111'}"));
		assertEquals("SOS,1,2,3", pack(new PacketSOS(), "{'phoneNo':'1,2,3,4'}"));
	}

	@Test
	void weatherPacksDateHexDescriptionAndUnicodeCity() {
		String content = pack(new PacketWT(), "{'city':'深圳','weatherCode':'1','weatherDescription':'晴',"
				+ "'temperature':'20','temperatureMin':'15','temperatureMax':'25'}");
		// The date and time come from the clock, so they are checked only against a pattern.
		assertTrue(content.matches("WT,\\d\\d-\\d\\d-\\d\\d,\\d\\d:\\d\\d:\\d\\d,E699B4,1,20,15,25,6df15733"), content);
	}
}
