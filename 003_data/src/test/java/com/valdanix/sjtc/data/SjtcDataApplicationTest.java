/*
 * Runs the data app's Spring context against an embedded Kafka broker, with the DMS client mocked.
 * The tests publish device messages to the SJTCW topic, wrapped as the DAS wraps them. Through the
 * mock they then check which commands the app sends back to the watches. Commands are read by
 * capturing the arguments of sendMsg, in call order.
 */
package com.valdanix.sjtc.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.pojo.CacheMsgWrap;
import com.valdanix.dms.KDmsTopics;
import com.valdanix.dms.ui.IDmsFeignClient;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * The data app's context as SjtcDataApplication joins it, fed through an embedded Kafka broker,
 * with Eureka off and the DMS a mock.
 */
@SpringBootTest(classes = SjtcDataApplication.class,
		properties = { "kafka.bootstrap.servers=${spring.embedded.kafka.brokers}", "eureka.client.enabled=false" })
@EmbeddedKafka
class SjtcDataApplicationTest {

	// Replaces the DMS client bean, so sendMsg calls are recorded rather than sent.
	@MockBean
	private IDmsFeignClient dms;

	@Autowired
	private EmbeddedKafkaBroker kafka;

	private void publish(String... records) {
		// Closing the producer at the end of the try block waits for pending sends, so the records
		// are on the topic when publish returns.
		try (KafkaProducer<String, String> producer = new KafkaProducer<>(KafkaTestUtils.producerProps(kafka),
				new StringSerializer(), new StringSerializer())) {
			for (String record : records) {
				producer.send(new ProducerRecord<>(KDmsTopics.getTopicByDeviceType("SJTCW"), record));
			}
		}
	}

	// Builds a record value: an uplink message from an SJTCW device with the given code and
	// params, wrapped in CacheMsgWrap and serialized to JSON.
	private static String thrownUp(String msgCode, String deviceId, String paramsJson) {
		DeviceMsg msg = DeviceMsg.newMsgToCloud();
		msg.setSourceDevice("SJTCW", deviceId);
		msg.setMsgCode(msgCode);
		msg.setParams(JSON.parseObject(paramsJson));
		return JSON.toJSONString(new CacheMsgWrap(msg));
	}

	/** The commands sent to the DMS, waiting at most 30 seconds for that many. */
	private List<DeviceMsg> sent(int count) {
		ArgumentCaptor<DeviceMsg> captor = ArgumentCaptor.forClass(DeviceMsg.class);
		// Waits up to 30 seconds for sendMsg to have been called count times, then returns every
		// captured argument.
		verify(dms, timeout(30000).times(count)).sendMsg(captor.capture());
		return captor.getAllValues();
	}

	private static String codesAndTargets(List<DeviceMsg> msgs) {
		// For example, PEDO sent to A1 becomes PEDO@A1.
		return msgs.stream().map(m -> m.getMsgCode() + "@" + m.getTargetDeviceId()).collect(Collectors.joining(" "));
	}

	@Test
	void zeroStepsSwitchStepsOnOnceADayAndLkClearsThem() {
		// A1 sends two zero-step heartbeats, A2 a position with steps and A3 a zero-step position.
		publish(thrownUp("LK", "A1", "{'steps':'0','battery':'90'}"), thrownUp("LK", "A1", "{'steps':'0'}"),
				thrownUp("UD", "A2", "{'steps':'5'}"), thrownUp("UD", "A3", "{'steps':'0'}"));
		List<DeviceMsg> msgs = sent(5);
		// A1 gets PEDO and WALKTIME only once for both heartbeats, plus setptype. A2's nonzero
		// steps give nothing. A3's position gives PEDO and WALKTIME but no setptype.
		assertEquals("PEDO@A1 WALKTIME@A1 setptype@A1 PEDO@A3 WALKTIME@A3", codesAndTargets(msgs));
		assertEquals("1", msgs.get(0).get("stepSwitch"));
		assertEquals("00:00-23:59", msgs.get(1).get("walkTime"));
		assertEquals("0", msgs.get(2).get("ptype"));
	}

	@Test
	void weatherAskIsAnsweredWhenThereIsWeather() {
		// Text that is not JSON, an empty object and a weather ask with no location must give no
		// command; only B2's ask, which carries latitude and longitude, is answered.
		publish("not json", "{}", thrownUp("WT", "B1", "{}"),
				thrownUp("WT", "B2", "{'lat':'22.57','latLocation':'N','lng':'113.86','lngLocation':'E'}"));
		DeviceMsg reply = sent(1).get(0);
		assertEquals("WT@B2", codesAndTargets(List.of(reply)));
		JSONObject weather = new JSONObject(reply.getParams());
		assertEquals("深圳", weather.get("city"));
		assertEquals("晴", weather.get("weatherDescription"));
		assertEquals(6, weather.size());
	}
}
