package com.valdanix.rfid.yycz.protocol.packet;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 心跳响应报文
 * 
 * 
 */
public class Packet0x0004 extends PacketYyczRfid {
  
  public Packet0x0004() {
    super("0004");
  }
  
  /**
   * Payload: device code(4), as the heartbeat carries it.
   */
  public byte[] pack() {
    ByteBuf byteBuf = Unpooled.buffer(4);
    
    // 设备码
    super.writeDeviceCode(byteBuf);
    
    byte[] bytes = new byte[byteBuf.readableBytes()];
    byteBuf.readBytes(bytes);
    return bytes;
  }
  
}
