package com.valdanix.vehicle.rfid.read.service.impl;

import com.valdanix.vehicle.rfid.read.service.IRfidReadService;

/**
 * Stand-in for the platform's RFID read service on MongoDB.
 */
public class RfidMongoReadService implements IRfidReadService {
}
