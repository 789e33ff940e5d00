package com.valdanix.vehicle.rfid.weight.tsdb.model;

import com.valdanix.vehicle.rfid.weight.dto.RfidWeightDataDto;

import java.util.Date;

/**
 * Stand-in for the platform's stored weighbridge record: the record's fields and the time it was
 * saved.
 */
public class RfidWeightData extends RfidWeightDataDto {

    private Date createTime;

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
