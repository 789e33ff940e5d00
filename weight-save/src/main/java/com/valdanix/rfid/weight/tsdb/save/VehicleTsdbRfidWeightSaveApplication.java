/*
 * Starts the service as a Spring Boot application, using this VortexApplication-annotated class as
 * the primary source and passing command-line arguments through.
 */
package com.valdanix.rfid.weight.tsdb.save;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class VehicleTsdbRfidWeightSaveApplication {
    public static void main(String[] args) {
        SpringApplication.run(VehicleTsdbRfidWeightSaveApplication.class, args);
    }
}
