/*
 * Router-registered screen that inflates its layout through the base phone activity, sends header
 * back clicks to the back dispatcher and sets a background. onCreate then makes both system bars
 * transparent, pads with the status view and hides the navigation bar.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/phoneapp/VehicleHistoryActivity")
class VehicleHistoryActivity : BasePhoneActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_vehicle_history_layout

    override fun initView(view: View) {
        addBcakClClick(object : BackClickListener{
            override fun onClick() {
                // Going through the dispatcher lets any registered back callbacks run before the
                // default handling.
                onBackPressedDispatcher.onBackPressed()
            }
        })
        baseRootLayoutLlBackgroundResource(R.drawable.icon_bg_phone_1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //状态栏透明和间距处理
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarView(statusView)
            transparentNavigationBar()
            fullScreen(true)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            // ImmersionBar applies the settings chained above only when init is called.
            init()
        }

    }
}
