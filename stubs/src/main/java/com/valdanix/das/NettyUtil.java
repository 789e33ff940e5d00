package com.valdanix.das;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;

/**
 * Stand-in for the device-access platform's channel helpers: the device number bound to a channel
 * (empty until a connection message binds it) and the peer's IP.
 */
public class NettyUtil {

    private static final AttributeKey<String> CLIENT_ID = AttributeKey.valueOf("clientId");

    public static String getClientId(Channel channel) {
        String clientId = channel.attr(CLIENT_ID).get();
        return clientId == null ? "" : clientId;
    }

    public static void setClientId(Channel channel, String clientId) {
        channel.attr(CLIENT_ID).set(clientId);
    }

    public static String getChannelRemoteIP(Channel channel) {
        return ((InetSocketAddress) channel.remoteAddress()).getAddress().getHostAddress();
    }
}
