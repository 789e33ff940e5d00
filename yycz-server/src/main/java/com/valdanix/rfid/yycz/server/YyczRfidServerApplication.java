/*
 * Boots Spring with a scan of all com.valdanix packages, so the shared platform beans and this
 * module's resolver and server are created, then starts the TCP server.
 */
package com.valdanix.rfid.yycz.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan("com.valdanix")
public class YyczRfidServerApplication {
	public static void main( String[] args )
    {
        ApplicationContext ctx = SpringApplication.run(YyczRfidServerApplication.class, args);
        // The server is started only after the context is fully built, so its autowired
        // dependencies are already in place.
        Server server = ctx.getBean(Server.class);
        server.start();
    }
}
