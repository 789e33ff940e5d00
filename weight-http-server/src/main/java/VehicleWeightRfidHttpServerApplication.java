/*
 * Boots the Spring application hosting the weighing RFID HTTP intake and registers it with the
 * Spring Cloud discovery client.
 */
import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;

@VortexApplication
@EnableDiscoveryClient
public class VehicleWeightRfidHttpServerApplication
{

    public static void main(final String[] args) {
        SpringApplication.run(VehicleWeightRfidHttpServerApplication.class, args);
    }
}
