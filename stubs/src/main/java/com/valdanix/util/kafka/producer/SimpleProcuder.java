package com.valdanix.util.kafka.producer;

import com.valdanix.util.kafka.IProducer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's Kafka producer; there is no broker here, so starting it logs its
 * settings.
 */
public class SimpleProcuder implements IProducer {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleProcuder.class);

    private final SimpleProducerConfig config;

    public SimpleProcuder(SimpleProducerConfig config) {
        this.config = config;
    }

    public void start() {
        LOGGER.info("producer started with {} as client {}", config.getBootstrapServers(), config.getClientId());
    }
}
