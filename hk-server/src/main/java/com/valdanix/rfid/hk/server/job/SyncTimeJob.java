/*
 * Fires at minute 0, second 0 of every hour and delegates to HkRfidDataService, which sends a time
 * sync to each device currently online on this node.
 */
package com.valdanix.rfid.hk.server.job;

import com.valdanix.rfid.hk.server.service.HkRfidDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class SyncTimeJob {

    @Autowired
    private HkRfidDataService dataService;

    @Scheduled(cron = "0 0 0/1 * * ?") // 一个小时同步一次时间
    public void run() {
        dataService.sendTimeSync();
    }
}
