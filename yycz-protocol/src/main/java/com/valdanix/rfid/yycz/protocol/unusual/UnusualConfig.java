/*
 * Maps short error tags used for unusual frames to numeric alarm codes, returned as strings.
 */
package com.valdanix.rfid.yycz.protocol.unusual;

import org.apache.commons.lang3.StringUtils;

public class UnusualConfig {
    public static final String HEAD_ERROR = "h_e";
    
    public static final String TOO_LONG_ERROR = "l_e";
    
    public static final String INVALID_ERROR = "lv_e";
    
    public static final String ESCAPE_ERROR = "es_e";
    
    public static final String FRAME_LENGTH_ERROR = "fl_e";
    
    /**
     * Uses StringUtils.equals, so a null error matches no tag and falls through; for example
     * "es_e" yields "6".
     */
    public static String getAlarmCode(String error) {
        if (StringUtils.equals(error, HEAD_ERROR)) {
            return "0";
        } else if (StringUtils.equals(error, TOO_LONG_ERROR)) {
            return "4";
        } else if (StringUtils.equals(error, INVALID_ERROR)) {
            return "5";
        } else if (StringUtils.equals(error, ESCAPE_ERROR)) {
            return "6";
        } else if (StringUtils.equals(error, FRAME_LENGTH_ERROR)) {
            return "7";
        } 
        
        // Any unrecognised tag, including null or empty, gets the default code "2".
        return "2";
    }

}
