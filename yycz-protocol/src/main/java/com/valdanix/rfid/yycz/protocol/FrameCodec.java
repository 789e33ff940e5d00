/*
 * Turns reader frames into PacketYyczRfid objects and back. decode first checks whether the bytes
 * start with one of the UnusualConfig error markers that FrameDecoder puts in front of bad data.
 * If one does, the packet carries only that error, with the remaining bytes as its body. Otherwise
 * decode reads the fixed fields in order: two-byte head, frame length, running number, port,
 * two-byte packet code, payload, one CRC byte and two-byte tail. encode writes the same layout,
 * fills missing fields with defaults, computes the CRC over everything before it, then escapes the
 * bytes between head and tail.
 */
package com.valdanix.rfid.yycz.protocol;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.common.protocol.util.RunningNumberFactory;
import com.valdanix.rfid.yycz.protocol.packet.PacketYyczRfid;
import com.valdanix.rfid.yycz.protocol.unusual.UnusualConfig;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.ByteBuffer;

import org.apache.commons.lang3.StringUtils;

public class FrameCodec extends AbstractFrameCodec<PacketYyczRfid> {

  // 数据帧最小长度
  private static int minFrameLen = 12;

  /**
   * Copies all readable bytes into total by absolute index, so the marker checks below leave the
   * reader index alone and field parsing still starts at the first byte.
   */
  @Override
  public PacketYyczRfid decode(ByteBuffer buf) {
       PacketYyczRfid packet = new PacketYyczRfid(null);

        ByteBuf byteBuf = Unpooled.wrappedBuffer(buf);

      byte[] total;
      int frameLength = byteBuf.readableBytes();
      if (frameLength > 0) {
          total = new byte[frameLength];
          byteBuf.getBytes(0, total);
          byte[] errorKeyBytes = ByteUtil.getBytes(UnusualConfig.HEAD_ERROR);
          // A marker counts only at index 0, and a match skips header parsing; an n-byte marker
          // followed by 20 bytes gives a 20-byte body.
          if (getIndexOf(total, errorKeyBytes) == 0) {
              packet.setError(UnusualConfig.HEAD_ERROR);
              byte[] messageBody = new byte[total.length - errorKeyBytes.length];
              System.arraycopy(total, errorKeyBytes.length, messageBody, 0, messageBody.length);
              packet.setMessageBody(messageBody);

              return packet;
          }

          // The other markers follow the same pattern in this order, and the first one that
          // prefixes the data wins.
          errorKeyBytes = ByteUtil.getBytes(UnusualConfig.TOO_LONG_ERROR);
          if (getIndexOf(total, errorKeyBytes) == 0) {
              packet.setError(UnusualConfig.TOO_LONG_ERROR);
              byte[] messageBody = new byte[total.length - errorKeyBytes.length];
              System.arraycopy(total, errorKeyBytes.length, messageBody, 0, messageBody.length);
              packet.setMessageBody(messageBody);

              return packet;
          }


          errorKeyBytes = ByteUtil.getBytes(UnusualConfig.INVALID_ERROR);
          if (getIndexOf(total, errorKeyBytes) == 0) {
              packet.setError(UnusualConfig.INVALID_ERROR);
              byte[] messageBody = new byte[total.length - errorKeyBytes.length];
              System.arraycopy(total, errorKeyBytes.length, messageBody, 0, messageBody.length);
              packet.setMessageBody(messageBody);

              return packet;
          }

          errorKeyBytes = ByteUtil.getBytes(UnusualConfig.ESCAPE_ERROR);
          if (getIndexOf(total, errorKeyBytes) == 0) {
              packet.setError(UnusualConfig.ESCAPE_ERROR);
              byte[] messageBody = new byte[total.length - errorKeyBytes.length];
              System.arraycopy(total, errorKeyBytes.length, messageBody, 0, messageBody.length);
              packet.setMessageBody(messageBody);

              return packet;
          }

          errorKeyBytes = ByteUtil.getBytes(UnusualConfig.FRAME_LENGTH_ERROR);
          if (getIndexOf(total, errorKeyBytes) == 0) {
              packet.setError(UnusualConfig.FRAME_LENGTH_ERROR);
              byte[] messageBody = new byte[total.length - errorKeyBytes.length];
              System.arraycopy(total, errorKeyBytes.length, messageBody, 0, messageBody.length);
              packet.setMessageBody(messageBody);

              return packet;
          }
      }


      byte[] tmpBytes = null;

      // 头
      tmpBytes = new byte[2];
      byteBuf.readBytes(tmpBytes);
      packet.put("header", ByteUtil.bytesToHexString(tmpBytes));

      // 帧长度
      packet.put("frameLength", byteBuf.readUnsignedShort());
      // 流水号
      packet.put("runningNum", byteBuf.readUnsignedShort());
      // 端口号
      packet.put("port", byteBuf.readUnsignedByte());
      // 协议码
      tmpBytes = new byte[2];
      byteBuf.readBytes(tmpBytes);
      String packetCode = ByteUtil.bytesToHexString(tmpBytes);
      packet.put("packetCode", packetCode);
      // The hex code also becomes the packet id, the value encode later turns back into the code
      // bytes.
      packet.setPacketId(packetCode);
      // 载荷数据
      int loadDataLength = frameLength - minFrameLen;
      // The payload length is all readable bytes minus the 12 fixed bytes (2 head, 2 length, 2
      // running number, 1 port, 2 code, 1 CRC, 2 tail), so 20 bytes leave 8 bytes of payload; the
      // frame-length field read above is stored but not used here.
      tmpBytes = new byte[loadDataLength];
      byteBuf.readBytes(tmpBytes);
      packet.setMessageBody(tmpBytes);
      // 校验 crc
      packet.put("crc", byteBuf.readUnsignedByte());
      // 尾
      tmpBytes = new byte[2];
      byteBuf.readBytes(tmpBytes);
      packet.put("tailer", ByteUtil.bytesToHexString(tmpBytes));

      return packet;
  }

