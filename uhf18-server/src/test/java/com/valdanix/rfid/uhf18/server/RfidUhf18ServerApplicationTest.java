/*
 * Starts the UHF18 server on a free TCP port, writes raw bytes over a real socket and checks,
 * through a spy on MsgThrower, what reaches the queue. The port is registered as das.port before
 * the context starts, and the per-class test instance lets start run once. The spy is reset after
 * each test, so the counts given to queued add up across one test's writes.
 */
package com.valdanix.rfid.uhf18.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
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

@SpringBootTest(classes = RfidUhf18ServerApplication.class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class RfidUhf18ServerApplicationTest {

    private static final int PORT = TestSocketUtils.findAvailableTcpPort();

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

    /** Header, antenna 2, EPC E2 00 .. 00 nn, RSSI 0x40, two bytes not read. */
    private static byte[] frame(int last) {
        // With last 1 the EPC bytes E2, nine zeros, 12, 01 read as E20000000000000000001201.
        byte[] frame = { (byte) 0xA5, 0x5A, 2, (byte) 0xE2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x12, (byte) last, 0x40, 1, 2 };
        return frame;
    }

    private static byte[] join(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int length = all.length;
            all = Arrays.copyOf(all, length + part.length);
            System.arraycopy(part, 0, all, length, part.length);
        }
        return all;
    }

    /**
     * Waits up to three seconds for count sendToQueue calls in this test and returns all captured
     * messages in call order.
     */
    private List<IMsg> queued(int count) {
        ArgumentCaptor<IMsg> captor = ArgumentCaptor.forClass(IMsg.class);
        verify(msgThrower, timeout(3000).times(count)).sendToQueue(captor.capture());
        return captor.getAllValues();
    }

    @Test
    void tagFramesBecomeRfidMessages() throws Exception {
        try (Socket socket = new Socket("localhost", PORT)) {
            OutputStream out = socket.getOutputStream();
            // The stray 7, 7 before the header is dropped, and the socket's first frame also
            // brings a connection message, so two are queued.
            out.write(join(new byte[] { 7, 7 }, frame(1)));
            out.flush();
            List<IMsg> msgs = queued(2);
            assertThat(msgs.get(0)).isInstanceOf(DeviceConnectionMsg.class);
            assertThat(msgs.get(0).getSourceDeviceId()).isEqualTo("127.0.0.1");
            IMsg rfid = msgs.get(1);
            assertThat(rfid.getMsgCode()).isEqualTo("Rfid");
            assertThat(rfid.getSourceDeviceType()).isEqualTo("UHF18");
            assertThat(rfid.getParams()).containsEntry("epsIdList", List.of("E20000000000000000001201"))
                    .containsEntry("antenna", 2).containsEntry("rssi", 0x40)
                    .containsEntry("businessDataType", "VEHICLE_RFID");

            out.write(join(frame(2), frame(3)));
            out.flush();
            // Same connection, so each frame adds only its data message, taking the total from 2
            // to 4.
            queued(4);
            byte[] split = frame(4);
            // Seven bytes are short of the 18-byte frame, so the decoder keeps them and waits for
            // the other eleven.
            out.write(Arrays.copyOf(split, 7));
            out.flush();
            // The pause lets the server read each part on its own.
            Thread.sleep(300);
            out.write(Arrays.copyOfRange(split, 7, 18));
            out.flush();
            assertThat(queued(5).subList(2, 5)).extracting(msg -> msg.get("epsIdList"))
                    .containsExactly(List.of("E20000000000000000001202"), List.of("E20000000000000000001203"),
                            List.of("E20000000000000000001204"));

            // The header's first byte comes last; the decoder treats this cut-off match as a
            // header, drops 7, 7 and keeps 0xA5 until the rest arrives.
            out.write(new byte[] { 7, 7, (byte) 0xA5 });
            out.flush();
            Thread.sleep(300);
            out.write(Arrays.copyOfRange(frame(5), 1, 18));
            out.flush();
            assertThat(queued(6).get(5).get("epsIdList")).isEqualTo(List.of("E20000000000000000001205"));
        }
    }

    @Test
    void bytesWithNoHeaderGiveAnAlarm() throws Exception {
        try (Socket socket = new Socket("localhost", PORT)) {
            // Four bytes with no header become one error frame, so a single alarm with their hex
            // comes and no connection message.
            socket.getOutputStream().write(new byte[] { 1, 2, 3, 4 });
            DeviceAlarmMsg alarm = (DeviceAlarmMsg) queued(1).get(0);
            assertThat(alarm.getMsgCode()).isEqualTo("fix_uhf18_9999");
            assertThat(alarm.getAlarmCode()).isEqualTo("0");
            assertThat(alarm.getAlarmDescription()).isEqualTo("01020304");
        }
    }
}
