/*
 * Builds the personal page. init binds MineViewModel and one shared click handler into the
 * MineBinding layout, and every tap passes through that handler, which routes by view id to the
 * login, settings, data, vehicle, feedback, uninstall or account screens. Several routes check
 * LoginUtils first and send signed-out users to the login screen instead. Logging out runs through
 * a confirmation dialog that clears the session, reloads the view model's login state and
 * broadcasts the logout. onResume reloads that state each time the page returns to view.
 */
package com.raldarex.foxscan.phone.module.mine.fragment

import android.content.Intent
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import app.dialog.MessageDialog
import app.databinding.MineBinding
import app.firmware.LoginUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.constans.Constans
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.module.mine.vm.MineViewModel
import com.raldarex.foxscan.phone.vm.MainActivityVM
import permission.PermissionRequester
import router.RouterManager
import product.config.ProductConfig2

class MineFragment : DataBindingFragment<MineBinding>() {
    /**
     * Scoped to this fragment and created on first access, unlike mainViewModel, which comes from
     * the host activity and is shared with it.
     */
    private val _vm by lazy {
        ViewModelProvider(this)[MineViewModel::class.java]
    }
    private val mainViewModel by activityViewModels<MainActivityVM>()

    private lateinit var loadingDialog: PermissionRequester

    private val clickFilter = FrequencyLimiter(2, 300)
    private val _clickProxy: (View) -> Unit = clickProxy@{
        // A tap is dropped whenever the limiter reports its limit reached, which keeps rapid
        // repeated taps from opening a screen more than once. The one limiter is shared by every
        // button on the page.
        if (clickFilter.isLimitReached()) return@clickProxy

        when (it.id) {
            R.id.iv_photo -> {
                // For a signed-in user, tapping the photo does nothing; it opens login only when
                // no one is logged in. The user name below behaves the same way.
                if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                    RouterManager.getInstance().build(
                        "/phoneapp/LoginPhoneActivity"
                    ).navigation()
                }
            }

            //设置
            R.id.iv_setting -> {
                RouterManager.getInstance().build(
                    "/phoneapp/SettingActivity"
                ).navigation()
            }
            //重新登陆
            R.id.tv_user_name -> {
                if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                    RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                }
            }
            //退出登录
            R.id.btn_exit -> {
                // Signed-in users get a confirmation dialog before logout, while signed-out users
                // are sent straight to login.
                if (LoginUtils.isLoggedIn(Utils.getApp())) {
                    MessageDialog().apply {
                        setTitleResId(R.string.vci_upgrade_title)
                        setMessage(this@MineFragment.getString(R.string.tip_logout_msg))
                        setPositiveButton(R.string.ok) {
                            LoginUtils.logout(Utils.getApp())
                            // Reloading right after logout makes the page show the signed-out
                            // state at once, without waiting for the next onResume.
                            _vm.loadLoginState()
                            Utils.getApp().sendBroadcast(
                                Intent(Constans.logoutAction).apply {
                                    // The broadcast carries "cn" when the product is configured
                                    // for the China region and "us" for every other region, along
                                    // with a fixed origin marker.
                                    putExtra(
                                        "AREA",
                                        if (ProductConfig2.getInstance().isChinaRegion) {
                                            "cn"
                                        } else {
                                            "us"
                                        }
                                    )
                                    putExtra(Constans.originExtraKey, Constans.originValue)

                                }
                            )

                            true
                        }
                    }.showSafely(childFragmentManager)
                } else {

                    RouterManager.getInstance().build(
                        "/phoneapp/LoginPhoneActivity"
                    ).navigation()
                }
            }

            R.id.btn_data_manager -> {
                RouterManager.getInstance().build(
                    "/phoneapp/DataManagerActivity"
                ).navigation()
            }

            R.id.btn_order -> {
                //Mine页面进入绑定设备界面
                RouterManager.getInstance().build("/phoneapp/BindVehicleListActivity").navigation()
            }
            R.id.btn_feedback -> {
                //在线反馈 进入之前需要先检测登陆状态，如果没有登陆状态则需要先去登陆
                if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                    // Feedback and account management both need a session, so a signed-out user
                    // sees a toast and is routed to login instead.
                    R.string.mine_product_has_not_login.showToastRes()
                    RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                } else {
                    RouterManager.getInstance().build("/phoneapp/FeedbackPhoneActivity").navigation()
                }
            }

            R.id.btn_uninstall -> {
                //拆卸
                RouterManager.getInstance().build("/app/UninstallVehicleActivity").navigation()
            }


            R.id.btn_user_manager -> {
                //账户管理 进入之前需要先检测登陆状态，如果没有登陆状态则需要先去登陆
                if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                    R.string.mine_product_has_not_login.showToastRes()
                    RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                } else {
                    RouterManager.getInstance().build("/login/MyAccountActivity").navigation()
                }
            }

        }

    }


    /**
     * The view model and click handler are set before executePendingBindings, so the first binding
     * pass already sees them.
     */
    override fun init(binding: ViewDataBinding) = with(binding as MineBinding) {
        //绑定 ViewModel
        setVariable(25, _vm)
        clickHandler = _clickProxy
        executePendingBindings()
        loadingDialog = PermissionRequester(requireActivity())
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up a login or logout made on another screen, such as
        // after coming back from the login activity.
        _vm.loadLoginState()
    }
}
