/*
 * Starts the whole server application on a free port and talks to it over real sockets. It checks
 * both the XML replies written back and the messages passed to the spied MsgThrower. Dynamic
 * properties fix the port and node id before the context starts. start runs once because the test
 * instance is shared by all tests. queued gathers sendToQueue calls, and alarm clears them after
 * each check so the next case counts afresh.
 */
package com.valdanix.rfid.hk.server;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;

import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceAlarmMsg;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DasStatus;
import com.valdanix.rfid.hk.server.job.SyncTimeJob;
import com.valdanix.util.redis.ICentralCacheService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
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

@SpringBootTest(classes = HkRfidServerApplication.class)
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class HkRfidServerApplicationTest {

    /**
     * Picked when the class loads, so the same port reaches the property source and every client
     * socket.
     */
    private static final int PORT = TestSocketUtils.findAvailableTcpPort();

    @Autowired
    private Server server;

    @Autowired
    private SyncTimeJob syncTimeJob;

    @Autowired
    private ICentralCacheService ccs;

    @SpyBean
    private MsgThrower msgThrower;

    /**
     * Registered before the context is built, so the server listens on PORT and keeps its status
     * under the hk-test node id, which the time sync test reads back.
     */
    @DynamicPropertySource
    static void port(DynamicPropertyRegistry registry) {
        registry.add("das.port", () -> PORT);
        registry.add("das.nodeId", () -> "hk-test");
    }

    /**
     * The PER_CLASS lifecycle lets this non-static method run once before all tests.
     */
    @BeforeAll
    void start() {
        server.start();
    }

    /**
     * Every request has Version 1.0 and Sequence 5, and the register reply is expected to echo
     * both.
     */
    private static String request(String command, String params) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><RFIDMessage><Version>1.0</Version><Sequence>5</Sequence>"
                + "<CommandType>REQUEST</CommandType><Command>" + command + "</Command><Params>" + params
                + "</Params></RFIDMessage>";
    }

    private static String register(String deviceId) {
        return request("REGISTER", "<DevType>UHF</DevType><DeviceID>" + deviceId + "</DeviceID><Password>p</Password>"
                + "<HostSWVersion>2.1</HostSWVersion><LocalIP>10.0.0.9</LocalIP><LocalPort>5000</LocalPort>");
    }

    private static void send(Socket socket, String text) throws IOException {
        socket.getOutputStream().write(text.getBytes(StandardCharsets.US_ASCII));
    }

    /** Reads one XML document, up to its closing tag. */
    private static String reply(Socket socket) throws IOException {
        // A three-second timeout turns a missing reply into a SocketTimeoutException instead of a
        // hang.
        socket.setSoTimeout(3000);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time and stops just after the closing tag, so bytes of any later
        // reply stay unread.
        while (!out.toString(StandardCharsets.US_ASCII).endsWith("</RFIDMessage>")) {
            out.write(in.read());
        }
        return out.toString(StandardCharsets.US_ASCII);
    }

    private List<IMsg> queued(int count) {
        ArgumentCaptor<IMsg> captor = ArgumentCaptor.forClass(IMsg.class);
        // Waits up to three seconds for at least count calls, then returns every message captured
        // since the last clearInvocations, not only the newest.
        verify(msgThrower, timeout(3000).atLeast(count)).sendToQueue(captor.capture());
        return captor.getAllValues();
    }

    @Test
    void readerRegistersKeepsAliveAndReportsTags() throws Exception {
        try (Socket socket = new Socket("localhost", PORT)) {
            send(socket, register("HK0001"));
            String registered = reply(socket);
            assertThat(registered).contains("<Version>1.0</Version><Sequence>5</Sequence>",
                    "<CommandType>RESPONSE</CommandType><WhichCommand>REGISTER</WhichCommand><Status>200</Status>",
                    "<Description>Register successfully!</Description><Params><KeepAliveSeconds>30000</KeepAliveSeconds>",
                    "<NTPServerPort>7465</NTPServerPort><NTPInterval>3600</NTPInterval></Params></RFIDMessage>");

            // A keep-alive reply has status 200 but no Params block.
            send(socket, request("KEEPALIVE", "<DeviceID>HK0001</DeviceID>"));
            assertThat(reply(socket)).contains("<WhichCommand>KEEPALIVE</WhichCommand><Status>200</Status>")
                    .doesNotContain("<Params>");

            // Two items are sent, so epsIdList must hold both EPC values in report order.
            send(socket, request("INVENTORYREPORT", "<DeviceID>HK0001</DeviceID><TimeStamp>2026-12-17 10:20:30"
                    + "</TimeStamp>" + item("E200AA") + item("E200BB")));
            // Four messages: the connection message sent while the channel is still unbound, then
            // one data message each for REGISTER, KEEPALIVE and INVENTORYREPORT.
            List<IMsg> msgs = queued(4);
            assertThat(msgs).extracting(IMsg::getSourceDeviceId).containsOnly("HK0001");
            assertThat(msgs.get(0)).isInstanceOf(DeviceConnectionMsg.class);
            assertThat(msgs).extracting(IMsg::getMsgCode).containsSequence("REGISTER", "KEEPALIVE", "INVENTORYREPORT");
            // Register params are flattened into the data message, so deviceID and localPort are
            // plain keys, with the port kept as text.
            assertThat(msgs.get(1).getParams()).containsEntry("deviceID", "HK0001").containsEntry("localPort", "5000");
            IMsg report = msgs.get(3);
            assertThat(report.getParams()).containsEntry("epsIdList", List.of("E200AA", "E200BB"))
                    .containsEntry("businessDataType", "VEHICLE_RFID");
            // The TimeStamp text is parsed as yyyy-MM-dd HH:mm:ss, so year, hour and second come
            // straight from the value sent above.
            assertThat((Date) report.get("subProtocolTime")).hasYear(2026).hasHourOfDay(10).hasSecond(30);

            // The inventory report gets no reply, so a further read must time out.
            socket.setSoTimeout(500);
            assertThatThrownBy(() -> socket.getInputStream().read()).isInstanceOf(SocketTimeoutException.class);
        }
    }

    private static String item(String epc) {
        return "<OpResultItem><AntennaID>1</AntennaID><EPC>" + epc + "</EPC><RSSI>-50</RSSI>"
                + "<Frequency>920</Frequency><TID>T</TID></OpResultItem>";
    }

    /**
     * One device stays connected while a second registers and then disconnects. The cached status
     * must drop only the closed one before the sync job pushes TIMESYNC.
     */
    @Test
    void connectedDevicesGetTheTimeSync() throws Exception {
        try (Socket online = new Socket("localhost", PORT)) {
            send(online, register("SYNC01"));
            reply(online);
            try (Socket gone = new Socket("localhost", PORT)) {
                send(gone, register("GONE01"));
                reply(gone);
            }
            DasStatus status = ccs.getObject(DmsCacheKeys.getCcsKeyForDasStatus("hk-test"), DasStatus.class);
            // Online ids are RFHKW joined to the device id. The loop checks up to fifty times, 100
            // ms apart, while the closed device is still listed.
            for (int i = 0; i < 50 && status.getOnlineDeviceIdSet().contains("RFHKWGONE01"); i++) {
                Thread.sleep(100);
            }
            assertThat(status.getOnlineDeviceIdSet()).doesNotContain("RFHKWGONE01");
            assertThat(status.getOnlineDeviceIdSet()).contains("RFHKWSYNC01");

            // Runs the job directly rather than on its schedule. The Datetime must be twelve
            // digits, a dot and two more.
            syncTimeJob.run();
            assertThat(reply(online)).contains("<CommandType>REQUEST</CommandType><Command>TIMESYNC</Command>")
                    .containsPattern("<Params><Datetime>\\d{12}\\.\\d{2}</Datetime></Params>");
        }
    }

    /**
     * Each case uses a new socket, and each must give a distinct alarm code, with the bytes sent
     * shown in hex as the description.
     */
    @Test
    void badDataGivesAnAlarm() throws Exception {
        try (Socket socket = new Socket("localhost", PORT)) {
            send(socket, "hello");
            assertThat(alarm()).containsExactly("0", "68656C6C6F");
        }
        try (Socket socket = new Socket("localhost", PORT)) {
            send(socket, "</RFIDMessage><?xml");
            assertThat(alarm()).containsExactly("5", "3C2F524649444D6573736167653E3C3F786D6C");
        }
        try (Socket socket = new Socket("localhost", PORT)) {
            // A declaration followed by thousands of spaces and no closing tag. Only the code is
            // checked, since the description would be long.
            send(socket, "<?xml" + " ".repeat(10235));
            assertThat(alarm()).first().isEqualTo("4");
        }
    }

    /**
     * Takes the newest captured message, which must be an alarm with the shared hk_9999 code. It
     * then clears the spy so the next case waits for its own alarm.
     */
    private List<String> alarm() {
        List<IMsg> msgs = queued(1);
        DeviceAlarmMsg alarm = (DeviceAlarmMsg) msgs.get(msgs.size() - 1);
        assertThat(alarm.getMsgCode()).isEqualTo("hk_9999");
        clearInvocations(msgThrower);
        return List.of(alarm.getAlarmCode(), alarm.getAlarmDescription());
    }
}
