/*
 * Builds the tag status setting response body: the device code bytes followed by one result byte.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 标签状态设置响应报文
 * 
 * 
 */
public class Packet0x0006 extends PacketYyczRfid {
  public Packet0x0006() {
    super("0006");
  }
  
  /**
   * The buffer starts at 4 bytes and grows for the fifth; deviceCode and a numeric resultCode must
   * be in the map.
   */
  public byte[] pack() {
    ByteBuf byteBuf = Unpooled.buffer(4);
    
    // 设备码
    super.writeDeviceCode(byteBuf);
    // 操作结果
    Number num = super.get("resultCode");
    byteBuf.writeByte(num.intValue());
    
    byte[] bytes = new byte[byteBuf.readableBytes()];
    byteBuf.readBytes(bytes);
    return bytes;
  }
}
