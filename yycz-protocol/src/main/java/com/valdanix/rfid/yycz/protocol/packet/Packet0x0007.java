/*
 * Builds the time-sync body: the device code followed by the current time from a default-zone
 * Calendar, 11 bytes in all.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Calendar;

/**
 * 下发当前时间报文
 * 
 * 
 */
public class Packet0x0007 extends PacketYyczRfid {
  public Packet0x0007() {
    super("0007");
  }
  
  public byte[] pack() {
    ByteBuf byteBuf = Unpooled.buffer(11);
    
    // 设备码
    super.writeDeviceCode(byteBuf);
    // 当前时间
    Calendar now = Calendar.getInstance();
    // The year goes out as a 2-byte offset from 2000, and the month as Calendar's zero-based value
    // plus one, so January is 1; day, hour (0-23), minute and second take one byte each.
    byteBuf.writeShort(now.get(Calendar.YEAR) - 2000);
    byteBuf.writeByte(now.get(Calendar.MONTH) + 1);
    byteBuf.writeByte(now.get(Calendar.DAY_OF_MONTH));
    byteBuf.writeByte(now.get(Calendar.HOUR_OF_DAY));
    byteBuf.writeByte(now.get(Calendar.MINUTE));
    byteBuf.writeByte(now.get(Calendar.SECOND));
    
    byte[] bytes = new byte[byteBuf.readableBytes()];
    byteBuf.readBytes(bytes);
    return bytes;
  }
}
