/*
 * Parses the device registration body into the packet's map: a 4-byte device code as hex, a
 * version string and a one-byte device type as hex, 12 bytes in all.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 设备注册报文
 * 
 * 
 */
public class Packet0x0001 extends PacketYyczRfid {
  private static final Logger logger = LoggerFactory.getLogger(Packet0x0001.class);

  public Packet0x0001() {
    super("0001");
  }

  public void unpack(byte[] bytes) {
    ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);

    // 设备码
    byte[] tmpBytes = new byte[4];
    byteBuf.readBytes(tmpBytes);
    super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
    // 固件版本号
    String version = "V";
    // 大版本号
    version += byteBuf.readUnsignedByte() + "." + byteBuf.readUnsignedByte() + "."
        + byteBuf.readUnsignedByte();
    // The version is V plus three unsigned bytes joined by dots, a hyphen, then four bytes each
    // padded to two digits; bytes 1 2 3 and 4 0 12 5 give V1.2.3-04001205.
    version = version + "-";
    // 硬件版本号
    short num = byteBuf.readUnsignedByte();
    version = version + formatNum(num);
    num = byteBuf.readUnsignedByte();
    version = version + formatNum(num);
    num = byteBuf.readUnsignedByte();
    version = version + formatNum(num);
    num = byteBuf.readUnsignedByte();
    version = version + formatNum(num);

    super.put("version", version);
    // 设备类型
    super.put("deviceType", ByteUtil.byteToHexString(byteBuf.readByte()));
  }

  /**
   * The 00 pattern pads to at least two digits without cutting, so 7 gives 07 and 200 stays 200.
   */
  private String formatNum(short i) {
    return new DecimalFormat("00").format(i);
  }
}
