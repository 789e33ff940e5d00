/*
 * Builds and sends a cloud-originated DOWN_TIME_SYNCHRONIZATION message to one device, taking its
 * params from a Packet0x0007 body. MsgProcessor calls it right after sending its replies to
 * UP_LOGIN and UP_KEEP.
 */
package com.valdanix.rfid.yycz.server;

import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.rfid.yycz.common.MsgCode;
import com.valdanix.rfid.yycz.protocol.packet.Packet0x0007;
import com.valdanix.rfid.yycz.protocol.packet.PacketYyczRfid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class Packet0x0007Sender {
	
	@Autowired
	private MsgSender msgSender;
	
	/**
	 * Sends a 0007 packet whose only parameter is deviceCode. It is called after the replies to
	 * 0001 and 0003.
	 */
	public void sendTime(String deviceType, String deviceCode){
		//向终端发送包
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(deviceType, deviceCode);
		res.setMsgCode(MsgCode.DOWN_TIME_SYNCHRONIZATION);
		PacketYyczRfid resBody = new Packet0x0007();
		resBody.put("deviceCode", deviceCode);
		// Body params are copied into the message because sendMsg takes the DeviceMsg, not the
		// packet object. No inbound params are merged, unlike in MsgProcessor.
		res.getParams().putAll(resBody.getParamMap());
		msgSender.sendMsg(res);
	}
}
