/*
 * Singleton client that keeps a Netty TCP connection to a vehicle data service and sends it
 * newline-terminated JSON. All connection and send work runs as messages on one HandlerThread.
 * connect checks the address, arms a one-second MSG_DISCONNECT watchdog and posts MSG_CONNECT.
 * openConnection builds the pipeline and blocks until connected. MSG_SEND writes a payload from
 * buildPayload. The client listens on its channel handler so it can cancel the watchdog once
 * connected and schedule a reconnect after a disconnect.
 */
package zalnobex;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.log.Logger;
import json.JsonUtils;

import com.raldarex.vehicle.service.VehicleDataType;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LineBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 车辆数据的客户端类
 */
public class VehicleClient implements VehicleDataListener {

    public final String TAG = VehicleClient.class.getSimpleName();

    /**
     * Created lazily by getInstance.
     */
    public static VehicleClient instance;

    /**
     * Bundle keys for MSG_SEND; extraDataKey and extraPreStartParamsKey are also used as JSON
     * field names in buildPayload.
     */
    public final String actionDataTypeKey = "action_data_type";
    public final String vehicleDataKey = "vehicle_data";
    public final String extraDataKey = "extra_data";
    public final String extraPreStartParamsKey = "extra_pre_start_parameters";

    /**
     * Message codes for the handler thread: connect attempt, send, and connection watchdog.
     */
    public final int MSG_CONNECT = 1;
    public final int MSG_SEND = 2;
    public final int MSG_DISCONNECT = 3;

    /**
     * Address from the last accepted connect call, reused by openConnection, by the watchdog and
     * by scheduled reconnects.
     */
    public String host;
    public int port;
    public NioEventLoopGroup eventLoopGroup;
    public VehicleChannelHandler dataHandler;
    /**
     * Bound to a dedicated HandlerThread, so the blocking sync calls in the callback hold up only
     * that thread.
     */
    public Handler handler = null;

    /**
     * Set to true by connect and cleared by onConnected or by the watchdog; compareAndSet lets the
     * watchdog act at most once per armed attempt.
     */
    public final AtomicBoolean reconnecting = new AtomicBoolean();

    /**
     * The client's own listeners, copied onto each new VehicleChannelHandler in openConnection.
     */
    public final List listeners = new ArrayList();

    /**
     * Channel from the last successful connect in openConnection; null until then.
     */
    public Channel channel;

