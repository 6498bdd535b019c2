/*
 * Hosts the data manager fragment on a full-screen, immersive phone screen. initView sends the
 * toolbar back button to onBackPressedDispatcher, so the button and system back both reach
 * BackPressCallback. That callback pops the fragment's child back stack one entry at a time and
 * finishes the activity only once the stack is empty.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.app.datamanager.DataManagerModuleFragment
import com.raldarex.businesslib.activity.BasePhoneActivity
import com.raldarex.foxscan.phone.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

@Route(path = "/phoneapp/DataManagerActivity")
class DataManagerActivity : BasePhoneActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_data_manager_phone_layout
    }

    override fun initView(view: View) {
        addBcakClClick(object : BackClickListener{
            override fun onClick() {
                onBackPressedDispatcher.onBackPressed()
            }
        })
        baseRootLayoutLlBackgroundResource(R.drawable.icon_bg_phone_1)
        // The callback is tied to this activity's lifecycle. It is created enabled, so it handles
        // every back press in place of the default finish.
        onBackPressedDispatcher.addCallback(this, BackPressCallback(view, this@DataManagerActivity))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so it can use statusView. The bars become transparent
        // and the navigation bar is hidden.
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarView(statusView)
            transparentNavigationBar()
            fullScreen(true)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }
    }

    // Pops the data manager's own back stack first, closes the screen when it is empty
    class BackPressCallback(
        val view: View,
        val activity: DataManagerActivity
    ) : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The `!!` throws if the view passed in has no container with this id.
            val fragmentById =
                view.findViewById<FragmentContainerView>(R.id.fragment_container_setting)!!
                    .getFragment<DataManagerModuleFragment>()
            val childFragmentManager: FragmentManager =
                fragmentById.childFragmentManager
            val activity = activity

            // With zero entries there is nothing left to pop, so the activity is closed. Otherwise
            // only the top entry is removed.
            if (childFragmentManager.backStackEntryCount == 0) {
                activity.finish()
            } else {
                childFragmentManager.popBackStack()
            }
        }
    }
}
