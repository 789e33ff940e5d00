package com.valdanix.vehicle.rfid.weight.base.save.service;

import com.valdanix.vehicle.rfid.weight.dto.RfidWeightDataDto;

/**
 * Stand-in for the platform's save hook of weighbridge records.
 */
public interface IRfidWeightSaveService {

    void save(RfidWeightDataDto dto);
}
