package com.valdanix.rfid.proc.config;

import com.valdanix.vehicle.rfid.proc.config.KafkaConsumerProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Binds keys under this prefix onto the inherited consumer fields.
 */
@ConfigurationProperties(prefix = "vehicle.rfid.proc.kafka.consumer")
public class ConsumerProperties extends KafkaConsumerProperties {
}
