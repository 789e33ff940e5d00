/*
 * Creates and starts the Kafka producer that the proc module publishes through. It is built only
 * from the bootstrap servers and client id bound into ProcProducerProperties.
 */
package com.valdanix.rfid.proc.config;

import com.valdanix.util.kafka.IProducer;
import com.valdanix.util.kafka.producer.SimpleProcuder;
import com.valdanix.util.kafka.producer.SimpleProducerConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({ProcProducerProperties.class})
public class ProcProducerCfg {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProcProducerCfg.class);

    @Autowired
    private ProcProducerProperties properties;

    @Bean
    @Qualifier("vehicleRfidProcProducer")
    public IProducer procProducer() throws Exception {
        LOGGER.info(">>>>> init producer for proc");
        SimpleProducerConfig config = new SimpleProducerConfig(properties.getBootstrapServers(), properties.getClientId());
        SimpleProcuder producer = new SimpleProcuder(config);
        // The producer is started before it is returned, so it is already running when injected.
        // Any exception from start escapes the method and fails creation of this bean.
        producer.start();
        return producer;
    }
}
