/*
 * Checks which IRfidReadService implementation the read context picks from its settings, in three
 * separate runs: TSDB credentials give the TSDB service and client, a MongoDB URI gives the Mongo
 * service, and no settings give neither service nor client, without failing the context.
 */
package com.valdanix.rfid.read;

import static org.assertj.core.api.Assertions.assertThat;

import com.baidubce.services.tsdb.TsdbClient;
import com.valdanix.vehicle.rfid.read.service.IRfidReadService;
import com.valdanix.vehicle.rfid.read.service.impl.RfidMongoReadService;
import com.valdanix.vehicle.rfid.read.service.impl.RfidTsdbReadService;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class VehicleRfidReadApplicationTest {

    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(VehicleRfidReadApplication.class);

    @Test
    void readServicesFollowTheirSettings() {
        runner.withPropertyValues("tsdb.accessKey=ak", "tsdb.accessSecret=sk", "tsdb.endpoint=localhost")
                .run(ctx -> {
                    assertThat(ctx.getBean(IRfidReadService.class)).isInstanceOf(RfidTsdbReadService.class);
                    assertThat(ctx.getBean(TsdbClient.class).getEndpoint().getHost()).isEqualTo("localhost");
                });
        // Only the Mongo URI is set here; each withPropertyValues call builds a new runner, so the
        // tsdb values from the first run do not carry over.
        runner.withPropertyValues("spring.data.mongodb.uri=mongodb://localhost/rfid")
                .run(ctx -> assertThat(ctx.getBean(IRfidReadService.class)).isInstanceOf(RfidMongoReadService.class));
        runner.run(ctx -> assertThat(ctx).hasNotFailed().doesNotHaveBean(IRfidReadService.class)
                .doesNotHaveBean(TsdbClient.class));
    }
}
