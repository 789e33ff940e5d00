package com.valdanix.vehicle.common;

/**
 * Stand-in for the platform's RFID acquisition sources.
 */
public enum RfidAcsSourceEnum {
    RFHKW,
    RFIDY
}
