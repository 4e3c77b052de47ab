/*
 * Consumes string records from the Kafka topic for the SJTCW device type and hands each record's
 * topic and value to DataProcService.handleMessage. Broker addresses and the consumer group come
 * from the kafka.bootstrap.servers and kafka.group.id properties.
 */
package com.valdanix.sjtc.data.service;

import com.valdanix.dms.KDmsTopics;
import com.valdanix.util.kafka.consumer.AbstractKafkaReceiver;
import com.valdanix.util.kafka.consumer.ReceiverConfig;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class KafkaReceiver extends AbstractKafkaReceiver {
    private static final Logger LOGGER = LoggerFactory.getLogger(KafkaReceiver.class);
    @Autowired
    private DataProcService dataProcService;

    @Value("${kafka.bootstrap.servers}")
    private String brokers;

    @Value("${kafka.group.id}")
    private String groupId;

    @Override
    protected void subscribe(KafkaConsumer<String, String> consumer) {
        // A single topic is subscribed, its name derived from the device type.
        String topic = KDmsTopics.getTopicByDeviceType("SJTCW");
        subscribeTopics(new String[]{topic});
    }

    @Override
    protected void config(ReceiverConfig config) {
        config.setKafkaServers(brokers);
        config.setGroupId(groupId);
    }

    @Override
    public void process(ConsumerRecord<String, String> record) {
        // Every exception, such as a JSON parse error or a non-numeric steps value, is caught and
        // logged with its stack trace, so one bad record does not propagate out of process.
        try {
            String topic = record.topic();
            String value = record.value();
            dataProcService.handleMessage(topic, value);
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }
}
