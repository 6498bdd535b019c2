/*
 * TCP client that opens a Netty connection from a dedicated Android HandlerThread and sends raw
 * byte arrays queued as Handler messages. connectTo records the target, posts a connect message
 * and blocks the caller for up to 30 seconds on a latch that onConnected releases. Each connect
 * builds a fresh event loop group and ClientInboundHandler and copies in the stored listeners.
 * This client registers itself as well, so drops and failed attempts schedule another connect one
 * second later. Connects and sends run one at a time on the single work thread.
 */
package app.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.bytes.ByteArrayDecoder;
import io.netty.handler.codec.bytes.ByteArrayEncoder;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * TCP client
 */
public class TcpClient implements ConnectionListener {

    /**
     * Created on the first getInstance call; the constructor is public, and each instance starts
     * its own work thread.
     */
    public static TcpClient instance;

    public final String TAG = TcpClient.class.getSimpleName();
    public final String DATA_KEY = "vehicle_data";
    public final int MSG_RECONNECT = 0x01;
    public final int MSG_SEND = 0x02;

    /**
     * Kept here because the inbound handler is replaced on every connect; connect copies these
     * onto each new one.
     */
    public final List<ConnectionListener> listeners = new ArrayList<>();
    public NioEventLoopGroup eventLoopGroup;
    public ClientInboundHandler clientHandler;
    public Channel channel;
    public String host;
    public CountDownLatch connectLatch;
    public int port;

    public TcpClient() {
        initThreads();
    }

    public static synchronized TcpClient getInstance() {
        if (instance == null) {
            instance = new TcpClient();
        }
        return instance;
    }

    @Override
    public void onConnected() {
        if (connectLatch != null) {
            connectLatch.countDown();
        }
    }

    @Override
    public void onDisconnected() {
        // Reached only when the channel goes inactive while its event loop is still running, so
        // disconnect, which shuts the group down first, does not trigger it.
        this.postReconnect();
    }

    @Override
    public void onData(byte[] data) {

    }

    public final void initThreads() {
        this.host = "";
        this.port = -1;

        // work thread
        HandlerThread workThread = new HandlerThread(TcpClient.class.getName());
        workThread.start();
        this.workHandler = new Handler(workThread.getLooper(), this.callback);
    }

    /**
     * This initializer runs before the constructor body, so initThreads' assignment is not
     * overwritten; callback is likewise set before initThreads uses it.
     */
    public Handler workHandler = null;

