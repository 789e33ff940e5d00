/*
 * Request packet for an inventory report, holding a device id, a timestamp and a raw item list,
 * with the id INVENTORYREPORT.
 */
package com.valdanix.rfid.hk.protocol.packet;

import java.util.List;

/**
 * CommandType为REQ时INVENTORYREPORT盘点内容
 *
 */
public class INVENTORYREPORT extends PacketReq
{
    //设备编号
    private String DeviceID;
    //时间戳
    private String TimeStamp;
	//数据项列表
    private List list;

    public INVENTORYREPORT() 
    {
    	 super("INVENTORYREPORT");
    }
}
