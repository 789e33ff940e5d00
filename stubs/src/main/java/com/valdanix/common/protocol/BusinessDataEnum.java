package com.valdanix.common.protocol;

/**
 * Stand-in for the platform's business data types.
 */
public enum BusinessDataEnum {
    VEHICLE_RFID,
    VEHICLE_RFID_WEIGHT
}
