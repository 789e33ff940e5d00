package com.valdanix.rfid.yycz.protocol;

/**
 * One-byte CRC-8, polynomial 0x07, initial value 0x00, over head through payload.
 */
public class CrcUtil {

  public static int getCrc(byte[] bytes) {
    int crc = 0;
    for (byte b : bytes) {
      crc ^= b & 0xff;
      for (int i = 0; i < 8; i++) {
        crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
      }
    }
    return crc;
  }
}
