/*
 * Starts the proc application context in two runs and checks which beans exist. With consumer and
 * reconsumer group ids set, both consumers appear and the properties beans hold the given values.
 * With neither set, the context still starts without consumers, while the producer remains in both
 * runs.
 */
package com.valdanix.rfid.proc;

import static org.assertj.core.api.Assertions.assertThat;

import com.valdanix.rfid.proc.config.ConsumerProperties;
import com.valdanix.rfid.proc.config.ProcProducerProperties;
import com.valdanix.util.kafka.IProducer;
import com.valdanix.vehicle.rfid.proc.sub.DataConsumer;
import com.valdanix.vehicle.rfid.proc.sub.DataReConsumer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.BeanFactoryAnnotationUtils;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class VehicleRfidProcApplicationTest {

    /**
     * Producer settings sit on the base runner, so every run derived from it carries them.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withUserConfiguration(VehicleRfidProcApplication.class)
            .withPropertyValues("vehicle.rfid.proc.kafka.producer.bootstrapServers=localhost:9092",
                    "vehicle.rfid.proc.kafka.producer.clientId=c1");

    @Test
    void consumersFollowTheirGroupIdsAndTheProducerIsAlwaysThere() {
        // withPropertyValues returns a new runner, so these values apply to this run only and the
        // base runner keeps no group ids.
        runner.withPropertyValues("vehicle.rfid.proc.kafka.consumer.groupId=g1",
                "vehicle.rfid.proc.kafka.consumer.topic=t1", "vehicle.rfid.proc.kafka.reconsumer.groupId=g2")
                .run(ctx -> {
                    assertThat(ctx).hasSingleBean(DataConsumer.class).hasSingleBean(DataReConsumer.class);
                    assertThat(ctx.getBean(ConsumerProperties.class)).extracting("groupId", "topic")
                            .containsExactly("g1", "t1");
                    // qualifiedBeanOfType throws when no IProducer bean matches the
                    // vehicleRfidProcProducer qualifier, so a producer registered under another
                    // name fails this run.
                    assertThat(BeanFactoryAnnotationUtils.qualifiedBeanOfType(ctx.getBeanFactory(),
                            IProducer.class, "vehicleRfidProcProducer")).isNotNull();
                    assertThat(ctx.getBean(ProcProducerProperties.class)).extracting("bootstrapServers", "clientId")
                            .containsExactly("localhost:9092", "c1");
                });
        // The base runner has no group ids, so both conditional consumer beans are skipped; the
        // single IProducer shows that the producer does not depend on them.
        runner.run(ctx -> assertThat(ctx).hasNotFailed().doesNotHaveBean(DataConsumer.class)
                .doesNotHaveBean(DataReConsumer.class).hasSingleBean(IProducer.class));
    }
}
