package com.valdanix.common.protocol.packet;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Stand-in for the platform's packet base: an id, a parameter map and the raw body. Subclasses
 * override unpack and pack; JAXB maps none of these members.
 */
@XmlTransient
public abstract class AbstractPacket {

    @XmlTransient
    private String packetId;

    @XmlTransient
    private Map<String, Object> paramMap = new HashMap<>();

    @XmlTransient
    private byte[] messageBody;

    public AbstractPacket(String packetId) {
        this.packetId = packetId;
    }

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    public Map<String, Object> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, Object> paramMap) {
        this.paramMap = paramMap;
    }

    public void put(String key, Object value) {
        paramMap.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        return (T) paramMap.get(key);
    }

    public byte[] getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(byte[] messageBody) {
        this.messageBody = messageBody;
    }

    public void unpack(byte[] bytes) {
    }

    public byte[] pack() {
        return new byte[0];
    }
}
