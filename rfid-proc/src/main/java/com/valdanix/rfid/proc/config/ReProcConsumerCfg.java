/*
 * Builds the reconsumer bean from its own bound properties, and only when a reconsumer group id is
 * configured. ReConsumerProperties is registered through @EnableConfigurationProperties, injected
 * into the field, and then copied into a fresh instance that the DataReConsumer constructor
 * receives.
 */
package com.valdanix.rfid.proc.config;

import com.valdanix.vehicle.rfid.proc.sub.DataReConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Reconsumer wiring, enabled separately from the regular consumer.
 */
@Configuration
@EnableConfigurationProperties({ReConsumerProperties.class})
public class ReProcConsumerCfg {
    private static final Logger LOGGER = LoggerFactory.getLogger(ReProcConsumerCfg.class);

    @Autowired
    private ReConsumerProperties consumerProperties;


    // Without a vehicle.rfid.proc.kafka.reconsumer.groupId property the bean is skipped and the
    // context still starts, as the application test checks; any value other than false enables it.
    @Bean
    @ConditionalOnProperty(name = "vehicle.rfid.proc.kafka.reconsumer.groupId")
    public DataReConsumer reProcConsumer() {
        LOGGER.info(">>>>> init reconsumer for repub");
        ReConsumerProperties kafkaProps = new ReConsumerProperties();
        // The reconsumer receives a shallow copy rather than the bound properties bean itself.
        BeanUtils.copyProperties(consumerProperties, kafkaProps);
        return new DataReConsumer(kafkaProps);
    }
}
