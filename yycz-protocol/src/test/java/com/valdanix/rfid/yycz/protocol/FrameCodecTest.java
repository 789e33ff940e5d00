/*
 * Checks the byte path a reply takes: FrameCodec.encode builds a frame with CRC and escapes,
 * FrameDecoder in an EmbeddedChannel cuts and unescapes it, and FrameCodec.decode parses it back
 * to the same id, body and header fields. The second test feeds FrameDecoder a head split across
 * two writes and a burst of 200 frames in one buffer.
 */
package com.valdanix.rfid.yycz.protocol;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.rfid.yycz.protocol.decoder.FrameDecoder;
import com.valdanix.rfid.yycz.protocol.packet.Packet0x0002;
import com.valdanix.rfid.yycz.protocol.packet.PacketYyczRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class FrameCodecTest {

    @Test
    void replyIsEncodedWithCrcAndEscapesAndReadBack() {
        Packet0x0002 reply = new Packet0x0002();
        reply.put("deviceCode", "A688AA01");
        reply.put("resultCode", 0);
        reply.put("runningNum", 0x0102);
        reply.put("port", 1);
        reply.setMessageBody(reply.pack());
        ByteBuffer buf = new FrameCodec().encode(reply);
        // encode leaves the position at the limit, so without flip remaining() would be 0 and
        // bytes would be empty.
        buf.flip();
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        // head, length 13, running number, port, code, A6 88 AA 01 escaped, result 0, crc 6D, tail
        assertThat(ByteUtil.bytesToHexString(bytes)).isEqualTo("A6A8000D010201000288598877885501006DAABB");

        EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
        channel.writeInbound(Unpooled.wrappedBuffer(bytes));
        ByteBuf frame = channel.readInbound();
        // The channel hands out the unescaped frame, so the body reads back as A688AA0100 rather
        // than the escaped wire bytes.
        PacketYyczRfid packet = new FrameCodec().decode(frame.nioBuffer());
        assertThat(packet.getPacketId()).isEqualTo("0002");
        assertThat(ByteUtil.bytesToHexString(packet.getMessageBody())).isEqualTo("A688AA0100");
        // frameLength is the length field, 13 = 17 unescaped bytes - 4. crc is read with
        // readUnsignedByte, which returns a short, hence the cast.
        assertThat(packet.getParamMap()).containsEntry("frameLength", 13).containsEntry("runningNum", 0x0102)
                .containsEntry("crc", (short) 0x6D);
    }

    @Test
    void framesSplitInTheHeadOrSentInABurstAreAllCut() {
        byte[] frame = ByteUtil.hexStringToBytes("A6A8000D010201000288598877885501006DAABB");
        EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
        // 12 zero bytes reach the minimum length, and findFirstHead counts the lone A6 at the very
        // end as a head, so the zeros are skipped and the decoder waits for a tail, emitting
        // nothing.
        channel.writeInbound(Unpooled.wrappedBuffer(new byte[12], Arrays.copyOf(frame, 1)));
        assertThat((Object) channel.readInbound()).isNull();
        channel.writeInbound(Unpooled.wrappedBuffer(Arrays.copyOfRange(frame, 1, frame.length)));
        assertThat(new FrameCodec().decode(((ByteBuf) channel.readInbound()).nioBuffer()).getPacketId()).isEqualTo("0002");

        byte[][] burst = new byte[200][];
        Arrays.fill(burst, frame);
        // 200 frames of 20 bytes make 4000 bytes, over the 2048 limit, but a tail lies within the
        // first 2048, so nothing is dropped and the decoder cuts one frame per call until the
        // buffer is drained.
        channel.writeInbound(Unpooled.wrappedBuffer(burst));
        for (int i = 0; i < 200; i++) {
            assertThat(new FrameCodec().decode(((ByteBuf) channel.readInbound()).nioBuffer()).getPacketId()).isEqualTo("0002");
        }
        assertThat((Object) channel.readInbound()).isNull();
    }
}
