/*
 * Runs as one shared Netty server handler that tracks connected client channels and relays JSON
 * messages between them and a listener. Channels join a group in handlerAdded and leave it in
 * handlerRemoved, and each change is reported through stateCallback. Inbound String messages are
 * parsed into a VehicleDataType, data and extras for listener, and outbound messages are one JSON
 * object per line.
 */
package com.raldarex.vehicle.socket.server

import android.text.TextUtils
import android.util.Log

import com.raldarex.vehicle.service.VehicleDataType

import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.group.ChannelGroup
import io.netty.channel.group.DefaultChannelGroup
import io.netty.util.concurrent.GlobalEventExecutor

import json.JsonUtils

/**
 * Sharable lets one instance serve every client pipeline, so channels, listener and stateCallback
 * are common to all connections.
 */
@ChannelHandler.Sharable
internal class SocketServerHandler :
    SimpleChannelInboundHandler<Any?>() {

    private val tag = "NettyTcpServerHandler"
    private val channels: ChannelGroup = DefaultChannelGroup(GlobalEventExecutor.INSTANCE)
    var listener: VehicleSocketListener? = null
    var stateCallback: ((Boolean) -> Unit)? = null

    private fun formatMessage(dataType: Int, data: String?): String {
        val jsonNodeData = JsonUtils.getInstance().mapper.createObjectNode().apply {
            put("dataType", dataType)
            put("data", data)
        }
        // CRLF ends each message; e.g. (2, "on") gives {"dataType":2,"data":"on"} then \r\n.
        return jsonNodeData.toString() + "\r\n"
    }

    private fun writeMessage(context: ChannelHandlerContext, message: String) {
        context.channel().writeAndFlush(message)
    }

    fun broadcast(dataType: Int, data: String) {
        for (channel in channels) {
            // Channels still in the group but no longer active are skipped.
            if (channel.isActive) {
                channel.writeAndFlush(formatMessage(dataType, data))
            }
        }
    }

    @Throws(Exception::class)
    override fun channelActive(ctx: ChannelHandlerContext) {
        super.channelActive(ctx)
    }

    @Throws(Exception::class)
    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any?) {
        if (msg is String) {
            var stringData = msg

            var arr: List<String> = ArrayList()
            val dataType: String? = JsonUtils.getInstance().getString("dataType", stringData)
            val data: String? = JsonUtils.getInstance().getString("data", stringData)
            val extraData: String? = JsonUtils.getInstance().getString("extra_data", stringData)
            //获取启动前所需参数 extra
            val preStartParameters =
                JsonUtils.getInstance().getString("extra_pre_start_parameters", stringData)
            if (preStartParameters != null) {
                // A value like "a,b" becomes ["a","b"]; without the field the list stays empty.
                arr = preStartParameters.split(",")
            }
            if (!TextUtils.isEmpty(dataType)) {
                // The number is used as an ordinal of VehicleDataType, so sender and enum order
                // must match.
                val typeIndex = dataType!!.toInt()
                listener?.onDataReceived(
                    VehicleDataType.values()[typeIndex],
                    data,
                    extraData,
                    arr
                )
            }
        }
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        cause.printStackTrace()
        // The failing client gets the error text as an OTHER message before its channel closes.
        writeMessage(ctx, formatMessage(VehicleDataType.OTHER.ordinal, cause.message))
        ctx.close()
    }

    @Throws(Exception::class)
    override fun handlerAdded(ctx: ChannelHandlerContext) {
        channels.add(ctx.channel())
        Log.e(tag, "handlerAdded: ")
        // Called for every new connection, so several clients each report true.
        stateCallback?.invoke(true)
    }

    @Throws(Exception::class)
    override fun handlerRemoved(ctx: ChannelHandlerContext) {
        channels.remove(ctx.channel())
        Log.e(tag, "handlerRemoved: ")
        stateCallback?.invoke(false)
    }
}
