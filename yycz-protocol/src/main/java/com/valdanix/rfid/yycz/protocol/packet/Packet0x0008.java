/*
 * Parses the tag status upload body: a 4-byte device code stored as hex and one unsigned result
 * byte stored as resultCode; bytes after these five are ignored.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 标签状态上传报文
 * 
 * 
 */
public class Packet0x0008 extends PacketYyczRfid {
  public Packet0x0008() {
    super("0008");
  }
  
  public void unpack(byte[] bytes) {
    ByteBuf byteBuf = Unpooled.wrappedBuffer(bytes);
    
    // 设备码
    byte[] tmpBytes = new byte[4];
    byteBuf.readBytes(tmpBytes);
    super.put("deviceCode", ByteUtil.bytesToHexString(tmpBytes));
    
    // 操作结果
    super.put("resultCode", byteBuf.readUnsignedByte());
  }
}
