package com.valdanix.dms.dto;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the platform's node status: the ids (device type, 5 chars, + number) of the devices
 * online on the node.
 */
public class DasStatus {

    private final Set<String> onlineDeviceIdSet = ConcurrentHashMap.newKeySet();

    public Set<String> getOnlineDeviceIdSet() {
        return onlineDeviceIdSet;
    }
}
