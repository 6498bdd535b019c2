/*
 * Runs a TCP server on the loopback address with Netty. Incoming bytes are cut into UTF-8 lines
 * and passed to one shared SocketServerHandler, which reports the parsed messages to the
 * VehicleSocketListener. run() first tears down any earlier event loops and picks a fresh
 * ephemeral port, then startService() binds the server and blocks its thread until the server
 * channel closes. Until a client attaches, a coroutine keeps announcing the host and port to the
 * listener, and the handler's state callback ends that loop. Every exit path reports
 * onServerStopped to the listener.
 */
package com.raldarex.vehicle.socket.server

import android.util.Log

import app.log.Logger

import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.EventLoopGroup
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.LineBasedFrameDecoder
import io.netty.handler.codec.string.StringDecoder
import io.netty.handler.codec.string.StringEncoder
import io.netty.util.CharsetUtil

import java.io.IOException
import java.net.ServerSocket

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class NettyTcpSocketServer(private val mListener: VehicleSocketListener): Runnable {
    private var bossGroup: EventLoopGroup? = null
    private var workerGroup: EventLoopGroup? = null
    private var handler: SocketServerHandler? = null
    var running = false
        private set
    /**
     * Set only through the handler's stateCallback, true while a client handler is attached, and
     * used as the stop condition of the announcement loop.
     */
    private var stopping = false
    private var serviceJob: Job? = null

    private val HOST = "127.0.0.1"
    private var PORT: Int = 9999

    private val bossThreads = Runtime.getRuntime().availableProcessors() * 2//io线程数
    private val workerThreads = 4//工作线程数

    /**
     * Gets an OS-assigned port by opening a ServerSocket on port 0, reading its localPort and
     * closing it again; returns 0 if the socket cannot be opened.
     */
    private fun findFreePort(): Int {
        try {
            ServerSocket(0).apply {
                val port: Int = localPort
                close()
                return port
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * Returns null and sends nothing when startService has not yet created the handler.
     */
    fun broadcast(dataType: Int, data: String) = handler?.broadcast(dataType, data)

    /**
     * Every member is null-checked, so run() can call this before any groups exist.
     */
    fun shutdown() {
        workerGroup?.shutdownGracefully()
        bossGroup?.shutdownGracefully()
        serviceJob?.cancel()
        serviceJob = null
    }

    private fun startService() {
        handler = SocketServerHandler().apply {
            listener = mListener
            // Invoked with true from handlerAdded and with false from handlerRemoved; true also
            // cancels the announcement job at once instead of waiting for its next loop check.
            stateCallback = {
                if (it) {
                    serviceJob?.cancel()
                }
                stopping = it
            }
        }

        val serverBootstrap = ServerBootstrap()
        bossGroup = NioEventLoopGroup(bossThreads)
        workerGroup = NioEventLoopGroup(workerThreads)
        try {
            serverBootstrap.group(bossGroup, workerGroup)
            serverBootstrap.channel(NioServerSocketChannel::class.java)
            serverBootstrap.childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(socketChannel: SocketChannel) {
                    val pipeline = socketChannel.pipeline()
                    // Splits the stream on \n or \r\n so each String reaching the handler is one
                    // whole message; Int.MAX_VALUE removes the line-length limit.
                    pipeline.addLast(LineBasedFrameDecoder(Int.MAX_VALUE))
                    pipeline.addLast(
                        "decoder",
                        StringDecoder(CharsetUtil.UTF_8)
                    )
                    pipeline.addLast(
                        "encoder",
                        StringEncoder(CharsetUtil.UTF_8)
                    )

                    // The same handler instance goes into every connection's pipeline, so its
                    // channel group covers all clients and broadcast reaches each one.
                    pipeline.addLast(handler)
                }
            })

            //主动出击，最大等待连接数
            serverBootstrap.option(ChannelOption.SO_BACKLOG, 1024)
            //主动出击，开启心跳包
            serverBootstrap.childOption(ChannelOption.SO_KEEPALIVE, true)
            //主动出击，屏蔽nagle算法试图
            serverBootstrap.childOption(ChannelOption.TCP_NODELAY, true)

            val future = serverBootstrap.bind(HOST, PORT).sync()
            if (future?.isSuccess == true) {
                running = true
                serviceJob?.cancel()
                // Every 3000 ms tells the listener the address again, until the job is cancelled
                // or stopping turns true.
                serviceJob = GlobalScope.launch {
                    while (isActive && !stopping) {
                        Logger.debug("dev_trace", "Server run: $HOST/$PORT")
                        mListener.onClientConnected(HOST, PORT)
                        delay(3000)
                    }
                }
            } else {
                running = false
                PORT = findFreePort()
                mListener.onServerStopped()
                Log.e("TAG", "startService: 启动Netty服务失败，这里得加重试了")
            }
            // Blocks this thread until the server channel closes, so run() does not return while
            // the server is up.
            future.channel().closeFuture().sync()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }finally {
            // Runs on every exit, success or failure, so the event loops are released and the
            // listener always hears onServerStopped.
            shutdown()
            running = false
            mListener.onServerStopped()
            Log.e("TAG", "startService finally: 启动Netty服务失败")
        }
    }

    override fun run() {
        shutdown()

        // A new port is chosen on each run, so listeners must take the address from
        // onClientConnected rather than assume a fixed one.
        PORT = findFreePort()

        startService()
    }
}
