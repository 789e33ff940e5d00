/*
 * Binds settings under vehicle.rfid.proc.kafka.reconsumer onto the fields inherited from
 * KafkaReConsumeProperties, adding none of its own.
 */
package com.valdanix.rfid.proc.config;

import com.valdanix.device.data.reconsume.config.KafkaReConsumeProperties;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "vehicle.rfid.proc.kafka.reconsumer")
public class ReConsumerProperties extends KafkaReConsumeProperties {
}
