// Stand-in servers for a local run, not part of the product: a real Kafka broker (spring-kafka-test's
// EmbeddedKafkaBroker) on localhost:9092 with the SJTCW topic.
package com.valdanix.sjtc.standin;

import com.valdanix.dms.KDmsTopics;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

@SpringBootApplication
public class StandInServers {

	public static void main(String[] args) {
		EmbeddedKafkaBroker kafka = new EmbeddedKafkaBroker(1, false, 1, KDmsTopics.getTopicByDeviceType("SJTCW"))
				.kafkaPorts(9092);
		kafka.afterPropertiesSet();
		Runtime.getRuntime().addShutdownHook(new Thread(kafka::destroy));
		System.out.println("Kafka broker on " + kafka.getBrokersAsString());
		SpringApplication.run(StandInServers.class, args);
	}
}
