package com.valdanix.das.msg;

import java.util.Map;

/**
 * Stand-in for the device-access platform's message view.
 */
public interface IMsg {

    String getMsgCode();

    String getSourceDeviceType();

    String getSourceDeviceId();

    Object get(String key);

    Map<String, Object> getParams();
}
