/*
 * Runs the platform's simple TCP server, using the protocol's FrameDecoder to split incoming bytes
 * into frames.
 */
package com.valdanix.rfid.yycz.server;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.rfid.yycz.protocol.decoder.FrameDecoder;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {

	@Override
	protected ByteToMessageDecoder getFrameDecoder() {
		return new FrameDecoder();
	}
	

}
