/*
 * Pushes the current time to devices. It reads this node's status from the central cache, takes
 * its set of online device ids, and sends each one a TIMESYNC request. Each request is built as a
 * flat parameter map, which MsgResolver encodes as a request packet. If the cache holds no status
 * for the node, nothing is sent.
 */
package com.valdanix.rfid.hk.server.service;

import com.google.common.collect.Maps;
import com.valdanix.common.protocol.DateUtil;
import com.valdanix.common.protocol.util.RunningNumberFactory;
import com.valdanix.das.DasConfig;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DasStatus;
import com.valdanix.util.redis.ICentralCacheService;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HkRfidDataService {

    private static final Logger LOGGER = LoggerFactory.getLogger(HkRfidDataService.class);

    @Autowired
    private DasConfig dasConfig;
    @Autowired
    private ICentralCacheService ccs;
    @Autowired
    private MsgSender msgSender;

    public void sendTimeSync() {
        DasStatus dasStatus = getDasStatus(dasConfig.getDasNodeId());
        if (dasStatus == null) {
            return;
        }
        Set<String> deviceIdSet = dasStatus.getOnlineDeviceIdSet();
        for (String deviceId : deviceIdSet) {
            // Each id loses its first five characters before use as the device code; an id shorter
            // than five throws StringIndexOutOfBoundsException and ends the loop.
            sendTimeSync(deviceId.substring(5));
        }
    }

    private DasStatus getDasStatus(String nodeId) {
        String ccsKey = DmsCacheKeys.getCcsKeyForDasStatus(nodeId);
        // Checking the key first lets a missing status end the run quietly instead of attempting
        // the read.
        if (!ccs.containsKey(ccsKey)) {
            return null;
        }
        return ccs.getObject(ccsKey, DasStatus.class);
    }

    private void sendTimeSync(String deviceCode) {
        Map<String,Object> paramMap = Maps.newHashMap();
        Map<String,Object> resBodyMap = Maps.newLinkedHashMap();
        // The pattern gives month, day, hour, minute, four-digit year, a dot, then seconds.
        String time = DateUtil.format(new Date(), "MMddHHmmyyyy.ss");
        resBodyMap.put("Datetime", time);

        paramMap.put("version", "0.1");
        // Each request takes a fresh sequence number from the shared running-number factory.
        paramMap.put("sequence", String.valueOf(RunningNumberFactory.getRunningNumber()));
        // "REQUEST" is what makes MsgResolver build a request packet; without a known commandType
        // the message would not be encoded.
        paramMap.put("commandType", "REQUEST");
        paramMap.put("command", "TIMESYNC");
        paramMap.put("Params", resBodyMap);

        DeviceMsg res = DeviceMsg.newMsgFromCloud("TIMESYNC", "RFHKW", deviceCode);
        res.setParams(paramMap);
        msgSender.sendMsg(res);
    }
}
