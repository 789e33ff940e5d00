package com.valdanix.common.protocol.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the platform's running number source: rising numbers that wrap within 16 bits.
 */
public class RunningNumberFactory {

    private static final AtomicInteger NUMBER = new AtomicInteger();

    public static int getRunningNumber() {
        return NUMBER.getAndIncrement() & 0xFFFF;
    }
}
