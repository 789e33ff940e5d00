/*
 * Fallback packet holding the inherited header fields plus an error text. It has no no-argument
 * constructor, so a packet id must always be supplied.
 */
package com.valdanix.rfid.hk.protocol.packet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CommandType非REQ 及RESP 类型
 */
public class PacketUnusual extends PacketHkRfid{
	   private static final Logger logger = LoggerFactory.getLogger(PacketUnusual.class);
	
	   private String error;

	public PacketUnusual(String packetId) {
		super(packetId);
	}
	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
