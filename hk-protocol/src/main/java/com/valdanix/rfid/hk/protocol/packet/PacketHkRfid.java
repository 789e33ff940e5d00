/*
 * Common packet base holding the Version, Sequence and CommandType header values, which request,
 * response and fallback packets inherit.
 */
package com.valdanix.rfid.hk.protocol.packet;

import com.valdanix.common.protocol.packet.AbstractPacket;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FIELD access makes JAXB bind the private fields directly, in propOrder order. So propOrder must
 * name the fields exactly as declared, including the capital first letter, and renaming a field
 * without updating propOrder makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "Version", "Sequence", "CommandType"})
public class PacketHkRfid extends AbstractPacket{

	   private static final Logger logger = LoggerFactory.getLogger(PacketHkRfid.class);

	    private String Version;
	    //请求流水号
	    private String Sequence;
	    //请求XML类型
	    private String CommandType;
	    
		public PacketHkRfid() {
			super("");
		}
		public PacketHkRfid(String packetId) {
			super(packetId);
		}
		public static Logger getLogger() {
			return logger;
		}
		public String getVersion() {
			return Version;
		}
		public void setVersion(String version) {
			Version = version;
		}
		public String getSequence() {
			return Sequence;
		}
		public void setSequence(String sequence) {
			Sequence = sequence;
		}
		public String getCommandType() {
			return CommandType;
		}
		public void setCommandType(String commandType) {
			CommandType = commandType;
		}
		}
