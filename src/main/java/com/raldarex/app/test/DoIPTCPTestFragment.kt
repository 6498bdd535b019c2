/*
 * Provides a manual TCP test screen built on the shared TcpClient singleton. The user enters an IP
 * and a port, and the init button checks both and connects on a new thread. The connect button
 * sends a fixed text payload, and the remaining button disconnects. The fragment registers as a
 * connection listener in onViewCreated and unregisters and disconnects in onDestroy. Connection
 * and data callbacks switch to the Main dispatcher before touching the UI.
 */
package com.raldarex.app.test

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.net.ConnectionListener
import app.net.TcpClient
import com.raldarex.app.FXApplication
import com.raldarex.businesslib.fragment.BaseFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.foxscan.phone.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@ContentLayout(resId = R.layout.fragment_test_doip_tcp)
class DoIPTCPTestFragment : BaseFragment(), View.OnClickListener, ConnectionListener {

    override fun onConnected() {
        // Launched on Main so the toast is shown on the UI thread whichever thread the client
        // calls back from.
        lifecycleScope.launch(Dispatchers.Main) {
            Toast.makeText(FXApplication.getContext(), "连接成功", Toast.LENGTH_LONG).show()
        }
    }

    override fun onDisconnected() {
    }

    override fun onData(data: ByteArray?) {
        data?.let {
            lifecycleScope.launch(Dispatchers.Main) {
                // Bytes are decoded with the platform default charset, and each packet replaces
                // the previous text instead of adding to it.
                mTvContent.text = String(data)
            }
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_init -> {
                connectIfInputValid()
            }

            R.id.btn_connect -> {
                TcpClient.getInstance().sendDelayed("send broadcast to other upd receive.".toByteArray(), 0L)
            }

            else -> {
                // Only the three buttons use this listener, so this branch is reached by
                // btn_disconnect.
                TcpClient.getInstance().disconnect()
            }
        }
    }

    override fun onDestroy() {
        // Unregistering stops the singleton, which outlives this fragment, from calling back into
        // it after it is destroyed.
        TcpClient.getInstance().removeListener(this)
        TcpClient.getInstance().disconnect()
        super.onDestroy()
    }

    private lateinit var mEditPort: EditText
    private lateinit var mEtIP: EditText
    private lateinit var mTvContent: TextView

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        TcpClient.getInstance().addListener(this)
        // The port is read from the view whose id is textView3.
        mEditPort = view.findViewById(R.id.textView3)
        mTvContent = view.findViewById(R.id.tv_content)
        mEtIP = view.findViewById(R.id.et_Ip)
        val initBtn = view.findViewById<Button>(R.id.btn_init)
        val testBtn = view.findViewById<Button>(R.id.btn_connect)
        val disconnectBtn = view.findViewById<Button>(R.id.btn_disconnect)
        initBtn.setOnClickListener(this)
        testBtn.setOnClickListener(this)
        disconnectBtn.setOnClickListener(this)
    }

    private fun connectToServer() {
        TcpClient.getInstance()
            .connectTo(mEtIP.text.toString(), mEditPort.text.toString().toInt())
    }

    companion object

    /**
     * Checks the IP first and then the port, shows a toast and stops at the first empty field.
     */
    fun connectIfInputValid() {
        if (mEtIP.text.toString().isEmpty()) {
            Toast.makeText(activity, "ip地址不能为空", Toast.LENGTH_LONG).show()
            return
        }
        if (mEditPort.text.toString().isEmpty()) {
            Toast.makeText(activity, "端口号不能为空", Toast.LENGTH_LONG).show()
            return
        }
        // The connection is made on a plain new thread, off the main thread.
        Thread {
            connectToServer()
        }.start()
    }
}
