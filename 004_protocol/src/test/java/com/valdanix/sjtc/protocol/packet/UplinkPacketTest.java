/*
 * Unpacks the content of uplink frames into each packet's param map. It checks the fields read,
 * the fields left out when input is short or unreadable, and the business data flags. The flags
 * are a long under businessDataType, with bit n set for the enum constant of ordinal n, as
 * AbstractPacket builds them.
 */
package com.valdanix.sjtc.protocol.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valdanix.common.protocol.BusinessDataEnum;
import com.valdanix.staff.common.CdmaStationParamDto;
import com.valdanix.staff.common.StationParamDto;
import com.valdanix.staff.common.WifiParamDto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UplinkPacketTest {

	private static Map<String, Object> unpack(AbstractPacket packet, String content) {
		packet.unpack(content.getBytes(StandardCharsets.US_ASCII));
		return packet.getParamMap();
	}

	private static boolean has(Map<String, Object> params, BusinessDataEnum flag) {
		// Throws when businessDataType is missing, because the null cannot be unboxed to long.
		return ((long) params.get("businessDataType") & (1L << flag.ordinal())) != 0;
	}

	@Test
	@SuppressWarnings("unchecked")
	void positionWithStationsWifiAndSosAndClockFlags() {
		// After the status field 00410000 come two stations, then a Wi-Fi count of 1 and its
		// entry, and the accuracy 5.0 last.
		Map<String, Object> params = unpack(new PacketUD(), "UD,220414,134652,A,22.571707,N,113.8613968,E,0.1,"
				+ "0.0,100,7,60,90,1000,50,00410000,2,1,460,0,9360,4082,131,9360,4092,148,1,home,1c:fa:68:13:a5:b4,-61,5.0");
		assertEquals("22.571707", params.get("lat"));
		assertEquals("113.8613968", params.get("lng"));
		assertEquals("1000", params.get("steps"));
		assertEquals("90", params.get("battery"));
		// Fix flag A is expected to give locationMode 0; the CDMA test below expects 1 for V.
		assertEquals("0", params.get("locationMode"));
		List<StationParamDto> stations = (List<StationParamDto>) params.get("stationParams");
		assertEquals(2, stations.size());
		assertEquals("4092", stations.get(1).getCid());
		List<WifiParamDto> wifis = (List<WifiParamDto>) params.get("wifiParams");
		assertEquals("1c:fa:68:13:a5:b4", wifis.get(0).getMac());
		assertEquals("5.0", params.get("positionAccuracy"));
		// sosType 1 and clockType 4 both come from the status field 00410000, which also sets the
		// SOS and clock flags.
		assertEquals("1", params.get("sosType"));
		assertEquals("4", params.get("clockType"));
		assertTrue(has(params, BusinessDataEnum.STAFF_SOS));
		assertTrue(has(params, BusinessDataEnum.STAFF_CLOCK));
		assertTrue(has(params, BusinessDataEnum.STAFF_GPS));
	}

	@Test
	@SuppressWarnings("unchecked")
	void cdmaPositionReadsSidNidBidAndNoClockFromBit22() {
		Map<String, Object> params = unpack(new PacketUD_CDMA(), "UD_CDMA,220414,134652,V,22.5,N,113.8,E,0,0,0,0,60,"
				+ "80,0,0,00400000,1,1,460,3,13824,3,4711,0");
		assertEquals("cdma", params.get("stationNetworkStandard"));
		CdmaStationParamDto station = ((List<CdmaStationParamDto>) params.get("stationParams")).get(0);
		assertEquals("13824", station.getSid());
		assertEquals("4711", station.getBid());
		assertEquals("1", params.get("locationMode"));
		assertNull(params.get("clockType"));
		assertTrue(has(params, BusinessDataEnum.STAFF_LBS_WIFI));
	}

	@Test
	void positionWithAnUnreadableTimeKeepsItsOtherFields() {
		// The date 2204xx cannot be read, so worldSeconds is left out while the later fields are
		// still taken.
		Map<String, Object> params = unpack(new PacketUD(), "UD,2204xx,134652,A,22.571707,N,113.8613968,E,0.1,"
				+ "0.0,100,7,60,90,1000,50,00000000,0,1,460,0,0");
		assertFalse(params.containsKey("worldSeconds"));
		assertEquals("22.571707", params.get("lat"));
		assertEquals("0", params.get("wifiNumber"));

		// This frame ends right after the status field, yet it still yields the network standard
		// and the LBS and Wi-Fi flag.
		params = unpack(new PacketUD_CDMA(), "UD_CDMA,2204xx,134652,V,22.5,N,113.8,E,0,0,0,0,60,80,0,0,00000000");
		assertFalse(params.containsKey("worldSeconds"));
		assertEquals("cdma", params.get("stationNetworkStandard"));
		assertTrue(has(params, BusinessDataEnum.STAFF_LBS_WIFI));
	}

	@Test
	void heartbeatsTakeOnlyTheirFieldCounts() {
		// LK needs exactly three values, with steps first and battery third; with only two, the
		// map stays empty.
		Map<String, Object> lk = unpack(new PacketLK(), "LK,50,100,90");
		assertEquals("50", lk.get("steps"));
		assertEquals("90", lk.get("battery"));
		assertTrue(unpack(new PacketLK(), "LK,50,100").isEmpty());

		// KA needs four values, with steps second and battery fourth; three values give an empty
		// map.
		Map<String, Object> ka = unpack(new PacketKA(), "KA,x,120,y,85");
		assertEquals("120", ka.get("steps"));
		assertEquals("85", ka.get("battery"));
		assertTrue(unpack(new PacketKA(), "KA,50,100,90").isEmpty());
	}

	@Test
	void bphrtSkipsAZeroReading() {
		// A zero low pressure is left out, yet both the pressure flag and the heart rate flag are
		// set.
		Map<String, Object> params = unpack(new Packetbphrt(), "bphrt,120,0,75");
		assertEquals("120", params.get("highPressure"));
		assertFalse(params.containsKey("lowPressure"));
		assertEquals("75", params.get("heartRate"));
		assertTrue(has(params, BusinessDataEnum.STAFF_PRESSURE));
		assertTrue(has(params, BusinessDataEnum.STAFF_HEART_RATE));
	}

	@Test
	void vernoNeedsExactlyTheVersion() {
		assertEquals("G36_V1.2", unpack(new PacketVERNO(), "VERNO,G36_V1.2").get("versionCode"));
		// An empty version after the comma leaves the map empty.
		assertTrue(unpack(new PacketVERNO(), "VERNO,").isEmpty());
	}

	@Test
	void tkUnescapesVoiceDataOrKeepsAResult() {
		PacketTK packet = new PacketTK();
		// 0x7d 0x02 unescapes to 0x5B and 0x7d 0x04 to 0x2C; the result is stored as Base64.
		packet.unpack(new byte[] { 'T', 'K', ',', 0x41, 0x7d, 0x02, 0x7d, 0x04, 0x42 });
		assertEquals(Base64.getEncoder().encodeToString(new byte[] { 0x41, 0x5B, 0x2C, 0x42 }),
				packet.get("multiMediaData"));
		assertTrue(has(packet.getParamMap(), BusinessDataEnum.STAFF_MULTI_MEDIA_DATA));
		// A TK that carries just 1 is read as a result, not as voice data.
		assertEquals("1", unpack(new PacketTK(), "TK,1").get("result"));
	}
}
