package com.valdanix.common.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's byte helpers: upper-case hex and ASCII conversions.
 */
public class ByteUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHexString(b));
        }
        return sb.toString();
    }

    public static String byteToHexString(byte b) {
        return new String(new char[] { HEX[(b >> 4) & 0x0f], HEX[b & 0x0f] });
    }

    /**
     * Reads two hex digits, of either case, per byte.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static byte[] getBytes(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    public static String getAsciiString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
