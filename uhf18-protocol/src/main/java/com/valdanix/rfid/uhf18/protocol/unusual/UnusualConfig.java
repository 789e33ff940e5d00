/*
 * Defines the keywords that mark error packets and maps each keyword to the alarm code listed in
 * the getAlarmCode Javadoc. FrameDecoder prefixes data that has no header with HEAD_ERROR.
 */
package com.valdanix.rfid.uhf18.protocol.unusual;

import org.apache.commons.lang3.StringUtils;

/**
 * UHF1000-18异常配置
 *
 */
public class UnusualConfig {

    /** 异常包关键词-包头错误 */
    public static final String HEAD_ERROR = "h_e";

    /** 异常包关键词-长度异常 */
    public static final String TOO_LONG_ERROR = "l_e";

    /** 异常包关键词-数据非法 */
    public static final String INVALID_ERROR = "lv_e";

    /**
     * 异常编码
     * 0 数据包头错误（没有收到合法的包头）
     * 2 系统错误，指读写器系统的错误
     * 4 数据包超长
     * 5 数据包体非法
     */
    public static String getAlarmCode(String error) {
        // StringUtils.equals is null-safe, so a null error skips every match; for example, "l_e"
        // returns "4".
        if (StringUtils.equals(error, HEAD_ERROR)) {
            return "0";
        } else if (StringUtils.equals(error, TOO_LONG_ERROR)) {
            return "4";
        } else if (StringUtils.equals(error, INVALID_ERROR)) {
            return "5";
        } else {
            // Any unrecognised keyword, including null, reports the system error code.
            return "2";
        }
    }
}
