/*
 * Boots the Spring context, then gets the Server bean and starts it, after run has returned and
 * every component is wired.
 */
package com.valdanix.rfid.uhf18.server;

import com.valdanix.common.VortexApplication;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ApplicationContext;

@VortexApplication
public class RfidUhf18ServerApplication {
    public static void main(String[] args) {
    	ApplicationContext ctx = SpringApplication.run(RfidUhf18ServerApplication.class, args);
    	Server server = ctx.getBean(Server.class);
    	server.start();
    }
}
