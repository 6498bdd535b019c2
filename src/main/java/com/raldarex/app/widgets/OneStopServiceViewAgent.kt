/*
 * Keeps one draggable floating button in a system overlay window for the whole app, shown when any
 * activity other than OneStopServerActivity resumes and hidden one second after an activity pauses
 * unless another resume cancels it. show returns early without overlay permission or when the
 * prompt flag in KvStore is false; otherwise it adds the view once through setupFloatView, which
 * starts at the saved or default position, and later only unhides it. TouchProxy drives onMove,
 * which shifts and clamps the window, and onDragEnd, which animates it to the nearer side edge and
 * then saves the position. A click opens OneStopServerActivity through the router with a scale-up
 * transition.
 */
package com.raldarex.app.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.storage.KvStore
import android.support.v4.app.ActivityOptionsCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.app.FXApplication
import com.raldarex.app.home.OneStopServerActivity
import com.raldarex.common.utils.PermissionUtils2
import com.raldarex.foxscan.phone.R
import router.RouterManager

class OneStopServiceViewAgent : TouchProxy.Listener, View.OnClickListener {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the single shared instance is built once, on
         * the first getInstance call.
         */
        private val instanceLazy = lazy { OneStopServiceViewAgent() }

        @JvmStatic
        fun getInstance() = instanceLazy.value
    }

    val isActive get() = active
    private var active = true
    private val application: Application = FXApplication.getApplication()
    private var floatView: View? = null
    /**
     * The safe cast yields null if the service is not a WindowManager; every window call then goes
     * through ?. and is skipped.
     */
    private val windowManagerLazy = lazy { (application.getSystemService(Context.WINDOW_SERVICE) as? WindowManager) }
    private var layoutParams: WindowManager.LayoutParams? = null
    private val touchProxy = TouchProxy(this)
    /**
     * Used directly against window coordinates, so it is in pixels, not dp.
     */
    private val margin = 12

    /**
     * The callbacks are registered in the constructor, so activity tracking only begins once
     * getInstance has been called.
     */
    init {
        ActivityUtils.addActivityLifecycleCallbacks(object : Utils.ActivityLifecycleCallbacks() {
            override fun onActivityPaused(activity: Activity) {
                super.onActivityPaused(activity)
                // The delay lets the next activity's resume cancel the hide, so moving between two
                // app activities keeps the button visible.
                floatView?.postDelayed(hideTask, 1_000)
            }

            override fun onActivityResumed(activity: Activity) {
                super.onActivityResumed(activity)
                // Returning here leaves the pending hide in place, so the button disappears while
                // OneStopServerActivity is in front.
                if (activity is OneStopServerActivity) return
                floatView?.removeCallbacks(hideTask)
                show()
            }
        })
    }

    override fun onDragStart(x: Int, y: Int) {
    }

    /**
     * dx and dy are added to the window offset, and the result is clamped before the layout update
     * so the window stays inside the screen bounds.
     */
    override fun onMove(x: Int, y: Int, dx: Int, dy: Int) {
        layoutParams?.let {
            it.x += dx
            it.y += dy
        }
        clampPosition(layoutParams)
        windowManager?.updateViewLayout(floatView, layoutParams)
    }

    override fun onDragEnd(x: Int, y: Int) {
        snapToEdge()
    }

    /**
     * Example: screenWidth 1080 and width 135 give maxX 945 and a midpoint of 472; startX 300
     * animates to 12 and startX 600 to 933.
     */
    private fun snapToEdge() {
        val view = floatView ?: return
        val width = view.width
        val params = layoutParams ?: return
        val startX = params.x
        val screenWidth = application.resources.displayMetrics.widthPixels

        // The view reports width 0 before its first layout, so no snap is attempted then.
        if (width <= 0 || screenWidth <= 0) return
        val maxX = screenWidth - width
        val targetX = if (startX <= maxX / 2) margin else maxX - margin
        // The animator mutates the same params object held in layoutParams, so savePosition at the
        // end stores the final x.
        ValueAnimator.ofInt(startX, targetX).apply {
            duration = 500
            addUpdateListener {
                params.x = it.animatedValue as Int
                windowManager?.updateViewLayout(floatView, params)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    savePosition()
                }
            })
        }.start()
    }

    fun show() {
        if (!active) return
        if (PermissionUtils2.hasOverlayPermission(application).not()) return
        val boolean = KvStore.getKv().getBoolean("KEY_ONE_STOP_SERVICE_PROMPT", true)
        if (!boolean) return
        // If the view is still attached it is only made visible; otherwise setupFloatView builds a
        // new view and params, replacing any detached one.
        floatView?.let {
            if (it.windowToken != null && it.isAttachedToWindow) {
                it.visibility = View.VISIBLE
                return
            }
        }
        setupFloatView()
        windowManager?.addView(floatView, layoutParams)
    }

    private val hideTask: Runnable = Runnable { hide() }
    private fun setupFloatView() {
        val inflater = LayoutInflater.from(application)
        val view = inflater.inflate(R.layout.window_one_stop_service_layout, null)
        floatView = view
        view.setOnClickListener(this)
        view.setOnTouchListener { v, event -> touchProxy.onTouch(v, event) }
        val params = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is required for overlays from Android O on; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            params.type = WindowManager.LayoutParams.TYPE_PHONE
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.format = PixelFormat.TRANSLUCENT
        // NOT_FOCUSABLE leaves key input with the activity underneath, and NO_LIMITS lets the
        // window extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        params.gravity = Gravity.TOP or Gravity.START
        var x = KvStore.getKv().getInt("RECORD_ONE_STOP_SERVICE_FLOAT_X", -1) // 移动时保存x
        var y = KvStore.getKv().getInt("RECORD_ONE_STOP_SERVICE_FLOAT_Y", -1) // 移动时保存y
        // -1 marks a position never saved. Example with a 1080×1920 screen and a size of 135: y =
        // (1920 − 135) / 3 = 595 and x = 1080 − 135 − 12 = 933.
        if (-1 == x || -1 == y) {
            floatView?.let {
                val size =
                    application.resources.getDimensionPixelSize(R.dimen.dp_45)
                y = (getScreenHeight() - size) / 3
                x = getScreenWidth() - size - margin
            }
        }

        params.x = x
        params.y = y

        layoutParams = params
    }

    /**
     * These coordinates, saved or defaulted the same way as in setupFloatView, become the origin
     * of the scale-up launch animation.
     */
    override fun onClick(v: View) {
        var x = KvStore.getKv().getInt("RECORD_ONE_STOP_SERVICE_FLOAT_X", -1) // 移动时保存x
        var y = KvStore.getKv().getInt("RECORD_ONE_STOP_SERVICE_FLOAT_Y", -1) // 移动时保存y
        if (-1 == x || -1 == y) {
            floatView?.let {
                val size =
                    application.resources.getDimensionPixelSize(R.dimen.dp_45)
                y = (getScreenHeight() - size) / 3
                x = getScreenWidth() - size - margin
            }
        }

        // Disabling the view for one second blocks repeated taps from launching the activity
        // several times.
        v.isEnabled = false
        v.postDelayed({

            v.isEnabled = true
        }, 1_000)

        RouterManager.getInstance()
            .build("/app/OneStopServerActivity")
            .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
            .withOptionsCompat(ActivityOptionsCompat.makeScaleUpAnimation(v, x, y, v.width, v.height))
            .navigation()
    }

    fun hide() {
        if (!active) return
        floatView?.let {
            // GONE keeps the view attached, so a later show only toggles visibility instead of
            // adding a second window.
            it.visibility = View.GONE
        }
    }

    private fun getScreenHeight(): Int {
        // Swaps the two ScreenUtils dimensions when the device is not in portrait.
        return if (ScreenUtils.isPortrait()) ScreenUtils.getScreenHeight() else ScreenUtils.getScreenWidth()
    }

    private fun getScreenWidth(): Int {
        return if (ScreenUtils.isPortrait()) ScreenUtils.getScreenWidth() else ScreenUtils.getScreenHeight()
    }


    private val windowManager get() = windowManagerLazy.value

    /**
     * Caps y and x at the screen size minus the view size minus the margin, e.g. height 1920 and
     * view height 135 give a maximum y of 1773.
     */
    private fun clampPosition(params: WindowManager.LayoutParams?) {
        params ?: return
        if (ScreenUtils.isPortrait()) {
            if (params.y >= getScreenHeight() - (floatView?.height
                    ?: 0) - margin
            ) params.y =
                getScreenHeight() - (floatView?.height ?: 0) - margin
        } else {
            if (params.y >= getScreenWidth() - (floatView?.height
                    ?: 0) - margin
            ) params.y =
                getScreenWidth() - (floatView?.height ?: 0) - margin
        }

        if (ScreenUtils.isPortrait()) {
            if (params.x >= getScreenWidth() - (floatView?.width
                    ?: 0) - margin
            ) params.x =
                getScreenWidth() - (floatView?.width ?: 0) - margin
        } else {
            if (params.x >= getScreenHeight() - (floatView?.width
                    ?: 0) - margin
            ) params.x =
                getScreenHeight() - (floatView?.width ?: 0) - margin
        }

        // The lower bounds are applied last, so they take effect even when the view is larger than
        // the available space.
        if (params.y <= margin) {
            params.y = margin
        }

        if (params.x <= margin) {
            params.x = margin
        }
    }

    /**
     * Called when the snap animation ends; setupFloatView reads these keys back on the next build.
     */
    fun savePosition() {
        val params = layoutParams ?: return
        KvStore.getKv().putInt("RECORD_ONE_STOP_SERVICE_FLOAT_X", params.x)
        KvStore.getKv().putInt("RECORD_ONE_STOP_SERVICE_FLOAT_Y", params.y)
    }
}
