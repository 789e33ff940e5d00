package com.valdanix.vehicle.rfid.read.service;

/**
 * Stand-in for the platform's RFID read service.
 */
public interface IRfidReadService {
}
