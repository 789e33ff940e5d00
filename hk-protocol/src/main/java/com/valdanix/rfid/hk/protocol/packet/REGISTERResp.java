/*
 * Response to a registration, extending PacketResp with a keep-alive interval and
 * time-synchronization server settings. All four values are held as unparsed strings, including
 * the port and the interval counts.
 */
package com.valdanix.rfid.hk.protocol.packet;

/**
 * CommandType为RESP时的REGISTER注册信息
 * 
 */
public class REGISTERResp extends PacketResp {

	// 心跳信号包间隔时间
	private String KeepAliveSeconds;
	// 时间同步服务IP地址
	private String NTPServerIP;
	// 时间同步服务端口号
	private String NTPServerPort;
	// 时间同步的时间间隔
	private String NTPInterval;

	/**
	 * Uses an empty packet id, the same as the PacketResp no-argument constructor.
	 */
	public REGISTERResp() {
		super("");
	}

	public String getKeepAliveSeconds() {
		return KeepAliveSeconds;
	}

	public void setKeepAliveSeconds(String keepAliveSeconds) {
		KeepAliveSeconds = keepAliveSeconds;
	}

	public String getNTPServerIP() {
		return NTPServerIP;
	}

	public void setNTPServerIP(String nTPServerIP) {
		NTPServerIP = nTPServerIP;
	}

	public String getNTPServerPort() {
		return NTPServerPort;
	}

	public void setNTPServerPort(String nTPServerPort) {
		NTPServerPort = nTPServerPort;
	}

	public String getNTPInterval() {
		return NTPInterval;
	}

	public void setNTPInterval(String nTPInterval) {
		NTPInterval = nTPInterval;
	}

}
