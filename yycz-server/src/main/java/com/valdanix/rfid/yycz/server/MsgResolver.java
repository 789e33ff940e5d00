/*
 * Converts between raw TCP frames and platform messages for an RFID reader protocol. On input,
 * FrameCodec decodes a header packet. Its packet id picks a packet class by reflection, and that
 * class unpacks the body. The merged parameters then become connection, device or alarm messages.
 * On output, the message code picks the packet class in the same way, the parameters are packed
 * into a body, and FrameCodec frames it.
 */
package com.valdanix.rfid.yycz.server;

import com.google.common.collect.Lists;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.rfid.yycz.common.MsgCode;
import com.valdanix.rfid.yycz.protocol.FrameCodec;
import com.valdanix.rfid.yycz.protocol.packet.PacketYyczRfid;
import com.valdanix.rfid.yycz.protocol.unusual.UnusualConfig;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 消息解析类
 */
@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

	private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);
	@Autowired
	private DasConfig dasConfig;
	
	@Override
	public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
		
		// A null result is handled by onDecodeMsg, which then returns an empty list.
		PacketYyczRfid mainPacket = super.decode(buf);
		
		return  onDecodeMsg(ctx  ,  mainPacket);
	}

	private List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, PacketYyczRfid mainPacket) {
		List<IMsg> msgList = Lists.newArrayList();
		if(mainPacket == null){
			return msgList;
		}
		
		String error = mainPacket.getError();
		// When the codec flags a frame as faulty, it is reported as a single alarm with a fixed
		// source id and the hex body as its description. UnusualConfig maps the error text to the
		// alarm code. No device message is produced for that frame.
		if(StringUtils.isNotEmpty(error)){
			addAlarmMsg(msgList, "33333333333333333333", ByteUtil.bytesToHexString(mainPacket.getMessageBody()), UnusualConfig.getAlarmCode(error));
			return msgList;
		}
		
		String msgCode = mainPacket.getPacketId();
		
		PacketYyczRfid packet = null;
		String packageName = mainPacket.getClass().getPackage().getName();
		// The packet id selects the class by name in the header packet's package; for example, id
		// "01" resolves to Packet0x01.
		String className = packageName + ".Packet0x" + msgCode;
		try {
			// If the class cannot be found or instantiated, the exception is logged and packet
			// stays null.
			packet = (PacketYyczRfid) Class.forName(className).newInstance();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		if(packet == null){
			return null;
		}
		
		
		packet.setMessageBody(mainPacket.getMessageBody());
		//对消息体解包
		packet.unpack(packet.getMessageBody());
		
		Map<String, Object> paramMap = mainPacket.getParamMap();
		// Body fields are merged into the header map, so on a duplicate key the body value wins.
		paramMap.putAll(packet.getParamMap());

		String terminalID = packet.get("deviceCode");
		
		// A login yields a connection message followed by a device message. Keep-alive, tag data
		// and time-sync responses yield only a device message. Any other code is unpacked but
		// returns an empty list.
		switch(msgCode){
		case MsgCode.UP_LOGIN:
			addConnectionMsg(ctx, msgList, terminalID, msgCode, paramMap);
			addDeviceMsg(msgList, terminalID, msgCode, paramMap);
			break;
		case MsgCode.UP_KEEP:
		case MsgCode.UP_TAG_DATA:
		case MsgCode.DOWN_TIME_SYNCHRONIZATION_RES:
			addDeviceMsg(msgList, terminalID, msgCode, paramMap);
			break;
		default:
			break;
		}
		return msgList;
	}
	
	/**
	 * Marks the reader as connected to the cloud target and records this node's id and the peer IP
	 * taken from the channel.
	 */
	private void addConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String sourceDeviceCode, String msgCode, Map<String, Object> paramMap){
		DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
		dcMsg.setSourceDevice("RFIDY", sourceDeviceCode);
		dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		dcMsg.setConnected(true);
		dcMsg.setDasNodeId(dasConfig.getDasNodeId());
		dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));

		msgList.add(dcMsg);
	}
	
	private void addDeviceMsg(List<IMsg> msgList, String sourceDeviceCode, String msgCode, Map<String, Object> paramMap){
		DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
		deviceMsg.setSourceDevice("RFIDY", sourceDeviceCode);
		deviceMsg.setParams(paramMap);
		// The tag comes from the businessDataType parameter and is null when that key is absent.
		deviceMsg.setTag(paramMap.get("businessDataType"));
		msgList.add(deviceMsg);
	}
	
	@Override
	public ByteBuffer msgToBuf(IMsg msg) {
		PacketYyczRfid packet = onEncodeMsg(msg);
		
		// A null packet means no class exists for the message code, and null is passed back so
		// nothing is written.
		if(packet == null){
			return null;
		}
		
		return super.encode(packet);
	}

	private PacketYyczRfid onEncodeMsg(IMsg msg) {
		PacketYyczRfid packet = null;
		String packageName = PacketYyczRfid.class.getPackage().getName();
		// Uses the same Packet0x naming rule as decoding, resolved in the base packet class's
		// package.
		String className = packageName + ".Packet0x" + msg.getMsgCode();
		try {
			packet = (PacketYyczRfid) Class.forName(className).newInstance();
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}
		
		if(packet == null){
			return null;
		}
		
		//给消息体赋值
		packet.setParamMap(msg.getParams());
		byte[] bytes = packet.pack();
		// The packed bytes are stored as the body because FrameCodec.encode frames the packet
		// around its message body.
		packet.setMessageBody(bytes);
		return packet;
	}

	protected void addAlarmMsg(List<IMsg> msgList, String sourceDeviceId, String message, String alarmCode) {
		DeviceAlarmMsg deviceAlarmMsg = new DeviceAlarmMsg();

		// Every alarm carries this fixed message code and targets the cloud device.
		deviceAlarmMsg.setMsgCode("fix_yycz_9999");
		deviceAlarmMsg.setSourceDevice("RFIDY", sourceDeviceId);
		deviceAlarmMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
		deviceAlarmMsg.setAlarmCode(alarmCode);
		deviceAlarmMsg.setAlarmDescription(message);
		msgList.add(deviceAlarmMsg);
	}
}
