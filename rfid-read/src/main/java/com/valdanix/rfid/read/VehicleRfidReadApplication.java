/*
 * Entry point of the read program: SpringApplication.run starts a context from this class, whose
 * annotation supplies the configuration.
 */
package com.valdanix.rfid.read;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;

@VortexApplication
public class VehicleRfidReadApplication {

	public static void main(String[] args) {
		SpringApplication.run(VehicleRfidReadApplication.class, args);
	}
}
