package com.valdanix.das.msg;

import com.valdanix.das.pojo.DeviceGuid;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device-access platform's device message: a code, a source and a target device,
 * parameters and a tag. Messages to the cloud target it, messages from the cloud come from it.
 */
public class DeviceMsg implements IMsg {

    private String msgCode;
    private String sourceDeviceType;
    private String sourceDeviceId;
    private String targetDeviceType;
    private String targetDeviceId;
    private Map<String, Object> params = new LinkedHashMap<>();
    private Object tag;

    public static DeviceMsg newMsgToCloud() {
        DeviceMsg msg = new DeviceMsg();
        msg.setTargetDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public static DeviceMsg newMsgToCloud(String msgCode) {
        DeviceMsg msg = newMsgToCloud();
        msg.setMsgCode(msgCode);
        return msg;
    }

    public static DeviceMsg newMsgFromCloud() {
        DeviceMsg msg = new DeviceMsg();
        msg.setSourceDevice(DeviceGuid.getCloudType(), DeviceGuid.getCloudNum());
        return msg;
    }

    public static DeviceMsg newMsgFromCloud(String msgCode, String targetDeviceType, String targetDeviceId) {
        DeviceMsg msg = newMsgFromCloud();
        msg.setMsgCode(msgCode);
        msg.setTargetDevice(targetDeviceType, targetDeviceId);
        return msg;
    }

    public void setSourceDevice(String deviceType, String deviceId) {
        this.sourceDeviceType = deviceType;
        this.sourceDeviceId = deviceId;
    }

    public void setTargetDevice(String deviceType, String deviceId) {
        this.targetDeviceType = deviceType;
        this.targetDeviceId = deviceId;
    }

    @Override
    public String getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String msgCode) {
        this.msgCode = msgCode;
    }

    @Override
    public String getSourceDeviceType() {
        return sourceDeviceType;
    }

    @Override
    public String getSourceDeviceId() {
        return sourceDeviceId;
    }

    public String getTargetDeviceType() {
        return targetDeviceType;
    }

    public String getTargetDeviceId() {
        return targetDeviceId;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    @Override
    public Object get(String key) {
        return params.get(key);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + msgCode + " from " + sourceDeviceType + sourceDeviceId + " to "
                + targetDeviceType + targetDeviceId + " " + params + "]";
    }
}
