/*
 * Registration request packet with the id REGISTER. It carries the device type, device id,
 * password, software version and the device's local IP and port. Every value, including the port,
 * is held as an unparsed string.
 */
package com.valdanix.rfid.hk.protocol.packet;

/**
 * CommandType为REQ时REGISTER注册信息
 * 
 */
public class REGISTER extends PacketReq {

	// 设备类型
	private String DevType;
	// 设备编号
	private String DeviceID;
	// 密码
	private String Password;
	// 程序版本
	private String HostSWVersion;
	// 设备用户的IP地址
	private String LocalIP;
	// 设备用户的端口
	private String LocalPort;

	/**
	 * Passes REGISTER up through PacketReq as the packet id.
	 */
	public REGISTER() {
		super("REGISTER");
	}

	public String getDevType() {
		return DevType;
	}

	public void setDevType(String devType) {
		DevType = devType;
	}

	public String getDeviceID() {
		return DeviceID;
	}

	public void setDeviceID(String deviceID) {
		DeviceID = deviceID;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getHostSWVersion() {
		return HostSWVersion;
	}

	public void setHostSWVersion(String hostSWVersion) {
		HostSWVersion = hostSWVersion;
	}

	public String getLocalIP() {
		return LocalIP;
	}

	public void setLocalIP(String localIP) {
		LocalIP = localIP;
	}

	public String getLocalPort() {
		return LocalPort;
	}

	public void setLocalPort(String localPort) {
		LocalPort = localPort;
	}
}
