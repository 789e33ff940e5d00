package com.valdanix.rfid.yycz.protocol.decoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.ByteOrder;

/**
 * Length-field decoder that FrameDecoder calls directly on an unescaped frame; null when the
 * length field asks for more bytes than the frame holds.
 */
public class LengthFrameDecoder extends LengthFieldBasedFrameDecoder {

  public LengthFrameDecoder(ByteOrder byteOrder, int maxFrameLength, int lengthFieldOffset,
      int lengthFieldLength, int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
    super(byteOrder, maxFrameLength, lengthFieldOffset, lengthFieldLength, lengthAdjustment,
        initialBytesToStrip, failFast);
  }

  @Override
  public Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
    return super.decode(ctx, in);
  }
}
