package com.valdanix.common.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stand-in for the platform's date helpers, in the default time zone.
 */
public class DateUtil {

    public static Date parse(String text, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
