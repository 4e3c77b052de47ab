/*
 * Runs ProtocolExample's decode and encode on fixed input and checks the text they return.
 */
package com.valdanix.sjtc.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.sjtc.common.protocol.MsgCodes;
import com.valdanix.sjtc.common.protocol.MsgParams;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProtocolExampleTest {

	@Test
	void decodesEachFrameOfAStream() {
		List<String> lines = ProtocolExample
				.decode("[3G*8800000015*0002*LK][3G*8800000015*000C*LK,50,100,90][3G*8800000015*LK]");
		assertEquals(3, lines.size());
		JSONObject second = JSON.parseObject(lines.get(1));
		assertEquals("3G", second.get(MsgParams.MANUFACTURER));
		assertEquals("8800000015", second.get("device"));
		assertEquals(MsgCodes.MSG_LK, second.get("code"));
		assertEquals("50", second.getJSONObject("params").get("steps"));
		assertEquals("90", second.getJSONObject("params").get("battery"));
		assertEquals("malformed frame: [3G*8800000015*LK]", lines.get(2));
	}

	@Test
	void encodesCommands() {
		// PEDO,1 is six characters, which gives 0006; ICCID with no params comes out as the code
		// alone, with length 0005.
		assertEquals("[3G*8800000015*0006*PEDO,1]",
				ProtocolExample.encode("8800000015", MsgCodes.MSG_PEDO, "{\"stepSwitch\":\"1\"}"));
		assertEquals("[3G*8800000015*0005*ICCID]", ProtocolExample.encode("8800000015", "ICCID", "{}"));
	}
}
