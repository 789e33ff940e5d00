/*
 * Boots the Spring context with every component under com.valdanix, then fetches the Server bean
 * and starts it so devices can connect over TCP.
 */
package com.valdanix.rfid.hk.server;

import com.valdanix.das.core.IServer;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan("com.valdanix")
public class HkRfidServerApplication {

    public static void main(String[] args) {
        ApplicationContext ctx = SpringApplication.run(HkRfidServerApplication.class, args);

        IServer server = ctx.getBean(Server.class);
        server.start();
    }
}
