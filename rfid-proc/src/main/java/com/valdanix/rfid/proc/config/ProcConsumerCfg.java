/*
 * Builds the proc module's Kafka consumer bean from bound settings. Spring binds
 * ConsumerProperties from configuration and injects it here. The bean method then copies those
 * values into a new KafkaConsumerProperties and passes that object to the DataConsumer it returns.
 */
package com.valdanix.rfid.proc.config;

import com.valdanix.vehicle.rfid.proc.config.KafkaConsumerProperties;
import com.valdanix.vehicle.rfid.proc.sub.DataConsumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties({ConsumerProperties.class})
public class ProcConsumerCfg {
    private static final Logger LOGGER = LoggerFactory.getLogger(ProcConsumerCfg.class);

    @Autowired
    private ConsumerProperties consumerProperties;

    @Bean
    @ConditionalOnProperty(name = "vehicle.rfid.proc.kafka.consumer.groupId")
    public DataConsumer procConsumer() {
        LOGGER.info(">>>>> init consumer for proc");
        KafkaConsumerProperties kafkaProps = new KafkaConsumerProperties();
        // copyProperties pairs getters with setters of the same name and a compatible type. Any
        // target property without a matching source keeps its KafkaConsumerProperties default.
        BeanUtils.copyProperties(consumerProperties, kafkaProps);
        return new DataConsumer(kafkaProps);
    }


}
