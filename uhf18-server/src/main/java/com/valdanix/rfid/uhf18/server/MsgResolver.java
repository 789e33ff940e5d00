/*
 * Turns raw UHF18 frames from a TCP channel into messages for the cloud. bufToMsg has the
 * inherited FrameCodec decode the buffer into one packet, and onDecodeMsg maps that packet. An
 * exception packet becomes an alarm. A packet with id "Rfid" becomes a device message, and a
 * connection message comes first while the channel has no client id. Any other packet gives an
 * empty list. Each device is identified by the channel's remote IP, and msgToBuf does no encoding.
 */
package com.valdanix.rfid.uhf18.server;

import com.google.common.collect.Lists;
import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;
import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.pojo.DeviceGuid;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.rfid.uhf18.protocol.FrameCodec;
import com.valdanix.rfid.uhf18.protocol.unusual.PacketException;
import com.valdanix.rfid.uhf18.protocol.unusual.UnusualConfig;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgResolver extends FrameCodec implements ISimpleMsgResolver {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameCodec.class);

    @Autowired
    private DasConfig dasConfig;

    @Override
    public List<IMsg> bufToMsg(ChannelHandlerContext ctx, ByteBuffer buf) {

        // The packet may be null; onDecodeMsg handles that case.
        AbstractPacket mainPacket = super.decode(buf);

        return onDecodeMsg(ctx, mainPacket);
    }

    private List<IMsg> onDecodeMsg(ChannelHandlerContext ctx, AbstractPacket mainPacket) {
        List<IMsg> msgList = Lists.newArrayList();
        // A null packet gives an empty list rather than null, so callers can always iterate the
        // result.
        if (null == mainPacket) {
            return msgList;
        }

        String terminalID = NettyUtil.getChannelRemoteIP(ctx.channel());

        // Exception packets return here, before the packet id check. The alarm uses a fixed source
        // id, the hex of the packet body as its description, and a code looked up from the packet
        // id.
        if (mainPacket instanceof PacketException) {
            addAlarmMsg(msgList, "22222222222222222222", ByteUtil.bytesToHexString(mainPacket.getMessageBody()),
                    UnusualConfig.getAlarmCode(mainPacket.getPacketId()));
            return msgList;
        }


        String msgCode = mainPacket.getPacketId();

        // The match ignores case, so "RFID" and "rfid" both pass; any other id gives an empty
        // list.
        if (!"Rfid".equalsIgnoreCase(msgCode)) {
            return msgList;
        }

        Map<String, Object> paramMap = mainPacket.getParamMap();


        // a channel without a client id has not been reported as connected yet
        if (StringUtils.isBlank(NettyUtil.getClientId(ctx.channel()))) {
            // Adding this first puts the connection message ahead of the device message in the
            // returned list.
            addConnectionMsg(ctx, msgList, terminalID, msgCode, paramMap);
        }

        addDeviceMsg(msgList, terminalID, msgCode, paramMap);

        return msgList;
    }

    private void addConnectionMsg(ChannelHandlerContext ctx, List<IMsg> msgList, String sourceDeviceCode, String msgCode, Map<String, Object> paramMap) {
        DeviceConnectionMsg dcMsg = new DeviceConnectionMsg();
        // The device type is fixed and the code is the remote IP; the message targets the cloud
        // device.
        dcMsg.setSourceDevice("UHF18", sourceDeviceCode);
        dcMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        dcMsg.setConnected(true);
        dcMsg.setDasNodeId(dasConfig.getDasNodeId());
        dcMsg.setTerminalIp(NettyUtil.getChannelRemoteIP(ctx.channel()));
        msgList.add(dcMsg);
    }

    private void addDeviceMsg(List<IMsg> msgList, String sourceDeviceCode, String msgCode, Map<String, Object> paramMap) {
        DeviceMsg deviceMsg = DeviceMsg.newMsgToCloud(msgCode);
        deviceMsg.setSourceDevice("UHF18", sourceDeviceCode);
        deviceMsg.setParams(paramMap);
        // The tag is null when the packet has no "businessDataType" parameter.
        deviceMsg.setTag(paramMap.get("businessDataType"));
        msgList.add(deviceMsg);
    }



    @Override
    public ByteBuffer msgToBuf(IMsg msg) {
        // Outbound encoding is not done here; every call returns null.
        return null;
    }

    /**
     * Every alarm built here carries the same message code, so alarms differ only in alarm code
     * and description.
     */
    protected void addAlarmMsg(List<IMsg> msgList, String sourceDeviceId, String message, String alarmCode) {
        DeviceAlarmMsg deviceAlarmMsg = new DeviceAlarmMsg();
        deviceAlarmMsg.setMsgCode("fix_uhf18_9999");
        deviceAlarmMsg.setSourceDevice("UHF18", sourceDeviceId);
        deviceAlarmMsg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        deviceAlarmMsg.setAlarmCode(alarmCode);
        deviceAlarmMsg.setAlarmDescription(message);
        msgList.add(deviceAlarmMsg);
    }
}
