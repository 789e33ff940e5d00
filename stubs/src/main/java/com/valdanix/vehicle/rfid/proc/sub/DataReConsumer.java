package com.valdanix.vehicle.rfid.proc.sub;

import com.valdanix.device.data.reconsume.config.KafkaReConsumeProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's Kafka reconsumer of proc data; there is no broker here, so it keeps
 * and logs what it was set to consume.
 */
public class DataReConsumer {

    private static final Logger LOGGER = LoggerFactory.getLogger(DataReConsumer.class);

    private final KafkaReConsumeProperties properties;

    public DataReConsumer(KafkaReConsumeProperties properties) {
        this.properties = properties;
        LOGGER.info("reconsumer set to group {} on topic {} at {}", properties.getGroupId(), properties.getTopic(),
                properties.getBootstrapServers());
    }
}
