/*
 * Runs the shared simple TCP server, supplying a new protocol Decoder as the frame decoder each
 * time one is requested.
 */
package com.valdanix.rfid.hk.server;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.rfid.hk.protocol.Decoder;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {

    @Override
    protected ByteToMessageDecoder getFrameDecoder() {
        return new Decoder();
    }
}
