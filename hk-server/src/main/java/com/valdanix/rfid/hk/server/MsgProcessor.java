/*
 * Answers inbound device messages. A registration or keep-alive gets a reply addressed back to the
 * sending device, with a status, a description, echoed request fields and, for registration only,
 * a nested parameter block, which is then handed to the MsgSender. Report codes set no code of
 * their own. The method returns true whatever the code.
 */
package com.valdanix.rfid.hk.server;

import com.google.common.base.Strings;
import com.google.common.collect.Maps;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import java.util.Map;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MsgProcessor implements InboundMsgProcessor {

    @Autowired
    private MsgSender msgSender;

    @Override
    public boolean processInboundMsg(IMsg msg, boolean hasThrow) {
        boolean needThrowUp = true;
        DeviceMsg res = DeviceMsg.newMsgFromCloud();
        res.setTargetDevice(msg.getSourceDeviceType(), msg.getSourceDeviceId());
        String msgCode = msg.getMsgCode();
        // Linked map, so the nested parameters keep the order they were put in.
        Map<String, Object> resBodyMap = Maps.newLinkedHashMap();

        // A null message code throws NullPointerException here; codes not listed pass through with
        // the reply untouched.
        switch (msgCode) {
            case "REGISTER": {
                res.setMsgCode(msgCode);
                res.put("status", "200");
                res.put("description", "Register successfully!");
                resBodyMap.put("KeepAliveSeconds", "30000");
                resBodyMap.put("NTPServerIP", "203.0.113.8");
                resBodyMap.put("NTPServerPort", "7465");
                resBodyMap.put("NTPInterval", "3600");
                break;
            }
            case "KEEPALIVE": {
                res.setMsgCode(msgCode);
                res.put("status", "200");
                res.put("description", "Keep alive successfully!");
                break;
            }
            // These cases set no message code, so the reply goes out only if the new message
            // already carries one.
            case "ERRORCODEREPORT": {
                break;
            }
            case "INVENTORYREPORT": {
                break;
            }
        }

        // Only a reply that has a code is completed and sent. Version and sequence are copied from
        // the request, and "RESPONSE" makes MsgResolver encode it as a response packet.
        if (!Strings.isNullOrEmpty(res.getMsgCode())) {
            res.put("version", msg.get("version"));
            res.put("sequence", msg.get("sequence"));
            res.put("commandType", "RESPONSE");
            res.put("whichCommand", msgCode);
            // Nested under "Params" only when non-empty, which the switch above makes true only
            // for REGISTER.
            if (MapUtils.isNotEmpty(resBodyMap)) {
                res.getParams().put("Params", resBodyMap);
            }
            msgSender.sendMsg(res);
        }
        return needThrowUp;
    }

}
