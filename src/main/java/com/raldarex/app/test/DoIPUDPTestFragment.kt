/*
 * A test screen that binds a local UDP port on the shared UdpBroadcaster singleton, sends a fixed
 * UTF-8 message to a typed address and port, and shows the datagrams it receives as text. The
 * fragment registers itself as a listener in onViewCreated and unregisters and stops the
 * broadcaster in onDestroy. Every listener callback that touches a view or shows a toast posts
 * that work to Dispatchers.Main through lifecycleScope. The user must bind with btn_init before
 * btn_connect can send, because sending is refused once the event loop group has stopped.
 */
package com.raldarex.app.test

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.raldarex.app.FXApplication
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import io.netty.util.CharsetUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.net.UdpBroadcaster
import app.net.UdpListener

@ContentLayout(resId = R.layout.fragment_test_doip)
class DoIPUDPTestFragment : BaseFragment(), OnClickListener,
    UdpListener {

    lateinit var mEtReceiveAd: EditText
    lateinit var mEtReceivePort: EditText
    lateinit var mEditPort: EditText
    lateinit var mTvContent: TextView

    private var remoteAddress = "255.255.255.255"
    private var remotePort = 6811

    override fun onClientConnected(ip: String?, port: Int) {
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(FXApplication.getContext(), "连接成功", Toast.LENGTH_LONG).show()
        }
    }


    override fun onClientDataReceived(remoteIp: String?, port: Int, data: ByteArray?, size: Int) {
        Log.e(
            "DoIPTestFragment",
            "onUdpDataReceiveFromServer: remoteIP = $remoteIp  ,remotePort=$port ,data = $data  ,size = $size"
        )
        // When data is null the view is not updated. Otherwise each datagram replaces the text
        // rather than adding to it, so only the latest message stays visible.
        data?.run {
            lifecycleScope.launch(Dispatchers.Main) {
                mTvContent.text = String(data, CharsetUtil.UTF_8)
            }
        }
    }

    override fun onServerError() {
    }

    override fun onUdpServerStopped() {

        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(FXApplication.getContext(), "连接已断开", Toast.LENGTH_LONG).show()
        }

    }


    /**
     * 点击
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_init -> {
                startPortBinding()
            }

            R.id.btn_connect -> {
                // If the group is shut down, shutting down or terminated, for example after
                // btn_disconnect or onDestroy has called stop(), the user gets a toast and must
                // bind again.
                val shutdown = UdpBroadcaster.getInstance().eventLoopGroup.isShutdown
                if (shutdown || UdpBroadcaster.getInstance().eventLoopGroup.isShuttingDown || UdpBroadcaster.getInstance().eventLoopGroup.isTerminated) {
                    Toast.makeText(activity, "服务已断开，请重新绑定端口号", Toast.LENGTH_LONG).show()
                    return
                }
                remoteAddress = if (mEtReceiveAd.text.toString()
                        .isEmpty()
                ) "255.255.255.255" else mEtReceiveAd.text.toString()
                // An empty port field falls back to 6811, matching the field default.
                remotePort =
                    if (mEtReceivePort.text.toString().isEmpty()) 6811 else mEtReceivePort.text.toString()
                        .toInt()
                UdpBroadcaster.getInstance()
                    .sendData(
                        remoteAddress,
                        remotePort,
                        "Receive message form [app]".toByteArray(CharsetUtil.UTF_8),
                        0
                    )
            }

            else -> {
                // The only other click registered in onViewCreated is btn_disconnect, which lands
                // here.
                UdpBroadcaster.getInstance().stop()
            }
        }
    }

    override fun onDestroy() {
        // This pairs with addListener in onViewCreated, and the listener is removed before the
        // shared broadcaster is stopped.
        UdpBroadcaster.getInstance().removeListener(this)
        UdpBroadcaster.getInstance().stop()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UdpBroadcaster.getInstance().addListener(this)
        mEtReceiveAd = view.findViewById<EditText>(R.id.et_address)
        mEtReceivePort = view.findViewById<EditText>(R.id.et_port)
        // mEditPort holds the local port to bind. It is separate from et_port, which gives the
        // remote port for sending.
        mEditPort = view.findViewById(R.id.textView3)
        mTvContent = view.findViewById(R.id.tv_content)
        view.findViewById<Button>(R.id.btn_init).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_connect).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_disconnect).setOnClickListener(this)
    }


    private fun startPortBinding() {
        val port = mEditPort.text.toString()
        if (port.isEmpty()) {
            Toast.makeText(activity, "端口号不能为空", Toast.LENGTH_LONG).show()
            return
        }
        // The emptiness check runs on the UI thread, and listen is then called on a new plain
        // thread instead.
        Thread { applyPort() }.start()
    }

    //绑定端口号
    private fun applyPort() {
        // The field text is read again on the worker thread, after startPortBinding has checked
        // that it is not empty.
        val port = mEditPort.text.toString().toInt()
        UdpBroadcaster.getInstance().listen(port)
    }


}
