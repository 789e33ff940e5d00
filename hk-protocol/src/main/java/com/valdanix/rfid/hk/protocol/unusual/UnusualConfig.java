/*
 * Maps the three error marker constants to alarm code strings: the head error gives "0", too-long
 * gives "4", invalid gives "5", and any other value, null included, gives "2" (StringUtils.equals
 * treats null as unequal).
 */
package com.valdanix.rfid.hk.protocol.unusual;

import org.apache.commons.lang3.StringUtils;

/**
 * 异常报文工具类
 */
public class UnusualConfig {
	public final static String HEAD_ERROR = "h_e";
	public final static String TOO_LONG_ERROR = "l_e";
	public final static String INVALID_ERROR = "lv_e";
	
	
	public static String getAlarmCode(String error){
		String code = "0";
		if(StringUtils.equals(error, HEAD_ERROR)){
			code = "0";
		}else if(StringUtils.equals(error, TOO_LONG_ERROR)){
			code = "4";
		}else if(StringUtils.equals(error, INVALID_ERROR)){
			code = "5";
		}else{
			code = "2";
		}
		return code;
	}
	
}
