/*
 * Provides the TCP server. It adds only its frame decoder and inherits everything else from
 * AbsSimpleTcpServer.
 */
package com.valdanix.rfid.uhf18.server;

import com.valdanix.das.simple.tcp.AbsSimpleTcpServer;
import com.valdanix.rfid.uhf18.protocol.FrameDecoder;

import io.netty.handler.codec.ByteToMessageDecoder;

import org.springframework.stereotype.Component;

@Component
public class Server extends AbsSimpleTcpServer {

    @Override
    protected ByteToMessageDecoder getFrameDecoder() {
        // A new instance on each call, because a ByteToMessageDecoder keeps buffered bytes as its
        // own state.
        return new FrameDecoder();
    }
}
