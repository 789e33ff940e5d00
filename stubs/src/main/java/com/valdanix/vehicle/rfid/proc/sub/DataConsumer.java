package com.valdanix.vehicle.rfid.proc.sub;

import com.valdanix.vehicle.rfid.proc.config.KafkaConsumerProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's Kafka consumer of proc data; there is no broker here, so it keeps
 * and logs what it was set to consume.
 */
public class DataConsumer {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataConsumer.class);

    private final KafkaConsumerProperties properties;

    public DataConsumer(KafkaConsumerProperties properties) {
        this.properties = properties;
        LOGGER.info("consumer set to group {} on topic {} at {}", properties.getGroupId(), properties.getTopic(),
                properties.getBootstrapServers());
    }
}
