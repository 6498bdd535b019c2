/*
 * Hosts the diagnosis screen. On creation it mounts the diagnose fragment, sends the toolbar back
 * icon through the back dispatcher, and shows titles posted on the event bus as the module title.
 * Every back press, whether from the icon or the system, reaches one callback, which hands it to
 * whichever presenter DiagnoseUIControl holds at that moment. It also sets a transparent status
 * bar and a white navigation bar with dark icons.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.raldarex.app.common.BaseModuleActivity
import com.raldarex.businesslib.annotations.TitleLayout
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.fragment.DiagnoseFragment
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import action.log.ActionLogger
import base.BaseDiagPresenter
import kotlinx.coroutines.launch

@TitleLayout(type = 0)
class DiagnoseActivity : BaseModuleActivity() {


    /**
     * Enabled from construction, so it takes over the system back press for as long as the
     * activity is alive. The current screen's presenter answers the vehicle software with back;
     * the page title is logged when that reply went out.
     */
    private class BackPressCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The safe cast gives null when the held presenter is not a BaseDiagPresenter. Because
            // this enabled callback still consumes the press, back then does nothing at all.
            val presenter = DiagnoseUIControl.presenter as? BaseDiagPresenter
            if (presenter?.onBackPressed() == true) {
                val dataValue = presenter.diagData
                // Falls back to an empty title when the data, its UI data or its title is missing.
                val pageTitle = dataValue?.getUIData()?.getTitle() ?: ""
                ActionLogger.logBack(pageTitle)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Mounts the diagnose fragment into the container by its class name.
        fragmentContainerBinder.pushFragment(DiagnoseFragment::class.java.name, false, null)
        // The icon goes through the dispatcher, so it takes the same path as the system back key.
        findViewById<View>(R.id.iv_back).setOnClickListener { view: View? -> onBackClicked(view) }
        // 订阅 EventBus
        lifecycleScope.launch {
            // The block starts each time the activity reaches RESUMED and is cancelled when it
            // drops below that state.
            lifecycle.repeatOnLifecycle(
                Lifecycle.State.RESUMED
            ) {
                LiveEventBus.get<String>("LIVEEVENTBUS_UPDATE_DIAGNOSE_TITLE")
                    .observe(this@DiagnoseActivity, Observer { data: String? ->
                        moduleController.setTitle(data)
                    })
            }
        }
        initImmersionBar()
        // Passing the activity as owner ties the callback to the activity's lifecycle.
        onBackPressedDispatcher.addCallback(this, BackPressCallback())
        setWindowBackground(R.drawable.icon_bg_phone_1)
    }

    fun onBackClicked(view: View?) {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * 初始化沉浸式状态栏
     */
    fun initImmersionBar() {
        ImmersionBar.setFitsSystemWindows(this)
        ImmersionBar.with(
            this@DiagnoseActivity,
            false
        ).apply {
            transparentStatusBar()
            statusBarView(statusBarView)
            transparentNavigationBar()
            navigationBarColor("#FFFFFF")
            navigationBarDarkIcon(true)
            init()
        }
    }
}
