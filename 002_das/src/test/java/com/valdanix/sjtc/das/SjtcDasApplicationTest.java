/*
 * Starts the DAS as its main method does, on a free port and against an embedded Kafka broker,
 * then plays watches over plain sockets. Each test writes frames, checks the reply frame character
 * for character and polls the device topic for what the DAS published. The broker and consumer are
 * static, set up once before all tests and closed after them. Each record's value is JSON whose
 * msg object holds the thrown-up message.
 */
package com.valdanix.sjtc.das;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.dms.KDmsTopics;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * The DAS as SjtcDasApplication starts it, with an embedded Kafka broker; watches talk to it over
 * sockets.
 */
class SjtcDasApplicationTest {

	/**
	 * The device topic for the SJTCW device type; the broker creates it and the consumer reads it.
	 */
	private static final String TOPIC = KDmsTopics.getTopicByDeviceType("SJTCW");

	private static EmbeddedKafkaBroker kafka;

	private static KafkaConsumer<String, String> consumer;

	private static int port;

	@BeforeAll
	static void start() throws IOException {
		// One broker, no controlled shutdown and one partition for the topic, so records are read
		// in the order they were written.
		kafka = new EmbeddedKafkaBroker(1, false, 1, TOPIC);
		kafka.afterPropertiesSet();
		// Binds port 0 to get a free port, then frees it again so the DAS can bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		SjtcDasApplication.main(new String[] { "--das.tcp.port=" + port,
				"--kafka.bootstrap.servers=" + kafka.getBrokersAsString() });
		// Consumer group test, with auto-commit off.
		consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps("test", "false", kafka),
				new StringDeserializer(), new StringDeserializer());
		kafka.consumeFromAnEmbeddedTopic(consumer, TOPIC);
	}

	@AfterAll
	static void stop() {
		consumer.close();
		kafka.destroy();
	}

	private static Socket connect() throws IOException {
		Socket socket = new Socket("127.0.0.1", port);
		// A read that waits more than 10 seconds throws instead of hanging the test.
		socket.setSoTimeout(10000);
		return socket;
	}

	private static void send(Socket socket, String deviceId, String content) throws IOException {
		// The length field is the content length as four upper-case hex digits: LK,0,100,90 has 11
		// characters, which gives 000B.
		String frame = String.format("[3G*%s*%04X*%s]", deviceId, content.length(), content);
		socket.getOutputStream().write(frame.getBytes(StandardCharsets.US_ASCII));
	}

	private static String reply(Socket socket) throws IOException {
		StringBuilder frame = new StringBuilder();
		InputStream in = socket.getInputStream();
		// Reads one byte at a time up to and including the first closing bracket, or to the end of
		// the stream, so only one reply frame is consumed.
		for (int c = in.read(); c != -1; c = in.read()) {
			frame.append((char) c);
			if (c == ']') {
				break;
			}
		}
		return frame.toString();
	}

	/** The next messages thrown up, waiting at most 20 seconds for them. */
	private static List<JSONObject> thrownUp(int count) {
		List<JSONObject> msgs = new ArrayList<>();
		long end = System.currentTimeMillis() + 20000;
		// Polls in 200 ms steps; a batch can bring more than count records, and then the assert
		// below fails.
		while (msgs.size() < count && System.currentTimeMillis() < end) {
			for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(200))) {
				msgs.add(JSON.parseObject(record.value()).getJSONObject("msg"));
			}
		}
		assertEquals(count, msgs.size());
		return msgs;
	}

	@Test
	void heartbeatIsAnsweredAndThrownUpAfterTheConnection() throws IOException {
		try (Socket watch = connect()) {
			send(watch, "8800000001", "LK,0,100,90");
			// A heartbeat is answered with the bare code LK, so the length is 0002.
			assertEquals("[3G*8800000001*0002*LK]", reply(watch));
			// The connection message comes first, with the watch's id and the loopback address,
			// then the heartbeat with its steps and battery.
			List<JSONObject> msgs = thrownUp(2);
			assertEquals(true, msgs.get(0).get("connected"));
			assertEquals("8800000001", msgs.get(0).get("sourceDeviceId"));
			assertEquals("127.0.0.1", msgs.get(0).get("terminalIp"));
			assertEquals("LK", msgs.get(1).get("msgCode"));
			assertEquals("0", msgs.get(1).getJSONObject("params").get("steps"));
			assertEquals("90", msgs.get(1).getJSONObject("params").get("battery"));
		}
	}

	@Test
	void positionIsThrownUpWithoutAReply() throws IOException {
		try (Socket watch = connect()) {
			// A position frame gets no reply, so the heartbeat sent below is what proves the
			// connection still answers.
			send(watch, "8800000002", "UD,220414,134652,A,22.571707,N,113.8613968,E,0.1,0.0,100,7,60,90,1000,50,"
					+ "00010000,1,1,460,0,9360,4082,131,0");
			JSONObject params = thrownUp(1).get(0).getJSONObject("params");
			assertEquals("22.571707", params.get("lat"));
			assertEquals("113.8613968", params.get("lng"));
			assertEquals("1000", params.get("steps"));
			assertEquals("1", params.get("sosType"));
			send(watch, "8800000002", "LK");
			assertEquals("[3G*8800000002*0002*LK]", reply(watch));
			thrownUp(2);
		}
	}

	@Test
	void alarmIsAnsweredAndVoiceRequestsAreEchoed() throws IOException {
		try (Socket watch = connect()) {
			send(watch, "8800000003", "AL,220414,134652,V,22.5,N,113.8,E,0,0,0,0,60,80,0,0,00010000,0,1,460,0,0");
			// An alarm is answered with AL alone; TKQ and TKQ2 come back as they were sent, with
			// lengths 0003 and 0004.
			assertEquals("[3G*8800000003*0002*AL]", reply(watch));
			assertEquals("AL", thrownUp(1).get(0).get("msgCode"));
			send(watch, "8800000003", "TKQ");
			assertEquals("[3G*8800000003*0003*TKQ]", reply(watch));
			send(watch, "8800000003", "TKQ2");
			assertEquals("[3G*8800000003*0004*TKQ2]", reply(watch));
			// TKQ2 is expected as the second of the two messages that follow the alarm.
			assertEquals("TKQ2", thrownUp(2).get(1).get("msgCode"));
		}
	}

	@Test
	void junkAndUnknownCodesGiveNothingAndTheConnectionStaysUsable() throws IOException {
		try (Socket watch = connect()) {
			// Bytes with no frame, an unknown code and a frame with no length or content must all
			// pass without a reply, so the first reply read is the heartbeat's.
			watch.getOutputStream().write("no frame in these bytes".getBytes(StandardCharsets.US_ASCII));
			send(watch, "8800000004", "ZZ,1");
			watch.getOutputStream().write("[3G*8800000004]".getBytes(StandardCharsets.US_ASCII));
			send(watch, "8800000004", "LK,5,100,80");
			assertEquals("[3G*8800000004*0002*LK]", reply(watch));
			List<JSONObject> msgs = thrownUp(2);
			assertTrue(msgs.get(0).getBooleanValue("connected"));
			// Steps 5 shows that the heartbeat's content was read correctly after the junk.
			assertEquals("5", msgs.get(1).getJSONObject("params").get("steps"));
		}
	}
}
