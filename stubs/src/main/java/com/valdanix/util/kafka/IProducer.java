package com.valdanix.util.kafka;

/**
 * Stand-in for the platform's Kafka producer.
 */
public interface IProducer {
}
