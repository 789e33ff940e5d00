/*
 * Splits the incoming Netty byte stream into fixed 18-byte frames that start with
 * PacketRfid.HEADER. Bytes before a found header are skipped. A buffer holding no header at all is
 * drained and passed on as one buffer prefixed with the HEAD_ERROR keyword, which FrameCodec turns
 * into a PacketException. A partial frame stays in the cumulation buffer until more bytes arrive.
 */
package com.valdanix.rfid.uhf18.protocol;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.rfid.uhf18.protocol.unusual.UnusualConfig;
import com.valdanix.vehicle.das.packet.PacketRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 报文解码
 *
 */
public class FrameDecoder extends ByteToMessageDecoder {

    private static final Logger LOGGER = LoggerFactory.getLogger(FrameDecoder.class);

    /**
     * 业务报文固定长度
     */
    private static final int BUSINESS_FRAME_LENGTH = 18;

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // With too few bytes to hold a header, nothing is read, so the bytes are kept for the next
        // call.
        if (in.readableBytes() < PacketRfid.HEADER.length) {
            return;
        }
        // 从readerIndex到writerIndex搜索关键字返回所在下标
        int index = getIndexOf(in, in.readerIndex(), in.writerIndex(), PacketRfid.HEADER);
        if (index < 0) {
            byte[] messageBytes = new byte[in.readableBytes()];
            // 所有数据去除并发送异常包
            in.readBytes(messageBytes);
            // copiedBuffer joins the keyword bytes and the drained data into one new buffer.
            out.add(Unpooled.copiedBuffer(ByteUtil.getBytes(UnusualConfig.HEAD_ERROR), messageBytes));
            return;
        }
        // 修改读游标为头部所在下标
        in.readerIndex(index);
        // 等待所有消息体到达
        if (in.readableBytes() < BUSINESS_FRAME_LENGTH) {
            // Returning here leaves the reader index at the header, so the skipped bytes stay
            // dropped and the next call finds the header at the front. For example, 12 readable
            // bytes from the header wait for 6 more.
            return;
        }
        // 存放包体
        byte[] tmpBytes = new byte[BUSINESS_FRAME_LENGTH];
        // 从readerIndex开始拷贝包体报文后readerIndex指向下一包的第一个字节下标
        in.readBytes(tmpBytes);
        // wrappedBuffer reuses tmpBytes without copying. With 25 readable bytes from the header, 7
        // remain for the next decode call.
        out.add(Unpooled.wrappedBuffer(tmpBytes));
    }

    /**
     * 从数据包取出目标对象所在下标
     */
    private static int getIndexOf(ByteBuf buff, int start, int end, byte[] targets) {
        if (buff == null || targets == null
                || buff.readableBytes() == 0 || targets.length == 0) {
            // This also covers an empty buffer, though the caller has already returned when fewer
            // bytes than the header are readable.
            return -1;
        }
        int found = -1;
        // Scans absolute indexes from start to end and returns the first match or -1; a match cut
        // off at end counts, so a header split by the read waits for its rest.
        for (int index = start; index < end; index++) {
            if (buff.getByte(index) == targets[0]) {
                found = index;
                for (int searchIndex = 1; searchIndex < targets.length; searchIndex++) {
                    if (index + searchIndex < end && buff.getByte(index + searchIndex) != targets[searchIndex]) {
                        found = -1;
                        break;
                    }
                }
                if (found != -1) {
                    break;
                }
            }
        }
        return found;
    }

}
