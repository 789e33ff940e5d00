package com.valdanix.das.bean;

import com.valdanix.das.msg.DeviceMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;

import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the device-access platform's sender: finds the channel of the target device,
 * encodes the message with the program's resolver and writes it.
 */
@Component
public class MsgSender {

    private static final Logger LOGGER = LoggerFactory.getLogger(MsgSender.class);

    private final Map<String, Channel> channels = new ConcurrentHashMap<>();

    @Autowired(required = false)
    private ISimpleMsgResolver resolver;

    public void register(String deviceKey, Channel channel) {
        channels.put(deviceKey, channel);
    }

    public void unregister(String deviceKey, Channel channel) {
        channels.remove(deviceKey, channel);
    }

    public void sendMsg(DeviceMsg msg) {
        Channel channel = channels.get(msg.getTargetDeviceType() + msg.getTargetDeviceId());
        if (channel == null) {
            LOGGER.warn("no channel for {}{}, {} not sent", msg.getTargetDeviceType(), msg.getTargetDeviceId(),
                    msg.getMsgCode());
            return;
        }
        ByteBuffer buf = resolver.msgToBuf(msg);
        if (buf == null) {
            return;
        }
        // encoders leave the position at the limit
        buf.flip();
        channel.writeAndFlush(Unpooled.wrappedBuffer(buf));
    }
}
