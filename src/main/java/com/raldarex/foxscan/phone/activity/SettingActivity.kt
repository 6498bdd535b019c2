/*
 * Settings screen that hosts a settings fragment and routes every back action through one
 * callback. The header back button only forwards to the back dispatcher, so both it and the system
 * back press reach BackPressCallback. That callback pops the fragment's own child back stack and
 * finishes the activity once that stack is empty.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.app.setting.SettingModuleFragment
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

/**
 * SettingActivity - 设置页面
 */
@Route(path = "/phoneapp/SettingActivity")
class SettingActivity : BasePhoneActivity() {
    override fun getLayoutResId(): Int = R.layout.activity_setting_phone_layout

    override fun initView(view: View) {
        addBcakClClick(
            object : BasePhoneActivity.BackClickListener {
                override fun onClick() {
                    onBackPressedDispatcher.onBackPressed()
                }
            },
        )
        baseRootLayoutLlBackgroundResource(R.drawable.icon_bg_phone_1)

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback(
                view,
                this,
            ),
        )
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applied after super.onCreate: both bars are made transparent, the screen goes full
        // screen, the navigation bar is hidden, and statusView serves as the status bar view.
        ImmersionBar
            .with(this, false)
            .transparentStatusBar()
            .statusBarView(statusView)
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }

    class BackPressCallback(
        private val view: View,
        private val activity: SettingActivity,
    ) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The non-null assertion throws if the layout has no container with this id.
            val settingContainer =
                view.findViewById<FragmentContainerView>(R.id.fragment_container_setting)!!
            val frag = settingContainer.getFragment<SettingModuleFragment>()
            val childManager = frag.childFragmentManager

            // Example: with two child entries, the first two back presses pop them and the third
            // finishes the activity.
            if (childManager.backStackEntryCount == 0) {
                activity.finish()
            } else {
                childManager.popBackStack()
            }
        }
    }
}
