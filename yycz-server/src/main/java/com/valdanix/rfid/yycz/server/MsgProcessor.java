/*
 * Answers inbound device messages for MsgCode.UP_LOGIN, UP_KEEP and UP_TAG_DATA. It builds a
 * cloud-originated DeviceMsg addressed back to the source device and fills its params from the
 * inbound message plus an optional reply body carrying resultCode 0. It then sends the reply
 * through MsgSender. After replying to UP_LOGIN or UP_KEEP it calls Packet0x0007Sender, so the
 * time packet goes out after the reply.
 */
package com.valdanix.rfid.yycz.server;

import com.google.common.base.Strings;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.rfid.yycz.common.MsgCode;
import com.valdanix.rfid.yycz.protocol.packet.Packet0x0002;
import com.valdanix.rfid.yycz.protocol.packet.Packet0x0006;
import com.valdanix.rfid.yycz.protocol.packet.PacketYyczRfid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor{
	
	private final Logger logger = LoggerFactory.getLogger(MsgProcessor.class);
	
	@Autowired
	private ApplicationContext ctx;
	@Autowired
	private MsgSender msgSender;
	@Autowired
	private Packet0x0007Sender packet0x0007Sender;
	
	@Override
	public boolean processInboundMsg(IMsg msg, boolean hasThrow){
		// Never reassigned, so the method returns true for every message code, including codes it
		// does not answer.
		boolean needThrowUp = true;
		
		//向终端发送包
		DeviceMsg res = DeviceMsg.newMsgFromCloud();
		res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
		String msgCode = msg.getMsgCode();
		// Stays null for UP_KEEP and unhandled codes, and the merge below checks for that null.
		PacketYyczRfid resBody = null;
		switch(msgCode){
		case MsgCode.UP_LOGIN:
			res.setMsgCode(MsgCode.UP_LOGIN_RES);
			resBody = new Packet0x0002();
			resBody.put("resultCode", 0);
			break;
		case MsgCode.UP_KEEP:
			// The 0004 reply has no body packet, so it carries only the inbound params.
			res.setMsgCode(MsgCode.UP_KEEP_RES);
			break;
		case MsgCode.UP_TAG_DATA:
			res.setMsgCode(MsgCode.UP_TAG_DATA_RES);
			resBody = new Packet0x0006();
			resBody.put("resultCode", 0);
			break;
		// Sets no reply code, so nothing is sent back for this code.
		case MsgCode.DOWN_TIME_SYNCHRONIZATION_RES:
			
			break;
		default:
			break;
		}
		
		// Only 0001, 0003 and 0005 set a reply code. Any other code sends nothing. The reply
		// copies the inbound params first, so body fields overwrite keys with the same name.
		if(!Strings.isNullOrEmpty(res.getMsgCode())){
			res.getParams().putAll(msg.getParams());
			if(resBody != null){
				res.getParams().putAll(resBody.getParamMap());
			}
			msgSender.sendMsg(res);
			
			//收到0001或0003后，往终端发送时间
			if(MsgCode.UP_LOGIN.equalsIgnoreCase(msg.getMsgCode())
					|| MsgCode.UP_KEEP.equalsIgnoreCase(msg.getMsgCode())){
				packet0x0007Sender.sendTime(msg.getSourceDeviceType(), msg.getSourceDeviceId());
			}
		}
		return needThrowUp;
	}

}
