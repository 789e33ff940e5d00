/*
 * Entry point that passes this annotated class and the command-line arguments to SpringApplication
 * to start the service.
 */
package com.valdanix.rfid.proc;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class VehicleRfidProcApplication {

    public static void main(String[] args) {
        SpringApplication.run(VehicleRfidProcApplication.class, args);
    }
}
