/*
 * Runs the whole server: Spring Boot starts it on a free port, the tests talk to it over a real
 * socket with frames built by FrameCodec, read each reply up to its AABB tail and decode it
 * through FrameDecoder and FrameCodec, and check what reaches the spied MsgThrower. One test walks
 * a reader through register, heartbeat, tag upload and tag state; the other sends four malformed
 * inputs and checks the alarm code each yields.
 */
package com.valdanix.rfid.yycz.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.valdanix.common.protocol.ByteUtil;
import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.rfid.yycz.protocol.FrameCodec;
import com.valdanix.rfid.yycz.protocol.decoder.FrameDecoder;
import com.valdanix.rfid.yycz.protocol.packet.PacketYyczRfid;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.TestSocketUtils;

@SpringBootTest(classes = YyczRfidServerApplication.class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class YyczRfidServerApplicationTest {

    /**
     * The port is picked before the context starts so that port() can hand it to the server as
     * das.port.
     */
    private static final int PORT = TestSocketUtils.findAvailableTcpPort();

    /** Holds A6, which goes on the wire as 88 59. */
    private static final String DEVICE = "12A65678";

    @Autowired
    private Server server;

    @SpyBean
    private MsgThrower msgThrower;

    @DynamicPropertySource
    static void port(DynamicPropertyRegistry registry) {
        registry.add("das.port", () -> PORT);
    }

    @BeforeAll
    void start() {
        server.start();
    }

    /** A device frame, running number 0x0102, port 1. */
    private static byte[] frame(String code, String payloadHex) {
        PacketYyczRfid packet = new PacketYyczRfid(code);
        packet.put("runningNum", 0x0102);
        packet.put("port", 1);
        packet.setMessageBody(ByteUtil.hexStringToBytes(payloadHex));
        ByteBuffer buf = new FrameCodec().encode(packet);
        buf.flip();
        byte[] bytes = new byte[buf.remaining()];
        buf.get(bytes);
        return bytes;
    }

    /** Reads one frame up to its tail and decodes it. */
    private static PacketYyczRfid reply(Socket socket) throws IOException {
        socket.setSoTimeout(3000);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Between head and tail every AA is escaped to 88 55, so the first AA BB pair read is the
        // tail. read blocks for at most 3000 ms before throwing SocketTimeoutException.
        for (int last = 0, b = in.read(); !(last == 0xAA && b == 0xBB); last = b, b = in.read()) {
            out.write(b);
        }
        // The loop stops before writing the BB it just read, so it is added here.
        out.write(0xBB);
        EmbeddedChannel channel = new EmbeddedChannel(new FrameDecoder());
        channel.writeInbound(Unpooled.wrappedBuffer(out.toByteArray()));
        return new FrameCodec().decode(((ByteBuf) channel.readInbound()).nioBuffer());
    }

    private static String body(PacketYyczRfid packet) {
        return ByteUtil.bytesToHexString(packet.getMessageBody());
    }

    private List<IMsg> queued(int count) {
        ArgumentCaptor<IMsg> captor = ArgumentCaptor.forClass(IMsg.class);
        // The count is cumulative since the last clearInvocations, so callers ask for the running
        // total and index into all captured messages.
        verify(msgThrower, timeout(3000).times(count)).sendToQueue(captor.capture());
        return captor.getAllValues();
    }

    @Test
    void readerRegistersBeatsAndUploadsTags() throws Exception {
        try (Socket socket = new Socket("localhost", PORT)) {
            // firmware 1.2.3, hardware 4.10.0.1, type 01
            socket.getOutputStream().write(frame("0001", DEVICE + "010203040A000101"));
            // Register is answered by 0002, echoing the device's running number, with the device
            // code and result 00 as body.
            PacketYyczRfid registered = reply(socket);
            assertThat(registered.getPacketId()).isEqualTo("0002");
            assertThat(registered.getParamMap()).containsEntry("runningNum", 0x0102);
            assertThat(body(registered)).isEqualTo(DEVICE + "00");
            // A time frame 0007 follows the register reply; its body starts with the device code,
            // then the year minus 2000 in two bytes and the month in one.
            PacketYyczRfid time = reply(socket);
            assertThat(time.getPacketId()).isEqualTo("0007");
            assertThat(body(time)).startsWith(DEVICE + String.format("%04X%02X", LocalDate.now().getYear() - 2000,
                    LocalDate.now().getMonthValue()));
            // The connection message comes before the register data message, matching
            // MsgResolver's order for 0001.
            List<IMsg> msgs = queued(2);
            assertThat(msgs.get(0)).isInstanceOf(DeviceConnectionMsg.class);
            assertThat(msgs.get(1).getParams()).containsEntry("deviceCode", DEVICE)
                    .containsEntry("version", "V1.2.3-04100001").containsEntry("deviceType", "01");

            // The heartbeat is answered by 0004 echoing the device code, and again followed by a
            // 0007 time frame.
            socket.getOutputStream().write(frame("0003", DEVICE));
            PacketYyczRfid beat = reply(socket);
            assertThat(beat.getPacketId()).isEqualTo("0004");
            assertThat(body(beat)).isEqualTo(DEVICE);
            assertThat(reply(socket).getPacketId()).isEqualTo("0007");

            // two tags: type, id (6), state, battery, in time (s), out time (s)
            socket.getOutputStream().write(frame("0005", DEVICE + "02" + "01A00000000001015A6942C00000000000"
                    + "01A00000000002015A6942C00100000000"));
            PacketYyczRfid tagged = reply(socket);
            assertThat(tagged.getPacketId()).isEqualTo("0006");
            assertThat(body(tagged)).isEqualTo(DEVICE + "00");
            // Two messages from register and one from the heartbeat come first, so the tag upload
            // is the fourth, at index 3. subProtocolTime is the first tag's in time in seconds,
            // times 1000.
            IMsg tags = queued(4).get(3);
            assertThat(tags.getMsgCode()).isEqualTo("0005");
            assertThat(tags.getParams()).containsEntry("epsIdList", List.of("A00000000001", "A00000000002"))
                    .containsEntry("subProtocolTime", 0x6942C000L * 1000)
                    .containsEntry("businessDataType", "VEHICLE_RFID");
            assertThat((List<?>) tags.get("data")).hasSize(2);

            socket.getOutputStream().write(frame("0008", DEVICE + "00"));
            assertThat(queued(5).get(4).getMsgCode()).isEqualTo("0008");
            socket.setSoTimeout(500);
            // A 0008 upload is queued as the fifth message but gets no reply, so the read times
            // out after 500 ms.
            assertThatThrownBy(() -> socket.getInputStream().read()).isInstanceOf(SocketTimeoutException.class);
        }
    }

    @Test
    void badFramesGiveAlarms() throws Exception {
        byte[] beat = frame("0003", DEVICE);
        // The first 6 bytes (head, length, running number) are replaced by head, length 000C and
        // 88 11, an escape pair FrameDecoder rejects.
        byte[] badEscape = ByteUtil.hexStringToBytes("A6A8000C8811" + ByteUtil.bytesToHexString(beat).substring(12));
        byte[] badLength = beat.clone();
        // Byte 3 is the low byte of the length field; 0x40 asks for 4 + 64 bytes from a 16-byte
        // frame, so the length decoder returns null.
        badLength[3] = 0x40;
        // 2100 bytes with a head but no tail exceed the 2048 limit with no tail in range.
        byte[] tooLong = new byte[2100];
        tooLong[0] = (byte) 0xA6;
        tooLong[1] = (byte) 0xA8;
        assertThat(alarm(badEscape)).isEqualTo("6");
        assertThat(alarm(badLength)).isEqualTo("7");
        // 12 zero bytes hold no head at all.
        assertThat(alarm(new byte[12])).isEqualTo("0");
        assertThat(alarm(tooLong)).isEqualTo("4");
    }

    /**
     * Each input goes over its own socket. clearInvocations resets the count so the next call can
     * wait for exactly one message again.
     */
    private String alarm(byte[] bytes) throws IOException {
        try (Socket socket = new Socket("localhost", PORT)) {
            socket.getOutputStream().write(bytes);
            DeviceAlarmMsg alarm = (DeviceAlarmMsg) queued(1).get(0);
            clearInvocations(msgThrower);
            assertThat(alarm.getMsgCode()).isEqualTo("fix_yycz_9999");
            return alarm.getAlarmCode();
        }
    }
}
