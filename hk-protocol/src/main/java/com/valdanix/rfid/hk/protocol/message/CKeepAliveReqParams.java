package com.valdanix.rfid.hk.protocol.message;

/**
 * Body of a keep-alive request: the device id alone.
 */
public class CKeepAliveReqParams {

	private String deviceid;

	public CKeepAliveReqParams(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDeviceid() {
		return deviceid;
	}
}
