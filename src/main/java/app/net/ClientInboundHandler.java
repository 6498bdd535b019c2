/*
 * Netty inbound handler that passes connection events and received byte arrays on to a list of
 * ConnectionListener objects and records whether the channel is active. Listeners run on the
 * channel's event loop thread in the order they were registered. Disconnect notices are held back
 * while the event loop is shutting down, so a deliberate shutdown does not look like a dropped
 * link.
 */
package app.net;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.EventLoop;

import java.util.ArrayList;
import java.util.List;

/**
 * 接受消息处理,终端往客户端发送的消息都会经过此类处理
 */
public class ClientInboundHandler extends ChannelInboundHandlerAdapter {
    public final List<ConnectionListener> listeners = new ArrayList<>();
    public boolean active = false;

    public void addListener(ConnectionListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(ConnectionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        for (ConnectionListener listener : listeners) {
            listener.onConnected();
        }
        active = true;
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        Channel channel = ctx.channel();
        EventLoop eventLoop = channel.eventLoop();
        // A group that is shutting down gracefully still closes its channels. Skipping listeners
        // then keeps owners from reacting to their own shutdown, for example by reconnecting.
        if (!eventLoop.isShutdown() && !eventLoop.isShuttingDown() && !eventLoop.isTerminated()) {
            for (ConnectionListener listener : listeners) {
                listener.onDisconnected();
            }
        }
        active = false;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        byte[] bytes;
        if (msg instanceof byte[]) {
            bytes = (byte[]) msg;
            for (ConnectionListener listener : listeners) {
                listener.onData(bytes);
            }
        }
        // Only byte[] messages, as an upstream byte-array decoder produces, reach listeners; every
        // message is still passed on to the next handler.
        super.channelRead(ctx, msg);
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        // Closing after forwarding the error leads to channelInactive, which notifies listeners if
        // the loop is still running.
        ctx.close();
    }
}
