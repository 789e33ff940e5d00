package com.valdanix.rfid.yycz.common;

/**
 * 消息：消息命令码
 */
public interface MsgCode {
	/** 注册消息 */
	public static final String UP_LOGIN = "0001"; 
	/** 注册响应 */
	public static final String UP_LOGIN_RES = "0002";
	/** 心跳消息 */
	public static final String UP_KEEP = "0003";
	/** 心跳响应 */
	public static final String UP_KEEP_RES = "0004";
	/** 标签主动进入 */
	public static final String UP_TAG_DATA = "0005";
	/** 标签主动发送响应 */
	public static final String UP_TAG_DATA_RES = "0006";
	/** 下行校准时间 */
	public static final String DOWN_TIME_SYNCHRONIZATION = "0007";
	/** 校准时间响应 */
	public static final String DOWN_TIME_SYNCHRONIZATION_RES = "0008";
}
