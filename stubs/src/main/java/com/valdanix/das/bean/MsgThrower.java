package com.valdanix.das.bean;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.valdanix.das.msg.IMsg;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the device-access platform's queue: each message is logged as one JSON line,
 * behind its kind.
 */
@Component
public class MsgThrower {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgThrower.class);

    private final ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);

    public void sendToQueue(IMsg msg) {
        try {
            LOGGER.info("queue {} {}", msg.getClass().getSimpleName(), mapper.writeValueAsString(msg));
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
    }
}
