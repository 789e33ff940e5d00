/*
 * Cuts the incoming byte stream into single frames for the next handler. Each call waits for at
 * least 12 bytes, finds the A6 A8 head and the next AA BB tail, and slices the bytes from head to
 * tail inclusive. It then undoes the byte escaping and hands the result to LengthFrameDecoder.
 * Data that cannot form a frame is consumed and emitted behind one of the UnusualConfig error
 * markers, which FrameCodec.decode recognizes and turns into an error packet.
 */
package com.valdanix.rfid.yycz.protocol.decoder;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.rfid.yycz.protocol.unusual.UnusualConfig;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.nio.ByteOrder;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FrameDecoder extends ByteToMessageDecoder {

  private static final Logger LOGGER = LoggerFactory.getLogger(FrameDecoder.class);
  
  // 数据帧最小长度
  private static final int MIN_FRAME_LENGTH = 12;
  // 最大长度
  private static final int MAX_FRAME_LENGTH = 2048;

  // 头标识
  private static final byte[] HEAD = { (byte) 0xa6, (byte) 0xa8 };
  // 尾标识
  private static final byte[] TAIL = { (byte) 0xaa, (byte) 0xbb };
  
  @Override
  protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
    int readableBytes = in.readableBytes();
    // Returning without reading leaves the bytes buffered, and ByteToMessageDecoder calls decode
    // again when more data arrives.
    if (readableBytes < MIN_FRAME_LENGTH) {
      return;
    }

    //过长数据报文直接抛弃
    if (readableBytes > MAX_FRAME_LENGTH && findFirstTail(in, in.readerIndex(), in.readerIndex() + MAX_FRAME_LENGTH) < 0) {
      // Over 2048 buffered bytes with no tail in the first 2048, everything is consumed and passed
      // on tagged l_e; frames that end sooner are cut first.
      byte[] buf = new byte[in.writerIndex() - in.readerIndex()];
      in.readBytes(buf);
      LOGGER.error("frame exceeds max length[{}], drop data[{}]", MAX_FRAME_LENGTH, ByteUtil.bytesToHexString(buf));
      out.add(Unpooled.copiedBuffer( new byte[][]{ ByteUtil.getBytes(UnusualConfig.TOO_LONG_ERROR), buf } ));
      return;
    }
    
    //查找头部
    int firstHead = findFirstHead(in, in.readerIndex(), in.writerIndex());
    // With no head anywhere, all readable bytes are consumed and forwarded behind the head error
    // marker.
    if( firstHead < 0 ){
      byte[] buf = new byte[in.writerIndex() - in.readerIndex()];
      in.readBytes(buf);
      out.add( Unpooled.copiedBuffer( new byte[][]{ ByteUtil.getBytes(UnusualConfig.HEAD_ERROR), buf } ));
      return;
    } else {
      //将读指标移到头部
      in.readerIndex(firstHead);
    }
    
    //查找第一个尾部
    int firstTail = findFirstTail( in, in.readerIndex(), in.writerIndex());
    // The reader stays at the head, so bytes before the head are gone while the partial frame
    // waits for more data.
    if( firstTail < 0 ){
      return;
    }
    
    //取整个报文，包括尾部
    ByteBuf slice = in.slice(in.readerIndex(), firstTail + TAIL.length - firstHead );
    // The dump is taken before unescaping, so the error outputs below carry the bytes as received.
    String hexStr = ByteBufUtil.hexDump(slice);
    in.readerIndex(firstTail + TAIL.length);
    
    //字节转义处理
    slice = decodeForEscape(slice);
    if( slice == null ){
      LOGGER.error("invalid frame: head and tail found, but escape byte invalid. frame[{}]", hexStr);
      out.add( Unpooled.copiedBuffer( new byte[][]{ ByteUtil.getBytes(UnusualConfig.ESCAPE_ERROR), ByteUtil.hexStringToBytes(hexStr) } ));
      return;
    }
    
    //通过长度解码器得出实际报文字节
    LengthFrameDecoder nextDecoder = new LengthFrameDecoder(ByteOrder.BIG_ENDIAN, MAX_FRAME_LENGTH, 2, 2, 0, 0, false);
    // The arguments 2, 2 line up with the two-byte frame length that FrameCodec reads right after
    // the two-byte head; a null result is reported as a frame-length error.
    Object object = nextDecoder.decode(ctx, slice);

    if (object == null ) {
      //未解析出来，不应该存在
      LOGGER.error("invalid frame: head and tail found, but field [frame length] invalid. frame[{}]", hexStr);
      out.add( Unpooled.copiedBuffer( new byte[][]{ ByteUtil.getBytes(UnusualConfig.FRAME_LENGTH_ERROR), ByteUtil.hexStringToBytes(hexStr) } ));
      //非法的报文
      return;
    } else {
      //正常添加
      out.add(object);
    }
    
  }
  
  /**
   * 解码转义处理
   * @param byteBuf
   * @return
   */
  private ByteBuf decodeForEscape(ByteBuf byteBuf) {
    // Undoes FrameCodec.encodeForEscape over the whole slice; head and tail contain no 88 and pass
    // unchanged, and 01 88 59 02 becomes 01 A6 02. A lone 88 as the last byte is copied as is.
    ByteBuf result = Unpooled.buffer(byteBuf.readableBytes());
    int curr = 0;
    int next = 0;
    while( byteBuf.readableBytes() > 0 ){
      // readByte is signed, hence the & 0xff; writeByte keeps the low 8 bits, so both the signed
      // value and 0xA6-style constants write the right byte.
      int tmp = curr = byteBuf.readByte();
      if( (curr&0xff) == 0x88 && byteBuf.readerIndex() < byteBuf.writerIndex() ){
        next = byteBuf.getByte( byteBuf.readerIndex() )&0xff;
        if( next == 0x59 ){
          //0x88后面为0x59，则为0xA6
          tmp = 0xA6;
        } else if( next == 0x77 ){
          //0x88后面为0x77, 则为0x88
          tmp = 0x88;
        } else if( next == 0x55 ){
          //0x88后面为0x55，则为0xAA;
          tmp = 0xAA;
        } else {
          //其它格式属于非法数据
          return null;
        }
        byteBuf.skipBytes(1);
      }
      //tmp赋值给最终的结果
      result.writeByte(tmp);
    }
    
    return result;
  }
  
  /**
   * 查找可读的第一个字节组合
   * @param buff
   * @param start
   * @param end
   */
  private int findFirstHead(ByteBuf buff, int start, int end) {
    // A head cut off at end counts, so a head split by the read waits for its rest.
    for( int i = start ; i < end ; i++ ){
      if( buff.getByte(i) == HEAD[0] && ( i+1 == end || buff.getByte(i+1) == HEAD[1] ) ){
        return i;
      }
    }
    return -1;
  }
  
  /**
   * end is exclusive and both tail bytes must lie before it, so a tail split at end matches only
   * after its second byte arrives.
   */
  private int findFirstTail(ByteBuf buff, int start, int end) {
    for( int i = start ; i < end-1 ; i++ ){
      if( buff.getByte(i) == TAIL[0] && buff.getByte(i+1) == TAIL[1] ){
        return i;
      }
    }
    return -1;
  }

}
