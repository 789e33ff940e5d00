package com.valdanix.device.data.reconsume.config;

import com.valdanix.vehicle.rfid.proc.config.KafkaConsumerProperties;

/**
 * Stand-in for the platform's Kafka reconsume settings: the same as a consumer's.
 */
public class KafkaReConsumeProperties extends KafkaConsumerProperties {
}
