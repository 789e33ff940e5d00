/*
 * Spring component that fills the simple message resolver role with conversions that yield
 * nothing: decoding bytes and encoding a message both return null.
 */
package com.valdanix.rfid.weight.http.server;

import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.channel.ChannelHandlerContext;

import java.nio.ByteBuffer;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 数据通过http接收，不解析tcp二进制内容
 */
@Component
public class MsgResolver implements ISimpleMsgResolver
{
    private final Logger   logger       = LoggerFactory.getLogger(MsgResolver.class);

    @Override
    public List<IMsg> bufToMsg(final ChannelHandlerContext ctx, final ByteBuffer buf) {

        // Returns null, not an empty list, for any buffer, so no message is built from socket
        // bytes.
        return null;
    }

    @Override
    public ByteBuffer msgToBuf(final IMsg msg) {

        // Encoding likewise yields null for every message.
        return null;
    }

}
