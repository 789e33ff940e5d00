/*
 * Mutable bean of one weighbridge record; all fields are boxed, so unset ones stay null.
 */
package com.valdanix.vehicle.rfid.weight.dto;

/**
 * Stand-in for the platform's weighbridge record.
 */
public class RfidWeightDataDto {

    private String deviceId;
    private String weightSubDeviceId;
    /** ms */
    private Long time;
    private String rfidCardId;
    private Double grossWeight;
    private Double tareWeight;
    private Double netWeight;
    private Double weightTotalWeight;
    private Integer weightTotalCount;
    private String weightNo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getWeightSubDeviceId() {
        return weightSubDeviceId;
    }

    public void setWeightSubDeviceId(String weightSubDeviceId) {
        this.weightSubDeviceId = weightSubDeviceId;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getRfidCardId() {
        return rfidCardId;
    }

    public void setRfidCardId(String rfidCardId) {
        this.rfidCardId = rfidCardId;
    }

    public Double getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(Double grossWeight) {
        this.grossWeight = grossWeight;
    }

    public Double getTareWeight() {
        return tareWeight;
    }

    public void setTareWeight(Double tareWeight) {
        this.tareWeight = tareWeight;
    }

    public Double getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(Double netWeight) {
        this.netWeight = netWeight;
    }

    public Double getWeightTotalWeight() {
        return weightTotalWeight;
    }

    public void setWeightTotalWeight(Double weightTotalWeight) {
        this.weightTotalWeight = weightTotalWeight;
    }

    public Integer getWeightTotalCount() {
        return weightTotalCount;
    }

    public void setWeightTotalCount(Integer weightTotalCount) {
        this.weightTotalCount = weightTotalCount;
    }

    public String getWeightNo() {
        return weightNo;
    }

    public void setWeightNo(String weightNo) {
        this.weightNo = weightNo;
    }
}
