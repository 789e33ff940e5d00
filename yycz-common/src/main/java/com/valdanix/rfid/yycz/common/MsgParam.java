package com.valdanix.rfid.yycz.common;

/**
 * 消息：消息参数
 */
public interface MsgParam {
	/** 帧头 */
	public static final String HEADER = "header";
	/** 数据长度 */
	public static final String FRAME_LENGTH = "frameLength";
	/** 流水号 */
	public static final String RUNNING_NUM = "runningNum";
	/** 端口 */
	public static final String PORT = "port";
	/** 命令 */
	public static final String PACKET_CODE = "packetCode";
	/** crc */
	public static final String CRC = "crc";
	/** 帧尾 */
	public static final String TAILER = "tailer";
	/** 设备编码 */
	public static final String DEVICE_CODE = "deviceCode";
	/** 版本 */
	public static final String VERSION = "version";
	/** 设备类型 */
	public static final String DEVICE_TYPE = "deviceType";
	/** 结果码 */
	public static final String RESULT_CODE = "resultCode";
	/** 日期时间 */
	public static final String DATE_TIME = "dateTime";
	/** 标签数量 */
	public static final String TAG_CNT = "tagCnt";
	/** 数据informationData 包含多个标签信息internationData*/
	public static final String DATA = "data";

	/** internationData 标签类型 */
	public static final String TAG_TYPE = "tagType";
	/** 标签ID */
	public static final String TAG_ID = "tagId";
	/** 出入库状态 */
	public static final String TAG_STATE = "tagState";
	/** 电池电量 */
	public static final String BATTERY = "battery";
	/** 入库时间 */
	public static final String TAG_IN_TIME = "tagInTime";
	/** 出库时间 */
	public static final String TAG_OUT_TIME = "tagOutTime";
}
