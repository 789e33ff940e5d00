/*
 * Response packet mapped to the RFIDMessage root element, adding WhichCommand, Status and
 * Description after the inherited header fields. Unlike PacketReq, its no-argument constructor
 * uses an empty packet id.
 */
package com.valdanix.rfid.hk.protocol.packet;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * CommandType为RESP时的消息解析
 *
 */
@XmlRootElement(name = "RFIDMessage")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "WhichCommand", "Status", "Description" })
@SuppressWarnings("serial")
public class PacketResp extends PacketHkRfid {

	private final static Logger LOGGER = LoggerFactory.getLogger(PacketResp.class);

	// These three field names must stay identical to the propOrder entries, because binding is
	// done by field rather than by getter.
	private String WhichCommand;

	private String Status;

	private String Description;

	public PacketResp() {
		super("");
	}

	public PacketResp(String packetId) {
		super(packetId);
	}

	public String getWhichCommand() {
		return WhichCommand;
	}

	public void setWhichCommand(String whichCommand) {
		WhichCommand = whichCommand;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

}
