// Stand-in servers for a local run, not part of the product: a real Kafka broker (spring-kafka-test's
// EmbeddedKafkaBroker) on localhost:9092 with the SJTCW topic, a real Eureka server on
// localhost:8761, and the DMS stand-in, registered there as "dms", which logs each command it is
// given and sends nothing on.
package com.valdanix.sjtc.standin;

import com.valdanix.dms.KDmsTopics;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.netflix.eureka.server.EnableEurekaServer;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@SpringBootApplication
@EnableEurekaServer
@RestController
public class StandInServers {
	private static final Logger LOGGER = LoggerFactory.getLogger(StandInServers.class);

	public static void main(String[] args) {
		EmbeddedKafkaBroker kafka = new EmbeddedKafkaBroker(1, false, 1, KDmsTopics.getTopicByDeviceType("SJTCW"))
				.kafkaPorts(9092);
		kafka.afterPropertiesSet();
		Runtime.getRuntime().addShutdownHook(new Thread(kafka::destroy));
		LOGGER.info("Kafka broker on {}", kafka.getBrokersAsString());
		SpringApplication.run(StandInServers.class, args);
	}

	/** The DMS stand-in: IDmsFeignClient.sendMsg lands here. */
	@PostMapping("/dms/sendMsg")
	public void sendMsg(@RequestBody Map<String, Object> msg) {
		LOGGER.info("DMS command to {}: {} {}", msg.get("targetDeviceId"), msg.get("msgCode"), msg.get("params"));
	}
}
