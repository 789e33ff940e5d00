package com.valdanix.rfid.yycz.protocol;

import java.nio.ByteBuffer;

/**
 * Converts between raw frame bytes and a packet of type T, in both directions.
 */
public abstract class AbstractFrameCodec<T> {
  
  /**
   * 解码
   * 
   * @param buf
   * @return
   */
  public abstract T decode(ByteBuffer buf);
  
  /**
   * 编码
   * 
   * @param packet
   * @return
   */
  public abstract ByteBuffer encode(T packet);
}
