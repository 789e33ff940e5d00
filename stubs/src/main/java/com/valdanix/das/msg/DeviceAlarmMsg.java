package com.valdanix.das.msg;

/**
 * Stand-in for the device-access platform's alarm message.
 */
public class DeviceAlarmMsg extends DeviceMsg {

    private String alarmCode;
    private String alarmDescription;

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getAlarmDescription() {
        return alarmDescription;
    }

    public void setAlarmDescription(String alarmDescription) {
        this.alarmDescription = alarmDescription;
    }
}
