package com.valdanix.das.simple.tcp;

import com.valdanix.das.DasConfig;
import com.valdanix.das.NettyUtil;
import com.valdanix.das.bean.MsgSender;
import com.valdanix.das.bean.MsgThrower;
import com.valdanix.das.core.IServer;
import com.valdanix.das.core.InboundMsgProcessor;
import com.valdanix.das.msg.DeviceConnectionMsg;
import com.valdanix.das.msg.IMsg;
import com.valdanix.das.simple.ISimpleMsgResolver;
import com.valdanix.dms.DmsCacheKeys;
import com.valdanix.dms.dto.DasStatus;
import com.valdanix.util.redis.ICentralCacheService;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.AttributeKey;

import java.nio.ByteBuffer;
import java.util.List;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the device-access platform's TCP server: a Netty server on das.port. Each channel
 * cuts frames with a new decoder of the program's, turns them into messages with its resolver,
 * binds the channel to the device of a connection message and hands every other message to the
 * inbound processor; messages go on to the queue.
 */
public abstract class AbsSimpleTcpServer implements IServer {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbsSimpleTcpServer.class);

    private static final AttributeKey<String> DEVICE_KEY = AttributeKey.valueOf("deviceKey");

    @Autowired
    private DasConfig dasConfig;
    @Autowired
    private ISimpleMsgResolver resolver;
    @Autowired
    private InboundMsgProcessor processor;
    @Autowired
    private MsgSender msgSender;
    @Autowired
    private MsgThrower msgThrower;
    @Autowired
    private ICentralCacheService ccs;

    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;

    protected abstract ByteToMessageDecoder getFrameDecoder();

    @Override
    public void start() {
        bossGroup = new NioEventLoopGroup(1);
        workerGroup = new NioEventLoopGroup();
        new ServerBootstrap().group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(getFrameDecoder(), new FrameHandler());
                    }
                }).bind(dasConfig.getPort()).syncUninterruptibly();
        LOGGER.info("listening on TCP port {}, node {}", dasConfig.getPort(), dasConfig.getDasNodeId());
    }

    @PreDestroy
    public void stop() {
        if (bossGroup != null) {
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
        }
    }

    private synchronized DasStatus getDasStatus() {
        String key = DmsCacheKeys.getCcsKeyForDasStatus(dasConfig.getDasNodeId());
        if (!ccs.containsKey(key)) {
            ccs.putObject(key, new DasStatus());
        }
        return ccs.getObject(key, DasStatus.class);
    }

    private void bind(Channel channel, IMsg msg) {
        String deviceKey = msg.getSourceDeviceType() + msg.getSourceDeviceId();
        NettyUtil.setClientId(channel, msg.getSourceDeviceId());
        channel.attr(DEVICE_KEY).set(deviceKey);
        msgSender.register(deviceKey, channel);
        getDasStatus().getOnlineDeviceIdSet().add(deviceKey);
    }

    private class FrameHandler extends SimpleChannelInboundHandler<ByteBuf> {

        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            ByteBuffer buf = ByteBuffer.allocate(frame.readableBytes());
            frame.readBytes(buf);
            buf.flip();
            List<IMsg> msgList = resolver.bufToMsg(ctx, buf);
            if (msgList == null) {
                return;
            }
            for (IMsg msg : msgList) {
                if (msg instanceof DeviceConnectionMsg) {
                    bind(ctx.channel(), msg);
                    msgThrower.sendToQueue(msg);
                } else if (processor.processInboundMsg(msg, false)) {
                    msgThrower.sendToQueue(msg);
                }
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            String deviceKey = ctx.channel().attr(DEVICE_KEY).get();
            if (deviceKey != null) {
                msgSender.unregister(deviceKey, ctx.channel());
                getDasStatus().getOnlineDeviceIdSet().remove(deviceKey);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            LOGGER.error("channel {}: {}", ctx.channel().remoteAddress(), cause.toString(), cause);
        }
    }
}
