/*
 * Immutable holder of the six values a register request carries, set once by the constructor and
 * read only through getters. Its properties end up as plain keys in the packet's param map, so
 * names such as deviceID and localPort are what downstream messages carry.
 */
package com.valdanix.rfid.hk.protocol.message;

/**
 * Body of a register request; every field, the port included, is kept as text.
 */
public class RegisterReqParams {

	private String devType;

	private String deviceID;

	private String password;

	private String hostSWVersion;

	private String localIP;

	private String localPort;

	/**
	 * Values are stored as given, with no null or format checks.
	 */
	public RegisterReqParams(String devType, String deviceID, String password,
			String hostSWVersion, String localIP, String localPort) {
		this.devType = devType;
		this.deviceID = deviceID;
		this.password = password;
		this.hostSWVersion = hostSWVersion;
		this.localIP = localIP;
		this.localPort = localPort;
	}

	public String getDevType() {
		return devType;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public String getPassword() {
		return password;
	}

	public String getHostSWVersion() {
		return hostSWVersion;
	}

	public String getLocalIP() {
		return localIP;
	}

	public String getLocalPort() {
		return localPort;
	}
}
