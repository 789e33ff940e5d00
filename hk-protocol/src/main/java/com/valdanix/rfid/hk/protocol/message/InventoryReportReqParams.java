/*
 * Holds the body of an inventory report: a device id, a timestamp string and a list of result
 * items. Each item is a map from element name to text, as InventoryReportReq reads it.
 */
package com.valdanix.rfid.hk.protocol.message;

import java.util.List;
import java.util.Map;

public class InventoryReportReqParams {

	private String deviceid;

	private String timeStamp;

	/**
	 * Each map is read with the keys AntennaID, EPC, RSSI, Frequency and TID, and any other key is
	 * not written out by InventoryReportReq.
	 */
	private List<Map<String, String>> OpResultItem;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public List<Map<String, String>> getOpResultItem() {
		return OpResultItem;
	}

	public void setOpResultItem(List<Map<String, String>> opResultItem) {
		OpResultItem = opResultItem;
	}

	public InventoryReportReqParams(String deviceid, String timeStamp,
			List<Map<String, String>> opResultItem) {
		this.deviceid = deviceid;
		this.timeStamp = timeStamp;
		OpResultItem = opResultItem;
	}

}
