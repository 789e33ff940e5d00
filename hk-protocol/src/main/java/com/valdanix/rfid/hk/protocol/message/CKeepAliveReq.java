/*
 * Builds the XML text of a keep-alive request. The common RFIDMessage header is copied from
 * another RequestMessage, and a Params element holding one DeviceID is added to it.
 */
package com.valdanix.rfid.hk.protocol.message;

import org.dom4j.Document;
import org.dom4j.Element;

public class CKeepAliveReq extends RequestMessage {

	private CKeepAliveReqParams cKeepAliveReqParams;

	public CKeepAliveReqParams getcKeepAliveReqParams() {
		return cKeepAliveReqParams;
	}

	public void setcKeepAliveReqParams(CKeepAliveReqParams cKeepAliveReqParams) {
		this.cKeepAliveReqParams = cKeepAliveReqParams;
	}

	/**
	 * Copies only the four header fields. The params object must be set through its setter before
	 * toXMLString is called, because that method reads it without a null check.
	 */
	public CKeepAliveReq(RequestMessage requestMessage) {
		super(requestMessage.getVersion(), requestMessage.getSequence(),
				requestMessage.getCommandType(), requestMessage.getCommand());

	}

	@Override
	public String toXMLString() {
		Document document = this.getCommonXml();
		Element root = document.getRootElement();
		Element params = root.addElement("Params");
		Element deviceid = params.addElement("DeviceID");
		setElementText(deviceid, cKeepAliveReqParams.getDeviceid());
		return document.asXML();
	}
}
