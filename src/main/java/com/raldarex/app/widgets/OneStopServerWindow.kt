package com.raldarex.app.widgets

import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import app.databinding.OneStopServerBinding
import com.raldarex.app.home.repository.OneStopServerRepository
import com.raldarex.common.utils.PermissionUtils2
import com.raldarex.foxscan.phone.R

/**
 * The live-support status window. While the help request runs the user is in the remote-control
 * app, so the window floats over it (where overlays are allowed) and tells where the request
 * stands: the ID being read, read or not found, waiting for an engineer, failed, no engineer
 * free, no engineer came. A state that ends the request leaves the screen a few seconds after it shows.
 */
class OneStopServerWindow(context: Context) : InjectableConstraintLayout(context, null, 0) {
    /** Set by the view component during the super constructor, so it has no initializer here. */
    lateinit var repository: OneStopServerRepository
    private val binding = OneStopServerBinding.inflate(LayoutInflater.from(context), this, true)
    private var index = -1

    /** The state the view model reported (0 to 6, or -1 when live support is cancelled). */
    fun selectIndex(index: Int) {
        this.index = index
    }

    /** Takes the window off the screen. */
    private val close = Runnable {
        if (isAttachedToWindow) (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(this)
    }

    /** Shows the state; -1 (live support cancelled) takes the window away. */
    fun refresh() {
        val state = STATES.getOrNull(index) ?: return close.run()
        binding.setTitleText(context.getString(R.string.title_one_stop_server))
        binding.setMessageText(context.getString(state))
        binding.executePendingBindings()
        if (!isAttachedToWindow && PermissionUtils2.hasOverlayPermission(context)) {
            val params = WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT,
            )
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            (context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(this, params)
        }
        // No ID, failed, no engineer free and no engineer came end the request: the window goes once read.
        removeCallbacks(close)
        if (index == 2 || index >= 4) postDelayed(close, 5_000)
    }

    private companion object {
        val STATES = listOf(
            R.string.one_stop_state_reading_id,
            R.string.one_stop_state_id_read,
            R.string.one_stop_state_no_id,
            R.string.one_stop_state_waiting,
            R.string.one_stop_state_failed,
            R.string.one_stop_state_busy,
            R.string.one_stop_state_no_answer,
        )
    }
}
