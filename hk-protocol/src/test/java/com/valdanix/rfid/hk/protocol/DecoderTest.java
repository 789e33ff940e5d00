/*
 * Feeds raw ASCII into an EmbeddedChannel running Decoder and checks the frames that come out.
 * Leading junk before a frame is dropped, two frames in one write come out one by one, and a frame
 * split across writes is held until its tail arrives. Each read that finds nothing queued returns
 * null.
 */
package com.valdanix.rfid.hk.protocol;

import static org.assertj.core.api.Assertions.assertThat;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class DecoderTest {

    private static final String FRAME = "<?xml version=\"1.0\"?><RFIDMessage><Sequence>1</Sequence></RFIDMessage>";

    private static String read(EmbeddedChannel channel) {
        ByteBuf frame = channel.readInbound();
        return frame == null ? null : frame.toString(StandardCharsets.US_ASCII);
    }

    private static void write(EmbeddedChannel channel, String text) {
        channel.writeInbound(Unpooled.copiedBuffer(text, StandardCharsets.US_ASCII));
    }

    @Test
    void framesAreCutFromHeadToTail() {
        EmbeddedChannel channel = new EmbeddedChannel(new Decoder());
        write(channel, "junk" + FRAME + FRAME);
        assertThat(read(channel)).isEqualTo(FRAME);
        assertThat(read(channel)).isEqualTo(FRAME);
        assertThat(read(channel)).isNull();

        // A split at 30 lands inside the body, so nothing may come out until the rest is written.
        write(channel, FRAME.substring(0, 30));
        assertThat(read(channel)).isNull();
        write(channel, FRAME.substring(30));
        assertThat(read(channel)).isEqualTo(FRAME);
        assertThat(read(channel)).isNull();

        // A split at 3 cuts the opening marker itself, so the partial head must be kept rather
        // than thrown away as junk.
        write(channel, FRAME.substring(0, 3));
        assertThat(read(channel)).isNull();
        write(channel, FRAME.substring(3));
        assertThat(read(channel)).isEqualTo(FRAME);

        // Two hundred frames in one write must all come out, in order, with nothing after.
        write(channel, FRAME.repeat(200));
        for (int i = 0; i < 200; i++) {
            assertThat(read(channel)).isEqualTo(FRAME);
        }
        assertThat(read(channel)).isNull();
    }
}
