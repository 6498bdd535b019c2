/*
 * Special-function screen that shows its layout on a shared background and makes the system bars
 * immersive. The header back button forwards to the back dispatcher, so it behaves like a system
 * back press. This class adds no back callback of its own.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/**
 * SpecialFunctionActivity - 特殊功能页面
 */
@Route(path = "/phoneapp/SpecialFunctionActivity")
class SpecialFunctionActivity : BasePhoneActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_special_function_layout

    override fun initView(view: View) {
        // 返回按钮
        addBcakClClick(object : BasePhoneActivity.BackClickListener {
            override fun onClick() {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        baseRootLayoutLlBackgroundResource(R.drawable.icon_bg_phone_1)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied after super.onCreate: both bars are made transparent, the screen goes full
        // screen, the navigation bar is hidden, and statusView serves as the status bar view.
        ImmersionBar.with(this, false)
            .transparentStatusBar()
            .statusBarView(statusView)
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }
}
