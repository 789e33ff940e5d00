package com.valdanix.das.pojo;

/**
 * Stand-in for the device-access platform's ids of the cloud side.
 */
public class DeviceGuid {

    public static String getCloudType() {
        return "CLOUD";
    }

    public static String getCloudNum() {
        return "0";
    }
}
