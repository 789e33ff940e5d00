/*
 * Base for the protocol's packet classes. It adds to AbstractPacket the default head and tail hex
 * strings that FrameCodec.encode falls back to, an error slot, and a helper that writes the device
 * code.
 */
package com.valdanix.rfid.yycz.protocol.packet;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.packet.AbstractPacket;

import io.netty.buffer.ByteBuf;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 车载RFID传输协议
 * 
 * 报文类与报文ID
 * 0001 - Packet0x0001   注册报文（设备侧发出）
 * 0002 - Packet0x0002   注册响应报文（后台发出）
 * 0003 - Packet0x0003   心跳报文（设备侧发出）
 * 0005 - Packet0x0005   RFID标签信息上传报文（设备侧发出）
 * 0006 - Packet0x0006   标签状态设置响应报文（后台发出）
 * 0007 - Packet0x0007   下发当前时间报文（后台发出）
 * 0008 - Packet0x0008   标签状态上传报文（设备侧发出）
 *  
 *
 */
public class PacketYyczRfid extends AbstractPacket {
  private static final Logger logger = LoggerFactory.getLogger(PacketYyczRfid.class);
  public static final String HEADER = "A6A8";
  public static final String TAILER = "AABB";

  /**
   * Stays null for normal frames; FrameCodec.decode sets it to the UnusualConfig marker found at
   * the start of the data.
   */
  private String error;

  public PacketYyczRfid(String packetId) {
    super(packetId);
  }
  
  /**
   * Turns the hex deviceCode string, as the unpack methods store it, back into bytes at the
   * buffer's writer index.
   */
  protected void writeDeviceCode(ByteBuf byteBuf) {
    byteBuf.writeBytes(ByteUtil.hexStringToBytes(super.get("deviceCode")));
  }

  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }
}
