package com.valdanix.das;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Stand-in for the device-access platform's node settings: the node id (das.nodeId) and the TCP
 * port (das.port). It also turns on Spring scheduling for the programs' jobs.
 */
@Configuration
@EnableScheduling
public class DasConfig {

    @Value("${das.nodeId:das-1}")
    private String dasNodeId;

    @Value("${das.port:0}")
    private int port;

    public String getDasNodeId() {
        return dasNodeId;
    }

    public int getPort() {
        return port;
    }
}