  /**
   * Needs a non-null message body and a hex packet id; header, running number, port and tail come
   * from the packet's map when present.
   */
  @Override
  public ByteBuffer encode(PacketYyczRfid packet) {
    byte[] content = packet.getMessageBody();
    // frameLen is the 12 fixed bytes plus the unescaped payload; a 5-byte body gives frameLen 17
    // and a length field of 13.
    int contentLen = content.length;
    // 数据帧长度
    int frameLen = minFrameLen + contentLen;

    // 编码完成后实际字节数组
    ByteBuf byteBuf = Unpooled.buffer(frameLen);

    // 头
    String header = packet.get("header");
    // A blank header falls back to PacketYyczRfid.HEADER.
    if (StringUtils.isBlank(header)) {
      header = PacketYyczRfid.HEADER;
    }
    byteBuf.writeBytes(ByteUtil.hexStringToBytes(header));
    // 帧长度
    byteBuf.writeShort(frameLen - 4);
    // 流水号
    Integer runningNum = packet.get("runningNum");
    if (runningNum == null) {
      // A missing running number is drawn from RunningNumberFactory; writeShort keeps only its low
      // 16 bits.
      runningNum = RunningNumberFactory.getRunningNumber();
    }
    byteBuf.writeShort(runningNum);
    // 端口号
    Number port = packet.get("port");
    if (port == null) {
      // Port defaults to 0x0a when absent, and only its low 8 bits are written.
      port = 0x0a;
    }
    byteBuf.writeByte(port.intValue());

    // 协议码
    byteBuf.writeBytes(ByteUtil.hexStringToBytes(packet.getPacketId()));
    // 载荷数据
    byteBuf.writeBytes(content);
    // CRC校验
    byte[] tmpBytes = new byte[byteBuf.readableBytes()];
    // Copies head through payload for the CRC; resetReaderIndex then moves the reader back to the
    // marked index, 0 for this fresh buffer, so encodeForEscape reads from the head.
    byteBuf.readBytes(tmpBytes);
    byteBuf.resetReaderIndex();
    int crc = CrcUtil.getCrc(tmpBytes);
    // The CRC covers the unescaped bytes and sits before the tail, so it gets escaped along with
    // the payload.
    byteBuf.writeByte(crc);
    // 尾
    String tailer = packet.get("tailer");
    // A blank tail falls back to PacketYyczRfid.TAILER.
    if (StringUtils.isBlank(tailer)) {
      tailer = PacketYyczRfid.TAILER;
    }
    byteBuf.writeBytes(ByteUtil.hexStringToBytes(tailer));
    
    //字节转义处理
    ByteBuf processed = encodeForEscape(byteBuf);
    // Setting position to limit leaves no bytes remaining, so a consumer must flip or rewind the
    // buffer before reading it.
    ByteBuffer byteBuffer = processed.nioBuffer();
    byteBuffer.position(byteBuffer.limit());
    
    return byteBuffer;
  }
  
  /**
   * 编码转义处理
   * 1）除去头尾协议标识位，中间部分需要根据特定规则替换；
   * @param byteBuf
   * @return
   */
  private ByteBuf encodeForEscape(ByteBuf byteBuf) {
	  // Copies the first two and last two bytes unchanged and rewrites each byte between them, so
	  // A6 and AA, the first bytes of head and tail, never appear inside a frame; for example,
	  // middle bytes 01 A6 02 become 01 88 59 02. The result starts at the input size and grows as
	  // escapes add bytes.
	  ByteBuf result = Unpooled.buffer(byteBuf.readableBytes());
	  int headSize = 2;
	  for( int i = 0 ; i < headSize ; i++ ){
		  if(byteBuf.readableBytes() > 0){
			  result.writeByte(byteBuf.readByte());
		  }
	  }
	  
	  int tailSize = 2;
	  int curr = 0;
	  // Stops with two bytes left, which are the tail and are copied verbatim by the loop below.
	  while(byteBuf.readableBytes() > tailSize) {
		  curr = byteBuf.readByte();
		  if( (curr&0xff) == 0xA6 ){
			  //0xA6
			  result.writeByte(0x88);
			  result.writeByte(0x59);
		  } else if( (curr&0xff) == 0x88 ){
			  //0x88
			  result.writeByte(0x88);
			  result.writeByte(0x77);
		  } else if( (curr&0xff) == 0xAA ){
			  //0xAA
			  result.writeByte(0x88);
			  result.writeByte(0x55);
		  } else {
			  //直接写入
			  result.writeByte(curr);
		  }
	  }
	  
	  while(byteBuf.readableBytes() > 0){
		  result.writeByte(byteBuf.readByte());
	  }
	  return result;
  }

  /**
   * 获取指定字节数组在目标字节数组中的位置，如果未找到，返回-1
   * 
   * @param original
   * @param searched
   * @return
   */
  private int getIndexOf(final byte[] original, final byte[] searched) {

      if (null == original || null == searched) {
          return -1;
      }

      if (original.length == 0 || searched.length == 0) {
          return -1;
      }

      // The bound keeps i + j inside original; when searched is longer than original the loop
      // never runs and -1 is returned.
      for (int i = 0; i < original.length - searched.length + 1; i++) {
          if (original[i] == searched[0]) {
              int j;
              for (j = 1; j < searched.length && original[i + j] == searched[j]; j++) {
              }
              if (j == searched.length) {
                  return i;
              }
          }
      }

      return -1;
  }
}
