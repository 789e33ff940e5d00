/*
 * Registers the RFID read service chosen by configuration: a Mongo-backed one when a Mongo URI is
 * set, a TSDB-backed one when a TSDB access key is set.
 */
package com.valdanix.rfid.read.config;

import com.valdanix.vehicle.rfid.read.service.IRfidReadService;
import com.valdanix.vehicle.rfid.read.service.impl.RfidMongoReadService;
import com.valdanix.vehicle.rfid.read.service.impl.RfidTsdbReadService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ReadStorageConfig {
	/**
	 * 日志
	 */
	private static final Logger LOGGER = LoggerFactory
			.getLogger(ReadStorageConfig.class);

	/**
	 * Spring Boot's property condition matches when the key is present and not the string false;
	 * the URI value itself is not read here.
	 */
	@ConditionalOnProperty(name = "spring.data.mongodb.uri")
	@Bean
	public IRfidReadService mongoReadService() {
		LOGGER.info(">>>>> create bean of mongo for read");
		return new RfidMongoReadService();
	}

	/**
	 * If both keys are set, both beans are registered side by side, named after their methods,
	 * under the same interface type.
	 */
	@ConditionalOnProperty(name = "tsdb.accessKey")
	@Bean
	public IRfidReadService tsdbReadService() {
		LOGGER.info(">>>>> create bean of tsdb for read");
		return new RfidTsdbReadService();
	}

}
