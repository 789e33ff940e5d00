/*
 * Serializes an inventory report to XML. It starts from the common header built by getCommonXml,
 * then adds a Params element with DeviceID, TimeStamp and one OpResultItem for each map in the
 * params list. Each map's values are looked up by fixed key names that match the child element
 * names.
 */
package com.valdanix.rfid.hk.protocol.message;

import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

public class InventoryReportReq extends RequestMessage {

	private InventoryReportReqParams inventoryReportReqParams;

	public InventoryReportReqParams getInventoryReportReqParams() {
		return inventoryReportReqParams;
	}

	public void setInventoryReportReqParams(InventoryReportReqParams inventoryReportReqParams) {
		this.inventoryReportReqParams = inventoryReportReqParams;
	}

	/**
	 * Header fields come from the given message, and the params object supplies all of the Params
	 * content.
	 */
	public InventoryReportReq(RequestMessage requestMessage,InventoryReportReqParams inventoryReportReqParams) {
		super(requestMessage.getVersion(), requestMessage.getSequence(),
				requestMessage.getCommandType(), requestMessage.getCommand());
		this.inventoryReportReqParams = inventoryReportReqParams;

	}

	@Override
	public String toXMLString() {
		Document document = this.getCommonXml();
		Element root = document.getRootElement();
		Element params = root.addElement("Params");
		Element _deviceid = params.addElement("DeviceID");
		setElementText(_deviceid, inventoryReportReqParams.getDeviceid());
		Element _timeStamp = params.addElement("TimeStamp");
		setElementText(_timeStamp, inventoryReportReqParams.getTimeStamp());
		// The list must not be null. An empty list yields a Params element with only DeviceID and
		// TimeStamp. A map holding only EPC still gets all five children, with the other four left
		// empty, because setElementText skips null values.
		List<Map<String, String>> lists = inventoryReportReqParams.getOpResultItem();
		for (Map<String, String> map : lists) {
			Element _opResultItem = params.addElement("OpResultItem");
			Element _antennaID = _opResultItem.addElement("AntennaID");
			setElementText(_antennaID, map.get("AntennaID"));
			Element _ePC = _opResultItem.addElement("EPC");
			setElementText(_ePC, map.get("EPC"));
			Element _Rssi = _opResultItem.addElement("RSSI");
			setElementText(_Rssi, map.get("RSSI"));
			Element _frequency = _opResultItem.addElement("Frequency");
			setElementText(_frequency, map.get("Frequency"));
			Element _tID = _opResultItem.addElement("TID");
			setElementText(_tID, map.get("TID"));
		}
		return document.asXML();
	}
}
