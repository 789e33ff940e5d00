/*
 * Request packet mapped to the RFIDMessage root element, adding a Command value after the
 * inherited header fields. Its no-argument constructor uses the packet id Req, and subclasses pass
 * their own command name instead.
 */
package com.valdanix.rfid.hk.protocol.packet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CommandType为REQ时的消息解析
 *
 */
@XmlRootElement(name = "RFIDMessage")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "Command" })
@SuppressWarnings("serial")
public class PacketReq extends PacketHkRfid {
	private static final Logger logger = LoggerFactory.getLogger(PacketReq.class);

	// Bound by field under the name Command, which must match the propOrder entry.
	private String Command;

	public PacketReq() {
		super("Req");
	}

	public PacketReq(String packetId) {
		super(packetId);
	}

	public String getCommand() {
		return Command;
	}

	public void setCommand(String command) {
		Command = command;
	}

}
