/*
 * Builds the register request as XML: the shared header from getCommonXml, then a Params element
 * filled from registerReqParams. The constructor copies only the header, so setRegisterReqParams
 * has to run first; toXMLString reads the params anew on each call.
 */
package com.valdanix.rfid.hk.protocol.message;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * CommandType为REQ时REGISTER注册信息
 * 
 */
public class RegisterReq extends RequestMessage {

	private RegisterReqParams registerReqParams;

	public RegisterReqParams getRegisterReqParams() {
		return registerReqParams;
	}

	public void setRegisterReqParams(RegisterReqParams registerReqParams) {
		this.registerReqParams = registerReqParams;
	}

	/**
	 * Only the header is copied; registerReqParams must be set before toXMLString is called.
	 */
	public RegisterReq(RequestMessage requestMessage) {
		super(requestMessage.getVersion(), requestMessage.getSequence(),
				requestMessage.getCommandType(), requestMessage.getCommand());
		
	}

	@Override
	public String toXMLString() {
		Document document = this.getCommonXml();
		Element root = document.getRootElement();
		// Children go in a fixed order: DevType, DeviceID, Password, HostSWVersion, LocalIP,
		// LocalPort. A null field still writes its tag, only without text.
		Element params = root.addElement("Params");
		Element devtype = params.addElement("DevType");
		setElementText(devtype, registerReqParams.getDevType());
		Element deviceid = params.addElement("DeviceID");
		setElementText(deviceid, registerReqParams.getDeviceID());
		Element password = params.addElement("Password");
		setElementText(password, registerReqParams.getPassword());
		Element hostswversion = params.addElement("HostSWVersion");
		setElementText(hostswversion, registerReqParams.getHostSWVersion());
		Element localip = params.addElement("LocalIP");
		setElementText(localip, registerReqParams.getLocalIP());
		Element localport = params.addElement("LocalPort");
		setElementText(localport, registerReqParams.getLocalPort());
		// The XML is built again on every call, so later setter changes show up.
		return document.asXML();
	}
}