    public final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT: {
                    TcpClient.this.connect();
                    break;
                }
                case MSG_SEND: {
                    byte[] data = msg.getData().getByteArray(DATA_KEY);
                    try {
                        // sync blocks the work thread until the write finishes, so queued sends
                        // and reconnects wait behind it; a failed write schedules a reconnect.
                        if (channel != null && channel.isOpen()) {
                            // 用户可以选择client.channel().write()继续发起写操作，最后在其他的线程中进行flush调用进行发送操作
                            TcpClient.this.channel.writeAndFlush(data).sync();
                        } else {
                            Logger.debug(TAG, "the channel was null or closed");
                        }
                    } catch (Exception e) {
                        TcpClient.this.postReconnect();
                        e.printStackTrace();
                    }
                    break;
                }
            }
            return true;
        }
    };

    public void connectTo(String host, int port) {
        // Rejects an empty host or any port below 1025 without a log line; connectTo(host, 80),
        // for example, returns at once and changes nothing.
        if (TextUtils.isEmpty(host) || port < 1025) return;
        if (this.channel != null && this.channel.isOpen() && this.channel.isActive()) {
            Logger.debug(this.TAG, "client is activing " + this.channel.isActive());
            Logger.debug(this.TAG, "client active " + this.channel.remoteAddress().toString());
            String current_host = ((InetSocketAddress) this.channel.remoteAddress()).getAddress().getHostAddress();
            int current_port = ((InetSocketAddress) this.channel.remoteAddress()).getPort();
            // The current target is read back from the live socket, with the host in numeric text
            // form; an identical target keeps the open connection.
            if (current_port == port && TextUtils.equals(host, current_host)) {
                return;
            }
            // The group is shut down before the channel closes, so dropping the old link schedules
            // no reconnect.
            this.disconnect();
        }
        this.host = host;
        this.port = port;
        Logger.debug(this.TAG, "client connect server " + host + "/" + port);
        // The latch is created before the connect message is posted, so a connection that
        // completes first still finds a latch to count down.
        this.connectLatch = new CountDownLatch(1);
        this.workHandler.sendEmptyMessage(MSG_RECONNECT);

        try {
            // The result of the wait is ignored, so callers learn the outcome from isConnected. If
            // called on the work thread itself, it waits the full 30 seconds, because the connect
            // message cannot run until it returns.
            this.connectLatch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the work thread.
     */
    public final void connect() {
        // Each attempt builds a new handler and event loop group; listeners are copied onto the
        // handler before the connect starts.
        if (this.channel != null && this.channel.isActive() && this.channel.isOpen()) {
            return;
        }
        if (this.eventLoopGroup != null) {
            this.eventLoopGroup.shutdownGracefully();
        }
        this.clientHandler = new ClientInboundHandler();
        //work thread
        this.eventLoopGroup = new NioEventLoopGroup();
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.group(this.eventLoopGroup);
        bootstrap.option(ChannelOption.SO_BACKLOG, 1024);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap.handler(new ChannelInitializer() {
            @Override
            public void initChannel(Channel channel) {
                initPipeline((SocketChannel) channel);
            }

            public void initPipeline(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                // ByteArrayDecoder turns each received buffer into a byte[] without framing, so
                // one message may arrive split across reads or merged with another.
                pipeline.addLast("bytesDecoder", new ByteArrayDecoder());
                pipeline.addLast("bytesEncoder", new ByteArrayEncoder());
                pipeline.addLast(clientHandler);
            }
        });

        try {
            if (this.channel == null || !this.channel.isActive() || !this.channel.isOpen()) {
                // Listeners are added before the connect so channelActive reaches them. This
                // client goes first, so the connectTo latch is released before the others run.
                this.clientHandler.addListener(this);
                for (ConnectionListener l : this.listeners) {
                    this.clientHandler.addListener(l);
                }
                this.channel = bootstrap.connect(new InetSocketAddress(this.host, this.port)).sync().channel();
                this.channel.closeFuture().await(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every failed attempt posts another one, so attempts repeat about once per second
            // until one succeeds.
            this.eventLoopGroup.shutdownGracefully();
            this.postReconnect();
            Logger.debug(this.TAG, "client connection exception,do reconnect");
        }
    }

    public boolean isConnected() {
        return this.channel != null && this.channel.isActive();
    }

    public void disconnect() {
        try {
            if (this.eventLoopGroup != null) {
                this.eventLoopGroup.shutdownGracefully().await(500);
            }
            if (this.channel != null) {
                this.channel.close().await(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(ConnectionListener listener) {
        // Registers the listener on the current handler, if any, and in the stored list that later
        // connects copy; a repeated listener is stored once.
        if (this.clientHandler != null) {
            this.clientHandler.addListener(listener);
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(ConnectionListener listener) {
        if (this.clientHandler != null) {
            this.clientHandler.removeListener(listener);
        }
        if (this.listeners != null) {
            this.listeners.remove(listener);
        }
    }

    public void sendDelayed(final byte[] data, long delay) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        message.what = MSG_SEND;
        bundle.putByteArray(this.DATA_KEY, data);
        message.setData(bundle);
        // The bytes are sent on the work thread after delay milliseconds, and dropped with a log
        // line if the channel is not open by then.
        this.workHandler.sendMessageDelayed(message, delay);
    }

    public final void postReconnect() {
        this.workHandler.sendEmptyMessageDelayed(MSG_RECONNECT, 1000);
    }
}
