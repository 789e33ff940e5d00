/*
 * Holds the Kafka producer settings that Spring binds from properties under
 * vehicle.rfid.proc.kafka.producer; the application test sets bootstrapServers=localhost:9092 and
 * clientId=c1 and reads the same values back from this bean.
 */
package com.valdanix.rfid.proc.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Producer settings for proc: bootstrap servers and client id.
 */
@ConfigurationProperties(prefix = "vehicle.rfid.proc.kafka.producer")
public class ProcProducerProperties {

    /**
     * Stays null when no matching property is set, since nothing here checks or defaults it.
     */
    private String bootstrapServers;

    private String clientId;

    public String getBootstrapServers() {
        return bootstrapServers;
    }

    public void setBootstrapServers(String bootstrapServers) {
        this.bootstrapServers = bootstrapServers;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
