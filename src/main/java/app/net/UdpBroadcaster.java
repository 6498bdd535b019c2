/*
 * UDP endpoint on Netty that binds a local port for receiving and sends byte arrays to any host
 * and port. listen starts a worker thread and a connect thread, then builds the bootstrap on the
 * connect thread, binds, and stays blocked there until the channel closes. sendData queues data as
 * a Handler message, and the worker wraps it in a DatagramPacket for the target carried in that
 * message. The channel is static and shared. stop shuts the group, closes the channel and discards
 * both threads and their queues, so listen must run again before further sends.
 */
package app.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.log.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.DatagramPacket;
import io.netty.channel.socket.nio.NioDatagramChannel;
import io.netty.handler.codec.MessageToMessageEncoder;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

public class UdpBroadcaster {
    /**
     * Created eagerly, so getInstance builds a new one only if this field has been set to null.
     */
    public static UdpBroadcaster instance = new UdpBroadcaster();
    /**
     * Static, so every instance shares it; null until a bind in listen completes.
     */
    public static Channel channel;
    public final String TAG = this.getClass().getName();
    public final int MSG_INIT = 0x01;
    public final int MSG_SEND = 0x02;
    public final String DATA_KEY = "data";
    public final List<UdpListener> listeners = new ArrayList<>();
    public HandlerThread connectThread;
    public Handler connectHandler;
    public NioEventLoopGroup eventLoopGroup;
    public Bootstrap bootstrap;
    /**
     * Default target for String writes, the limited broadcast address; sendData overwrites both
     * fields.
     */
    public String host = "255.255.255.255";
    public int port = 7811;
    public UdpListenerHub listenerHub;
    public HandlerThread workerThread = null;
    public Handler workerHandler = null;
    public final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only MSG_SEND is handled; any other code, MSG_INIT included, throws
            // IllegalStateException on the worker thread.
            switch (msg.what) {
                case MSG_SEND: {
                    byte[] data = msg.getData().getByteArray(DATA_KEY);
                    String targetHost = msg.getData().getString("host");
                    int targetPort = msg.getData().getInt("port");
                    try {
                        if (channel != null && channel.isOpen()) {
                            // Null or empty data is dropped without a log line.
                            if (data == null || data.length == 0) {
                                return true;
                            }
                            // 用户可以选择client.channel().write()继续发起写操作，最后在其他的线程中进行flush调用进行发送操作
                            DatagramPacket pk = new DatagramPacket(
                                    Unpooled.copiedBuffer(data),
                                    new InetSocketAddress(targetHost, targetPort)
                            );
                            // copiedBuffer copies the array when the packet is built, and sync
                            // blocks the worker until the datagram is written; failures are only
                            // printed.
                            channel.writeAndFlush(pk).sync();
                        } else {
                            Logger.debug(TAG, "the channel was null or closed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                default: {
                    throw new IllegalStateException("Unexpected value: " + msg.what);
                }
            }
            return true;
        }
    };

    public UdpBroadcaster() {
    }

    /**
     * 返回单例模式的对象
     *
     * @return UdpBroadcaster对象
     */
    public static UdpBroadcaster getInstance() {
        if (instance == null) {
            instance = new UdpBroadcaster();
        }
        return instance;
    }

    public final void startThreads() {
        // work thread init
        this.workerThread = new HandlerThread(UdpBroadcaster.class.getName());
        this.workerThread.start();
        // Each call starts two new threads; only the worker has a callback, while the connect
        // handler just runs posted Runnables.
        this.workerHandler = new Handler(this.workerThread.getLooper(), this.callback);

        this.connectThread = new HandlerThread("ConnectThread");
        this.connectThread.start();
        this.connectHandler = new Handler(this.connectThread.getLooper());
    }

    public final void initBootstrap() {
        // A new hub and group are made on every call, and the stored listeners are copied into the
        // new hub at the end.
        this.listenerHub = new UdpListenerHub();
        this.bootstrap = new Bootstrap();
        this.eventLoopGroup = new NioEventLoopGroup();
        // SO_BROADCAST must be set for the socket to send to a broadcast address such as the
        // default host.
        this.bootstrap.group(this.eventLoopGroup)
                .channel(NioDatagramChannel.class)
                .option(ChannelOption.SO_BROADCAST, true)
                .handler(new ChannelInitializer() {
                    @Override
                    public void initChannel(Channel channel) {
                        initPipeline((NioDatagramChannel) channel);
                    }

                    public void initPipeline(NioDatagramChannel ch) {
                        ChannelPipeline pipeline = ch.pipeline();
                        // Inbound datagrams reach listenerHub. Outbound writes pass the encoder,
                        // which takes only Strings, so DatagramPackets from the worker go through
                        // unchanged.
                        pipeline.addLast(listenerHub).addLast(new MessageToMessageEncoder() {
                            public void encodeString(ChannelHandlerContext ctx, String msg, List<Object> out) {
                                System.out.println(msg);
                                byte[] sendBytes = msg.getBytes(CharsetUtil.UTF_8);
                                if (sendBytes != null && sendBytes.length > 0) {
                                    // Each String goes out as UTF-8 to whatever host and port hold
                                    // at encode time, which is the target of the latest sendData
                                    // call.
                                    ByteBuf buf = ctx.alloc().buffer(sendBytes.length);
                                    buf.writeBytes(sendBytes);
                                    //发送时候,必须是DatagramPacket类型.
                                    out.add(new DatagramPacket(buf, new InetSocketAddress(host, port)));
                                }
                            }

                            @Override
                            public boolean acceptOutboundMessage(Object msg) throws Exception {
                                return msg instanceof String;
                            }

                            @Override
                            public void encode(ChannelHandlerContext ctx, Object msg, List out) {
                                encodeString(ctx, (String) msg, out);
                            }
                        });
                    }
                });
        for (UdpListener l : this.listeners) {
            this.listenerHub.addListener(l);
        }
    }

    public void stop() {
        // Shuts the group and closes the channel without waiting. quitSafely then ends each looper
        // after the messages already due, and any queued messages left are cleared.
        if (this.eventLoopGroup != null) {
            this.eventLoopGroup.shutdownGracefully();
        }
        if (channel != null) {
            channel.close();
        }
        if (this.workerThread != null) {
            this.workerThread.quitSafely();
            this.workerThread = null;
        }
        if (this.connectThread != null) {
            this.connectThread.quitSafely();
            this.connectThread = null;
        }
        if (this.connectHandler != null) {
            this.connectHandler.removeCallbacksAndMessages(null);
            this.connectHandler = null;
        }
        if (this.workerHandler != null) {
            this.workerHandler.removeCallbacksAndMessages(null);
            this.workerHandler = null;
        }
    }

    public void addListener(UdpListener listener) {
        if (this.listenerHub != null) {
            this.listenerHub.addListener(listener);
        }
        // The stored list lets the next initBootstrap copy the listener into its new hub; a
        // repeated listener is stored once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(UdpListener listener) {
        if (this.listenerHub != null) {
            this.listenerHub.removeListener(listener);
        }
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }
    }

    /**
     * 发送UDP消息
     *
     * @param data 待发送的内容
     */
    public void sendData(String host, int port, byte[] data, long delay) {
        // Host and port are stored on the instance and also carried with each message, so a queued
        // earlier send still goes to its own target.
        this.host = host;
        this.port = port;
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = MSG_SEND;
        bundle.putByteArray(this.DATA_KEY, data);
        bundle.putString("host", host);
        bundle.putInt("port", port);
        message.setData(bundle);
        // workerHandler exists only between listen and stop, so a call outside that window throws
        // a NullPointerException; delay is in milliseconds.
        this.workerHandler.sendMessageDelayed(message, delay);
    }

    public void listen(final int port) {
        this.startThreads();
        this.connectHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    initBootstrap();
                    // bind(port) listens on all local addresses. closeFuture().sync() then holds
                    // the connect thread for the channel's whole life, and the finally block shuts
                    // the group when the channel closes or binding fails.
                    channel = bootstrap.bind(port).sync().channel();
                    channel.closeFuture().sync();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    eventLoopGroup.shutdownGracefully();
                }
            }
        });

        // listen returns before the bind runs, so a send issued right away may find channel null
        // and only log.
        System.out.println("---------------return----------------");
    }
}
