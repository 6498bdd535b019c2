/*
 * Shows a two-tab pager for binding a device, with one page for QR scanning and one for manual
 * input, and reacts to the integer state emitted by the shared view model. initView builds the
 * fragments, links ViewPager2 to the TabLayout through a mediator that gives each tab a custom
 * TextView, and registers a page callback that recolours that text. Each state value shows or
 * dismisses a loading dialog, shows a toast, or navigates. On success it also enables polling and
 * posts a bind event. onDestroy undoes the registrations and assumes initView has already run.
 */
package com.raldarex.foxscan.phone.binddevice.activity

import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BaseActivity
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.activity.MainActivity
import com.raldarex.foxscan.phone.binddevice.fragment.ManualInputBindDeviceFragment
import com.raldarex.foxscan.phone.binddevice.fragment.ScanQRBindDeviceFragment
import com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.bluetooth.BluetoothConnector2
import app.error.ErrorCodeMessages
import androidx.core.content.ContextCompat as ColorResolver
import router.RouterManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 激活设备并绑定
 */
@Route(path = "/phoneapp/ActivateBindingDeviceActivity")
@AndroidEntryPoint
class ActivateBindingDeviceActivity : Hilt_ActivateBindingDeviceActivity() {

    lateinit var tabLayout: TabLayout

    lateinit var viewPager2: ViewPager2

    /**
     * Filled in initView; the adapter hands out these exact instances by position, so their order
     * must match tabTitles.
     */
    lateinit var fragments: ArrayList<Fragment>

    /**
     * String resources for the tab labels; their count also sets the adapter's item count.
     */
    val tabTitles = arrayListOf(
        R.string.scan_qr_bind_device,
        R.string.manual_input_bind_device
    )

    private var tabTextSize: Float = 14f

    val viewModel: ActivateBindDeviceVM by viewModels()

    override fun getLayoutResId(): Int = R.layout.activity_activate_binding_device_layout_phone

    /**
     *  Set and configure the Tab View
     */
    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        val textView = TextView(this)
        // position is always below tabTitles.size, because the mediator only asks for positions
        // below the adapter's item count.
        textView.setText(tabTitles[position])
        //设置tab 文字的大小
        textView.textSize = tabTextSize
        //设置tab 文字的居中
        textView.gravity = Gravity.CENTER
        // pageChangeCallback casts this custom view back to TextView, so each tab must receive one
        // here.
        tab.customView = textView
    }

    override fun initView(view: View) {
        fragments = arrayListOf<Fragment>(
            ScanQRBindDeviceFragment.newInstance(),//扫描二维码激活
            ManualInputBindDeviceFragment.newInstance() //手动输入
        )
        tabLayout = findViewById(R.id.tab_layout)
        viewPager2 = findViewById(R.id.view_pager)
        //缓存的Fragment个数
        viewPager2.offscreenPageLimit = -1
        viewPager2.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // Returns the prebuilt fragment for this position: index 0 is the QR page and
                // index 1 is manual input.
                return fragments[position]
            }

            override fun getItemCount(): Int = tabTitles.size
        }
        // Registered here and removed in onDestroy.
        viewPager2.registerOnPageChangeCallback(pageChangeCallback)
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager2) { tab, position ->
            configureTab(tab, position)
        }
        // attach creates one tab per adapter item and calls configureTab for each. It must come
        // after the adapter is set, because TabLayoutMediator refuses to attach without one.
        tabLayoutMediator?.attach()

        // Collection runs in lifecycleScope only while the activity is at least CREATED, and stops
        // when it is destroyed.
        viewModel.state.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).onEach { state ->
            Log.e("TAG", "扫描完成后的状态变化，当前状态： $state")
            when (state) {
                0 -> {
                    // States 0 and 2 show a dialog that cannot be cancelled. Any value not listed,
                    // including 1, falls through to the else branch.
                    showLoadingDialog(LoadingDialog.Builder(getString(R.string.tip_activate_obd))
                        .setCancelable2(false))
                }

                2 -> {
                    showLoadingDialog(LoadingDialog.Builder(getString(R.string.tip_config_obd_info))
                        .setCancelable2(false))
                }

                // Success path: dismiss the dialog, show a toast, turn on polling, notify
                // listeners through LiveEventBus, then open MainActivity.
                3 -> {
                    dismissLoading()
                    R.string.mine_product_register_product_ok.showToastRes()
                    //开启轮询
                    BluetoothConnector2.updatePolling(true)
                    // 通知诊断设备，发生变化了
                    LiveEventBus.get<Boolean>("LIVEEVENTBUS_SEND_EOBD_APP_VEHICLE_BIND").post(true)

                    startActivity(this, MainActivity::class.java)
                }

                4 -> {
                    dismissLoading()
                    R.string.mine_product_register_product_failed_3.showToastRes()
                }

                5 -> {
                    dismissLoading()
                    R.string.mine_product_register_product_failed_2.showToastRes()
                }

                // States 6 and 7 differ only in the error code used for the message (-101 versus
                // -100); both then route to the login screen by path.
                6 -> {
                    dismissLoading()
                    val message = ErrorCodeMessages.getInstance()
                        .getMessage(FXPhoneApp.application, -101)
                    message.showToast()
                    RouterManager.getInstance()
                        .build("/phoneapp/LoginPhoneActivity")
                        .navigation()
                }

                7 -> {
                    dismissLoading()
                    val message = ErrorCodeMessages.getInstance()
                        .getMessage(FXPhoneApp.application, -100)
                    message.showToast()
                    RouterManager.getInstance()
                        .build("/phoneapp/LoginPhoneActivity")
                        .navigation()
                }

                // Only closes the dialog, with no toast.
                8 -> {
                    dismissLoading()
                }

                // Shows the message for error code -1403 and stays on this screen.
                9 -> {
                    dismissLoading()
                    val message = ErrorCodeMessages.getInstance()
                        .getMessage(FXPhoneApp.application, -1403)
                    message.showToast()
                }

                else -> {
                    dismissLoading()
                    R.string.mine_product_register_product_failed_0.showToastRes()
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * On every page change, walks all tabs and colours the selected tab's label; for example,
     * selecting position 1 makes tab 1 color_045ffc and tab 0 black.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            for (i in (0 until tabLayout.tabCount)) {
                val tab = tabLayout.getTabAt(i)
                // Relies on configureTab having set a TextView as the custom view of every tab.
                val view = tab?.customView as TextView
                if (tab?.position == position) {
                    view.setTextColor(
                        ColorResolver.getColor(
                            this@ActivateBindingDeviceActivity,
                            R.color.color_045ffc
                        )
                    )
                } else {
                    view.setTextColor(
                        ColorResolver.getColor(
                            this@ActivateBindingDeviceActivity,
                            R.color.black
                        )
                    )
                }
            }
        }
    }

    /**
     * Kept so that onDestroy can detach it.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Detaches the mediator and unregisters the callback before super.onDestroy(). viewPager2 is
     * lateinit, so this requires that initView has run.
     */
    override fun onDestroy() {
        tabLayoutMediator?.detach()
        viewPager2.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroy()
    }
}
