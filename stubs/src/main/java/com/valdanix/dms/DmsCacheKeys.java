package com.valdanix.dms;

/**
 * Stand-in for the platform's central cache keys.
 */
public class DmsCacheKeys {

    public static String getCcsKeyForDasStatus(String nodeId) {
        return "dms:das:status:" + nodeId;
    }
}
