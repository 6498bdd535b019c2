/*
 * Netty inbound handler that turns line-decoded JSON strings into listener callbacks. It records
 * in connected whether the channel is active and notifies listeners when the channel becomes
 * active or inactive. For each String message it reads dataType and data, maps dataType to a
 * VehicleDataType by ordinal and passes the pair to every listener. VehicleClient creates a new
 * one for each connection attempt and registers itself and its own listeners on it.
 */
package zalnobex;

import android.text.TextUtils;

import json.JsonUtils;

import com.raldarex.vehicle.service.VehicleDataType;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.util.ArrayList;
import java.util.List;

public class VehicleChannelHandler extends ChannelInboundHandlerAdapter {

    public final String TAG = VehicleChannelHandler.class.getSimpleName();

    /**
     * Raw list of VehicleDataListener; addListener rejects null and duplicates, and each element
     * is cast back on dispatch.
     */
    public List listeners = new ArrayList();
    public boolean connected = false;

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addListener(VehicleDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            // A listener added after the channel became active gets onConnected at once, so it
            // does not miss the event.
            if (connected) {
                listener.onConnected();
            }
        }
    }

    /**
     * 通道活动
     *
     * @param ctx 上下文
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        for (Object l : listeners) {
            VehicleDataListener listener = (VehicleDataListener) l;
            listener.onConnected();
        }
        connected = true;
    }

    /**
     * 通道不活动
     *
     * @param ctx 上下文
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        for (Object l : listeners) {
            VehicleDataListener listener = (VehicleDataListener) l;
            listener.onDisconnected();
        }
        connected = false;
    }

    /**
     * 通道读
     *
     * @param ctx 上下文
     * @param msg 消息
     * @throws Exception 异常
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof String) {
            String json = (String) msg;
            String dataType = JsonUtils.getInstance().getValue("dataType", json);
            String data = JsonUtils.getInstance().getValue("data", json);
            if (!TextUtils.isEmpty(dataType)) {
                // dataType holds the ordinal as decimal text, so "2" selects values()[2].
                // Out-of-range numbers are dropped without notice, and non-numeric text throws
                // NumberFormatException, which Netty passes to exceptionCaught.
                int typeIndex = Integer.valueOf(dataType);
                VehicleDataType[] types = VehicleDataType.values();
                if (typeIndex >= 0 && typeIndex < types.length) {
                    for (Object l : listeners) {
                        VehicleDataListener listener = (VehicleDataListener) l;
                        listener.onDataReceived(types[typeIndex], data);
                    }
                }
            }

        }
        // The message is passed on to the next handler whether or not it was dispatched.
        super.channelRead(ctx, msg);
    }

    /**
     * 通道读和完成
     *
     * @param ctx 上下文
     */
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) {

    }

    /**
     * 异常命中
     *
     * @param ctx   上下文
     * @param cause 导致问题
     * @throws Exception 异常
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        // Closing the channel makes Netty fire channelInactive, which tells listeners they are
        // disconnected.
        ctx.close();
    }
}
