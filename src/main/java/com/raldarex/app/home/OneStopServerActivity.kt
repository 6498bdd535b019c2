/*
 * Hosts the one-stop server screen around a navigation fragment. It picks the full layout or a
 * reduced layout depending on whether diagnosis is among the desktop modules. The back button
 * walks the navigation back stack before it closes the activity. TPMS state updates are forwarded
 * to VciStateNotifier, and touches outside a focused view can hide the keyboard.
 */
package com.raldarex.app.home

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.navigation.findNavController
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState
import dagger.hilt.android.AndroidEntryPoint
import app.device.vci.VciStateNotifier

@Route(path = "/app/OneStopServerActivity")
@AndroidEntryPoint
class OneStopServerActivity : Hilt_OneStopServerActivity() {

    override fun getLayoutResId(): Int {
        // If no module equals DIAGNOSIS, the "only_ts" layout is used; otherwise the full layout
        // is used.
        return if (DesktopModule.getDesktopModule().firstOrNull { it == DesktopModule.DIAGNOSIS } == null) {
            R.layout.activity_one_stop_server_only_ts_layout
        } else {
            R.layout.activity_one_stop_server_layout
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleRes(R.string.title_one_stop_server)

        backButton.setOnClickListener {
            // popBackStack returns false when nothing is left to pop, and only then does the
            // activity finish with a fade.
            if (!findNavController(R.id.one_stop_server_fragment).popBackStack()) {
                finish()
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            }
        }
    }

    override fun onTpmsState(type: COMMUNICATION_TYPE?, state: VCIState?) {
        VciStateNotifier.notifyTpmsState(this, type, state)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The check runs only on ACTION_DOWN while a view holds focus, and the event still goes to
        // super, so the touch is not consumed.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val v: View? = window.currentFocus
            if (v != null) {
                KeyboardUtils.hideKeyboardOnOutsideTouch(ev, v, this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
