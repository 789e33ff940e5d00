/*
 * Feeds the weight save application a three-line record file at start-up and checks, through a spy
 * on the DAO, what it stores. The file is written and its path registered as
 * vehicle.rfid.weight.input before the context starts. RfidWeightFileConsumer is only created when
 * that property is set, and it reads the file as it starts. The second part then calls the save
 * service directly, with the DAO set to fail.
 */
package com.valdanix.rfid.weight.tsdb.save;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doThrow;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.valdanix.vehicle.rfid.weight.base.save.service.IRfidWeightSaveService;
import com.valdanix.vehicle.rfid.weight.dto.RfidWeightDataDto;
import com.valdanix.vehicle.rfid.weight.tsdb.dao.RfidWeightDataDao;
import com.valdanix.vehicle.rfid.weight.tsdb.model.RfidWeightData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

@SpringBootTest(classes = VehicleTsdbRfidWeightSaveApplication.class)
class VehicleTsdbRfidWeightSaveApplicationTest {

    /**
     * Set when the test class initializes, before the context starts and reads the file, so it is
     * a lower bound for createTime.
     */
    private static final Date BEFORE = new Date();

    @SpyBean
    private RfidWeightDataDao dao;

    @Autowired
    private IRfidWeightSaveService saveService;

    @DynamicPropertySource
    static void input(DynamicPropertyRegistry registry) throws Exception {
        Path file = Files.createTempFile("weights", ".jsonl");
        Files.writeString(file, "{\"deviceId\":\"WEIGH00012\",\"weightSubDeviceId\":\"s1\",\"time\":1765000000000,"
                + "\"rfidCardId\":\"E280\",\"grossWeight\":30.5,\"tareWeight\":10.0,\"netWeight\":20.5,"
                + "\"weightTotalWeight\":100.0,\"weightTotalCount\":3,\"weightNo\":\"W1\"}\n"
                + "not json\n{\"deviceId\":\"WEIGH00013\"}\n");
        registry.add("vehicle.rfid.weight.input", file::toString);
    }

    @Test
    void eachRecordReadAtStartIsSavedWithItsCreateTime() throws Exception {
        ArgumentCaptor<RfidWeightData> captor = ArgumentCaptor.forClass(RfidWeightData.class);
        // Only two saves: the not json line fails to parse and is skipped, while the third line
        // parses with every field but deviceId null.
        verify(dao, times(2)).save(captor.capture());
        RfidWeightData data = captor.getAllValues().get(0);
        assertThat(data).extracting("deviceId", "weightSubDeviceId", "time", "rfidCardId", "grossWeight",
                "tareWeight", "netWeight", "weightTotalWeight", "weightTotalCount", "weightNo")
                .containsExactly("WEIGH00012", "s1", 1765000000000L, "E280", 30.5, 10.0, 20.5, 100.0, 3, "W1");
        assertThat(data.getCreateTime()).isBetween(BEFORE, new Date(), true, true);
        assertThat(captor.getAllValues().get(1).getDeviceId()).isEqualTo("WEIGH00013");

        // a failing save is logged and swallowed
        clearInvocations(dao);
        // The cleared invocations drop the two start-up saves, so the verify below counts only
        // this call.
        doThrow(new IllegalStateException("tsdb down")).when(dao).save(any());
        saveService.save(new RfidWeightDataDto());
        verify(dao).save(any());
    }
}
