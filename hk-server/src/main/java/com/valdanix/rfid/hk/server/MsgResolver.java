/*
 * Converts between raw frames and platform messages for one TCP channel. Inbound, the FrameCodec
 * parent decodes a buffer into a packet. Anomalous packets become alarm messages; others are
 * flattened into a parameter map and wrapped as a device message, preceded by a connection message
 * while the channel has no client id. Outbound, the message's commandType picks a request or a
 * response packet, which is filled from the message parameters and encoded by the parent. The
 * device id comes from the channel once it is bound, and otherwise from the packet's "deviceID"
 * field.
 */
package com.valdanix.rfid.hk.server;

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
import com.valdanix.device.util.bean.BeanUtil;
import com.valdanix.rfid.hk.protocol.FrameCodec;
import com.valdanix.rfid.hk.protocol.packet.PacketHkRfid;
import com.valdanix.rfid.hk.protocol.packet.PacketReq;
import com.valdanix.rfid.hk.protocol.packet.PacketResp;
import com.valdanix.rfid.hk.protocol.packet.PacketUnusual;
import com.valdanix.rfid.hk.protocol.unusual.UnusualConfig;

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
 * 16进制帧消息解析类
 *
 */
@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {
    private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);
    @Autowired
    private DasConfig dasConfig;

    @Override
    public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {
        // decode may return null; onDecodeMsg then returns an empty list.
        PacketHkRfid mainPacket = super.decode(buf);
        return onDecodeMsg(ctx, mainPacket);
    }

    // 解析各种消息
    private List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, PacketHkRfid mainPacket) {
        List<IMsg> msgList = Lists.newArrayList();
        if (mainPacket == null) {
            return msgList;
        }

        // Blank while the channel has not yet been bound to a device.
        String terminalID = NettyUtil.getClientId(ctx.channel());
        // 处理异常数据
        if (mainPacket instanceof PacketUnusual) {
            // Alarms always need a source id, so an unbound channel reports under the fixed id of
            // twenty 1 characters.
            if (StringUtils.isBlank(terminalID)) {
                terminalID = "11111111111111111111";
            }
            // The alarm text is the message body as hex, and the alarm code is looked up from the
            // packet id.
            addAlarmMsg(msgList, terminalID,
                    ByteUtil.bytesToHexString(mainPacket.getMessageBody()),
                    UnusualConfig.getAlarmCode(mainPacket.getPacketId()));
            return msgList;
        }

        String msgCode = mainPacket.getPacketId();// 消息Id即消息码
        // 转换成map
        Map<String, Object> paramMap = BeanUtil.transBean2Map(mainPacket);
        paramMap.putAll(mainPacket.getParamMap());

        // 取设备ID
        if (StringUtils.isBlank(terminalID)) {
            // Still null if the packet has no "deviceID" entry.
            terminalID = (String)paramMap.get("deviceID");
        }
        // 如果没连接，则添加建立连接消息
        if (StringUtils.isBlank(NettyUtil.getClientId(ctx.channel()))) {
            addDeviceConnectionMsg(ctx, msgList, terminalID);
        }
        // A null packet id throws NullPointerException here. Other codes add no data message, so
        // the list may hold only the connection message or nothing.
        switch (msgCode) {
            case "REGISTER":
            case "KEEPALIVE":
            case "ERRORCODEREPORT":
            case "INVENTORYREPORT": {
                addDeviceMsg(msgList, terminalID, msgCode, paramMap);
                break;
            }
        }

        return msgList;
    }

    /**
     * 建立连接消息
     *
     * @param ctx
     * @param msgList
     * @param deviceId
     */
    private void addDeviceConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String deviceId) {
        DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
        dcMsg.setSourceDevice("RFHKW", deviceId);
        dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        dcMsg.setConnected(true);
        // The node id and remote IP record which server and address the device connected through.
        dcMsg.setDasNodeId(dasConfig.getDasNodeId());
        dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
        msgList.add(dcMsg);
    }

    /**
     * 数据消息
     *
     * @param msgList
     * @param deviceId
     * @param msgCode
     * @param paramMap
     */
    private void addDeviceMsg(List<IMsg> msgList, String deviceId, String msgCode, Map<String, Object> paramMap) {
        DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud();
        deviceMsg.setSourceDevice("RFHKW", deviceId);
        deviceMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        deviceMsg.setMsgCode(msgCode);
        // Every flattened field is copied into the message parameters; the tag is the
        // "businessDataType" value, or null when that key is absent.
        deviceMsg.getParams().putAll(paramMap);
        deviceMsg.setTag(paramMap.get("businessDataType")); // 业务数据类型
        msgList.add(deviceMsg);
    }

    // =========== 编码 多种消息都整合在DeviceMsg数据类当中 ==========
    @Override
    public ByteBuffer msgToBuf(IMsg msg) {
        PacketHkRfid packet = onEncodeMsg(msg);
        if (packet == null) {
            // A null buffer means the message had no usable commandType.
            return null;
        }
        return super.encode(packet);
    }

    // 处理各种消息
    // 需要参与编码的数据都平铺在DeviceMsg中
    private PacketHkRfid onEncodeMsg(IMsg msg) {
        String msgCode = msg.getMsgCode();
        PacketHkRfid packet = null;
        // "REQUEST" comes from HkRfidDataService time syncs and "RESPONSE" from MsgProcessor
        // replies; a non-String value throws ClassCastException.
        String commandType = (String) msg.get("commandType");
        if ("REQUEST".equals(commandType)) {
            packet = new PacketReq(msgCode);
        } else if ("RESPONSE".equals(commandType)) {
            packet = new PacketResp(msgCode);
        } else {
            return null;
        }
        // Parameters are applied twice: populate fills matching packet properties, and the whole
        // map is also attached to the packet as it is.
        BeanUtil.populate(packet, msg.getParams());
        packet.setParamMap(msg.getParams());
        return packet;
    }

    /**
     * 硬件告警消息
     *
     * @param msgList
     * @param sourceDeviceId
     * @param message
     * @param alarmCode
     */
    protected void addAlarmMsg(List<IMsg> msgList, String sourceDeviceId,
                               String message, String alarmCode) {
        DeviceAlarmMsg deviceAlarmMsg = new DeviceAlarmMsg();
        // Every alarm uses this one message code; the specific fault is carried in the alarm code.
        deviceAlarmMsg.setMsgCode("hk_9999");
        deviceAlarmMsg.setSourceDevice("RFHKW", sourceDeviceId);
        deviceAlarmMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        deviceAlarmMsg.setAlarmCode(alarmCode);
        deviceAlarmMsg.setAlarmDescription(message);
        msgList.add(deviceAlarmMsg);
    }
}
