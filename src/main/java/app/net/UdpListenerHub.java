package app.net;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

/**
 * First handler of the UDP pipeline: hands every received datagram, and the socket's start, stop
 * and errors, to the registered {@link UdpListener}s.
 */
@ChannelHandler.Sharable
public class UdpListenerHub extends SimpleChannelInboundHandler<DatagramPacket> {
    private final List<UdpListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(UdpListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(UdpListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        if (ctx.channel().localAddress() instanceof InetSocketAddress) {
            InetSocketAddress local = (InetSocketAddress) ctx.channel().localAddress();
            for (UdpListener l : listeners) {
                l.onClientConnected(local.getAddress().getHostAddress(), local.getPort());
            }
        }
        super.channelActive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, DatagramPacket packet) {
        ByteBuf content = packet.content();
        byte[] data = new byte[content.readableBytes()];
        content.readBytes(data);
        InetSocketAddress sender = packet.sender();
        String ip = sender.getAddress().getHostAddress();
        for (UdpListener l : listeners) {
            l.onClientDataReceived(ip, sender.getPort(), data, data.length);
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        for (UdpListener l : listeners) {
            l.onUdpServerStopped();
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        for (UdpListener l : listeners) {
            l.onServerError();
        }
    }
}
