/*
 * At start-up, hands each JSON line of the configured file to the save service, and logs and skips
 * any line that fails.
 */
package com.valdanix.vehicle.rfid.weight.base.save;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.vehicle.rfid.weight.base.save.service.IRfidWeightSaveService;
import com.valdanix.vehicle.rfid.weight.dto.RfidWeightDataDto;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's consumer of weighbridge records: at start-up it reads the file named
 * by vehicle.rfid.weight.input, one JSON record a line, and hands each record to the save service.
 */
@Component
@ConditionalOnProperty(name = "vehicle.rfid.weight.input")
public class RfidWeightFileConsumer implements ApplicationRunner {

    private static final Logger LOGGER = LoggerFactory.getLogger(RfidWeightFileConsumer.class);

    private final ObjectMapper mapper = new ObjectMapper();

    @Value("${vehicle.rfid.weight.input}")
    private String input;

    @Autowired
    private IRfidWeightSaveService saveService;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        for (String line : Files.readAllLines(Paths.get(input))) {
            try {
                saveService.save(mapper.readValue(line, RfidWeightDataDto.class));
            } catch (Exception e) {
                LOGGER.error("bad record [{}]: {}", line, e.toString());
            }
        }
    }
}