    /**
     * 回调
     **/
    public final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECT:
                    openConnection();
                    break;
                case MSG_SEND: {
                    // Messages from sendRequest carry no extra data or parameters, so those two
                    // values come back null.
                    int actionDateType = msg.getData().getInt(actionDataTypeKey);
                    String vehicleData = msg.getData().getString(vehicleDataKey);
                    String extraData = msg.getData().getString(extraDataKey);
                    String[] extraPreStartParameters = msg.getData().getStringArray(extraPreStartParamsKey);

                    try {
                        // With no live channel the send is only logged and dropped, with no retry.
                        if (channel == null || !channel.isOpen() || !channel.isActive()) {
                            Logger.debug(TAG, "the channel was null or closed");
                        } else {
                            // sync blocks until the write completes; a failure lands in the catch,
                            // which schedules a reconnect.
                            channel.writeAndFlush(buildPayload(actionDateType, vehicleData, extraData, extraPreStartParameters)).sync();
                        }
                    } catch (Exception e) {
                        scheduleReconnect();
                        e.printStackTrace();
                    }
                    break;
                }
                // Watchdog posted one second after connect. It runs on the same thread as
                // openConnection, so it is handled only after a blocking connect attempt has
                // returned. If onConnected has not cleared the flag by then, it closes the channel
                // and event loop group and calls connect again, which arms a new watchdog.
                case MSG_DISCONNECT: {
                    // 连接在超时后仍未建立时，关闭并重新连接
                    if (reconnecting.compareAndSet(true, false)) {
                        if (channel != null) {
                            channel.close();
                        }
                        if (eventLoopGroup != null) {
                            eventLoopGroup.shutdownGracefully();
                        }
                        connect(host, port);
                    }
                    break;
                }
            }
            // Returning true marks every message as handled here.
            return true;
        }
    };

    /**
     * 构造函数
     */
    public VehicleClient() {
        // The handler thread must exist before connect, sendRequest or sendData post to it.
        initHandler();
    }

    /**
     * 线程安全的获取单例
     *
     * @return 实例
     */
    public static synchronized VehicleClient getInstance() {
        if (instance == null) {
            instance = new VehicleClient();
        }
        return instance;
    }

    /**
     * Incoming data is not handled here; listeners get it directly from the channel handler.
     */
    @Override
    public void onDataReceived(VehicleDataType dataType, String data) {

    }

    @Override
    public void onConnected() {
        // Clearing the flag and removing the pending watchdog keeps a working connection from
        // being torn down one second later.
        reconnecting.set(false);
        handler.removeMessages(MSG_DISCONNECT);
        for (Object l : listeners) {
            VehicleDataListener listener = (VehicleDataListener) l;
            listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        // Shuts down the old loop group, then queues an openConnection one second later with the
        // stored host and port.
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
        }
        scheduleReconnect();
    }

    /**
     * 连接服务
     *
     * @param host 主机
     * @param port 端口
     */
    public void connect(String host, int port) {
        // Empty hosts and ports below 1025 are ignored, so 1024 is rejected and 1025 accepted; no
        // upper bound is checked.
        if (TextUtils.isEmpty(host) || port < 1025) {
            return;
        }

        // channel exsit and active
        if (channel != null && channel.isActive() && channel.isOpen()) {
            Logger.debug(TAG, "client is activing " + channel.isActive());
            Logger.debug(TAG, "client active " + channel.remoteAddress().toString());
            try {
                channel.close().sync();
                channel = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }

        this.host = host;
        this.port = port;
        Logger.debug(TAG, "client connect server " + host + "/" + port);

        // The flag is set and the watchdog queued before MSG_CONNECT, so the watchdog is pending
        // when the attempt starts.
        reconnecting.set(true);
        handler.sendEmptyMessageDelayed(MSG_DISCONNECT, 1000);
        handler.sendEmptyMessage(MSG_CONNECT);
    }

    /**
     * 构建消息体
     *
     * @param actionDataType   动作命令类型
     * @param data             数据
     * @param extraData        其他数据
     * @param preStartParams   预处理参数
     * @return 构建好的消息
     */
    public final String buildPayload(int actionDataType, String data, String extraData, String[] preStartParams) {
        // Non-empty parameters are joined with commas, so {"a","","b"} becomes "a,b"; the field is
        // omitted when nothing is joined. Null or empty data is sent as an empty string. The
        // trailing CRLF ends the message as one line, matching the line-based framing this client
        // uses for input.
        ObjectNode payload = JsonUtils.getInstance().getMapper().createObjectNode();
        payload.put("dataType", actionDataType);
        data = TextUtils.isEmpty(data) ? "" : data;
        if (preStartParams != null) {
            StringBuilder params = new StringBuilder();
            for (int i = 0; i < preStartParams.length; i++) {
                if (!TextUtils.isEmpty(preStartParams[i])) {
                    params.append(preStartParams[i]);
                    if (i != preStartParams.length - 1) {
                        params.append(",");
                    }
                }
            }
            if (!TextUtils.isEmpty(params.toString())) {
                payload.put(extraPreStartParamsKey, params.toString());
            }
        }
        payload.put("data", data);
        payload.put(extraDataKey, extraData);
        String returnValue = payload.toString();
        return returnValue + "\r\n";
    }

    /**
     * Builds a fresh VehicleChannelHandler and event loop group on every call. Incoming bytes are
     * split into lines and decoded as UTF-8 before they reach dataHandler, and outgoing strings
     * are encoded as UTF-8.
     */
    public final void openConnection() {
        dataHandler = new VehicleChannelHandler();
        eventLoopGroup = new NioEventLoopGroup();
        Bootstrap client = new Bootstrap();
        client.channel(NioSocketChannel.class);

        client.group(eventLoopGroup);
        client.option(ChannelOption.SO_KEEPALIVE, true);
        client.option(ChannelOption.TCP_NODELAY, true);
        client.handler(new ChannelInitializer() {

            @Override
            public void initChannel(Channel ch) {
                initPipeline((SocketChannel) ch);
            }

            public void initPipeline(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                // Integer.MAX_VALUE as the maximum frame length puts no practical limit on line
                // length.
                pipeline.addLast(new LineBasedFrameDecoder(Integer.MAX_VALUE));
                pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
                pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
                pipeline.addLast(dataHandler);
            }
        });

        try {
            if (channel != null && channel.isActive() && channel.isOpen()) {
                return;
            }
            // Listeners are registered before connecting so channelActive reaches all of them.
            dataHandler.addListener(this);
            for (Object l : listeners) {
                dataHandler.addListener((VehicleDataListener) l);
            }
            // Blocks the handler thread until the connect resolves; failure shuts down this
            // attempt's loop group and schedules a retry one second later.
            channel = client.connect(new InetSocketAddress(host, port)).sync().channel();
        } catch (Exception e) {
            e.printStackTrace();
            eventLoopGroup.shutdownGracefully();
            scheduleReconnect();
            Logger.debug(TAG, "client connection exception,do reconnect");
        }
    }

    /**
     * The HandlerThread is started here and never quit. The empty host and -1 port are
     * placeholders that connect itself would reject.
     */
    public final void initHandler() {
        this.host = "";
        this.port = -1;
        HandlerThread handlerThread = new HandlerThread(VehicleClient.class.getName());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), callback);
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addListener(VehicleDataListener listener) {
        // dataHandler is null before the first openConnection. Once it exists, the listener is
        // also added there so a live connection reaches it at once, including onConnected if
        // already connected.
        if (dataHandler != null) {
            dataHandler.addListener(listener);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 发送请求
     *
     * @param actionDataType 动作数据类型
     * @param delayMillis    延迟时间
     */
    public void sendRequest(VehicleDataType actionDataType, long delayMillis) {
        Message message = new Message();
        Bundle data = new Bundle();

        message.what = MSG_SEND;
        // An empty data string makes the payload carry an empty data field, and no extra data or
        // parameters are sent.
        data.putString(vehicleDataKey, "");
        // Sent as the enum ordinal, the same number the channel handler maps back through values()
        // on receipt.
        data.putInt(actionDataTypeKey, actionDataType.ordinal());
        message.setData(data);
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 发送数据
     *
     * @param actionDataType 动作数据类型
     * @param data           数据
     * @param delayMillis    延迟时间
     */
    public void sendData(VehicleDataType actionDataType, String data, String extraData, long delayMillis, String... preStartParams) {
        // Null or empty data is dropped without sending, unlike in sendRequest.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Message message = new Message();
        Bundle dataBundler = new Bundle();

        message.what = MSG_SEND;
        dataBundler.putString(vehicleDataKey, data);
        dataBundler.putString(extraDataKey, extraData);
        if (preStartParams != null) {
            dataBundler.putStringArray(extraPreStartParamsKey, preStartParams);
        }
        dataBundler.putInt(actionDataTypeKey, actionDataType.ordinal());
        message.setData(dataBundler);
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 计划重建连接
     */
    public final void scheduleReconnect() {
        // Posts MSG_CONNECT directly, bypassing connect, so host and port stay the same and no
        // watchdog is armed; repeated calls can queue several attempts.
        handler.sendEmptyMessageDelayed(MSG_CONNECT, 1000);
    }
}
