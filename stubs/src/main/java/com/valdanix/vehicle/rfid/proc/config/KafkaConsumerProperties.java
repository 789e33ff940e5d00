/*
 * Holds broker, group and topic strings without defaults or checks.
 */
package com.valdanix.vehicle.rfid.proc.config;

/**
 * Stand-in for the platform's Kafka consumer settings.
 */
public class KafkaConsumerProperties {

    private String bootstrapServers;
    private String groupId;
    private String topic;

    public String getBootstrapServers() {
        return bootstrapServers;
    }

    public void setBootstrapServers(String bootstrapServers) {
        this.bootstrapServers = bootstrapServers;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
