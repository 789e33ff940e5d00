package com.valdanix.vehicle.rfid.weight.tsdb.dao;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valdanix.vehicle.rfid.weight.tsdb.model.RfidWeightData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

/**
 * Stand-in for the platform's TSDB store of weighbridge records: each record is logged as one JSON
 * line.
 */
@Repository
public class RfidWeightDataDao {

    private static final Logger LOGGER = LoggerFactory.getLogger(RfidWeightDataDao.class);

    private final ObjectMapper mapper = new ObjectMapper();

    public void save(RfidWeightData data) throws JsonProcessingException {
        LOGGER.info("tsdb save {}", mapper.writeValueAsString(data));
    }
}
