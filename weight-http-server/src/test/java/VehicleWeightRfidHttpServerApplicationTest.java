/*
 * Posts JSON arrays of weighbridge records to the receive endpoint through MockMvc. It checks the
 * success flag of the reply and, through a spy on MsgThrower, the device messages queued. The spy
 * is reset after each test, so its call counts cover one test only.
 */
import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.msg.IMsg;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(classes = VehicleWeightRfidHttpServerApplication.class)
@AutoConfigureMockMvc
class VehicleWeightRfidHttpServerApplicationTest {

    private static final String URL = "/device/data/acs/vehicle/weightrfid/receive";

    @Autowired
    private MockMvc mvc;

    @SpyBean
    private MsgThrower msgThrower;

    private void receive(String json, boolean success) throws Exception {
        mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content(json))
                .andExpect(jsonPath("$.success").value(success));
    }

    @Test
    void eachRecordGoesToTheQueueAsADeviceMessage() throws Exception {
        // The first record fills every field; the second has only a device id and a gross weight,
        // so optional fields may be left out.
        receive("[{\"deviceId\":\"WEIGH00012\",\"weightSubDeviceId\":\"s1\",\"time\":1765000000000,"
                + "\"rfidCardId\":\"E280\",\"grossWeight\":30.5,\"tareWeight\":10.0,\"netWeight\":20.5,"
                + "\"weightTotalWeight\":100.0,\"weightTotalCount\":3,\"weightNo\":\"W1\"},"
                + "{\"deviceId\":\"SCALE7\",\"grossWeight\":31.0}]", true);

        ArgumentCaptor<IMsg> captor = ArgumentCaptor.forClass(IMsg.class);
        // One message per record, in the order of the array.
        verify(msgThrower, times(2)).sendToQueue(captor.capture());
        List<IMsg> msgs = captor.getAllValues();
        DeviceMsg first = (DeviceMsg) msgs.get(0);
        assertThat(first.getMsgCode()).isEqualTo("999");
        // The expected split of WEIGH00012 and SCALE7 puts the first five characters in the device
        // type and the rest in the device id.
        assertThat(first.getSourceDeviceType()).isEqualTo("WEIGH");
        assertThat(first.getSourceDeviceId()).isEqualTo("00012");
        // The expected params rename weightSubDeviceId, time, weightTotalCount and
        // weightTotalWeight, and wrap rfidCardId in a one-element list.
        assertThat(first.getParams()).containsEntry("subDeviceId", "s1")
                .containsEntry("subProtocolTime", 1765000000000L).containsEntry("epsIdList", List.of("E280"))
                .containsEntry("grossWeight", 30.5).containsEntry("tareWeight", 10.0)
                .containsEntry("netWeight", 20.5).containsEntry("totalCount", 3)
                .containsEntry("totalWeight", 100.0).containsEntry("weightNo", "W1")
                .containsEntry("businessDataType", "VEHICLE_RFID_WEIGHT");
        assertThat(first.getTag()).isEqualTo("VEHICLE_RFID_WEIGHT");
        assertThat(msgs.get(1).getSourceDeviceType()).isEqualTo("SCALE");
        assertThat(msgs.get(1).getSourceDeviceId()).isEqualTo("7");
        // With no rfidCardId the expected params carry no epsIdList key at all.
        assertThat(msgs.get(1).getParams()).doesNotContainKey("epsIdList");
    }

    @Test
    void aShortDeviceIdFailsAndAnEmptyListSendsNothing() throws Exception {
        // A two-character id is shorter than the five-character type, so the reply must say false
        // and carry the expected index-error text as msg.
        mvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON).content("[{\"deviceId\":\"WE\"}]"))
                .andExpect(jsonPath("$.success").value(false))
                .andExpect(jsonPath("$.msg").value("begin 0, end 5, length 2"));
        receive("[]", true);
        // Covers both requests together: neither the failed record nor the empty array may reach
        // the queue.
        verify(msgThrower, never()).sendToQueue(any());
    }
}
