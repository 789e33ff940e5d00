/*
 * Reports a reader communication error as a packet. The packet id carries the error keyword, and
 * error holds a separate error code string.
 */
package com.valdanix.rfid.uhf18.protocol.unusual;

import com.valdanix.common.protocol.packet.AbstractPacket;

/**
 * UHF1000-18通讯异常报文
 *
 */
public class PacketException extends AbstractPacket {

    /** 错误编码 */
    private String error;

    public PacketException(String packetId) {
        super(packetId);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

}
