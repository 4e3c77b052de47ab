// Stand-in for the maker's library class of this name: called members only.
package com.valdanix.util.kafka.consumer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationListener;

/**
 * When the application has started, builds a consumer from config(), lets subscribe() subscribe
 * it, then polls on a thread of its own and hands each record to process() until the application
 * stops. A new group starts from the earliest record.
 */
public abstract class AbstractKafkaReceiver implements ApplicationListener<ApplicationReadyEvent>, DisposableBean {

	private KafkaConsumer<String, String> consumer;

	private volatile boolean running;

	protected abstract void config(ReceiverConfig config);

	protected abstract void subscribe(KafkaConsumer<String, String> consumer);

	public abstract void process(ConsumerRecord<String, String> record);

	protected void subscribeTopics(String[] topics) {
		consumer.subscribe(Arrays.asList(topics));
	}

	@Override
	public void onApplicationEvent(ApplicationReadyEvent event) {
		running = true;
		new Thread(this::receive, getClass().getSimpleName()).start();
	}

	private void receive() {
		ReceiverConfig config = new ReceiverConfig();
		config(config);
		Properties props = new Properties();
		props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, config.getKafkaServers());
		props.put(ConsumerConfig.GROUP_ID_CONFIG, config.getGroupId());
		props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
		consumer = new KafkaConsumer<>(props, new StringDeserializer(), new StringDeserializer());
		try {
			subscribe(consumer);
			while (running) {
				for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofMillis(500))) {
					process(record);
				}
			}
		} finally {
			consumer.close();
		}
	}

	@Override
	public void destroy() {
		running = false;
	}
}
