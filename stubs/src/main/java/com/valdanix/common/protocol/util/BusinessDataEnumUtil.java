package com.valdanix.common.protocol.util;

import com.valdanix.common.protocol.BusinessDataEnum;

import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Stand-in for the platform's business data type helper.
 */
public class BusinessDataEnumUtil {

    /**
     * The type names joined by commas, in the order given.
     */
    public static String joinType(BusinessDataEnum... types) {
        return Arrays.stream(types).map(Enum::name).collect(Collectors.joining(","));
    }
}
