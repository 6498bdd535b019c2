/*
 * Binds a device by scanning a QR code. The button first checks camera permission. If it is
 * missing, a dialog explains why, then the permission is requested, and a denial offers the app's
 * settings page. Once the camera is allowed, startScanner opens the scanner page with a custom
 * overlay. Its callback passes the decoded strings to handleScanResult, which picks a serial
 * number, runs the same checks as manual entry and, on success, calls getVciInfo on the
 * activity-scoped view model. rxPermissions is created in onViewCreated and must exist before a
 * request is made.
 */
package com.raldarex.foxscan.phone.binddevice.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.ValidationUtils
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM
import com.maning.mlkitscanner.scan.MNScanManager
import com.maning.mlkitscanner.scan.model.MNScanConfig
import app.dialog.MessageDialog
import permission.PermissionRequester
import app.permission.PermissionResult

class ScanQRBindDeviceFragment : HiltScanQRBindDeviceFragment() {
    companion object {
        fun newInstance(): ScanQRBindDeviceFragment {
            return ScanQRBindDeviceFragment()
        }
    }

    val viewModel by activityViewModels<ActivateBindDeviceVM>()

    /**
     * Disposes the permission subscription at the fragment's ON_DESTROY, so a result that arrives
     * after that point is not handled.
     */
    private val autoDisposeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }
    /**
     * Null until onViewCreated. The safe calls in requestCameraPermission make a request before
     * then do nothing.
     */
    private var rxPermissions: PermissionRequester? = null

    // 扫码界面颜色配置
    private val greenColor = "#22CE6B"
    /**
     * Colour strings passed to the scanner config. Blue is the scan colour, translucent red the
     * background, white and translucent green the result points, and transparent the status bar.
     */
    private val blueColor = "#035cff"
    private val translucentRedColor = "#22FF0000"
    private val transparentColor = "#00000000"
    private val translucentGreenColor = "#CC22CE6B"
    private val whiteColor = "#FFFFFFFF"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_scan_qr_binddevice_layout_phone, null)
    }

    /**
     * Only resultCode 0 is treated as success. Any other code, or a missing result list, returns
     * without any message.
     */
    private fun handleScanResult(resultCode: Int, data: Intent) {
        // 0 表示扫描成功
        if (resultCode == 0) {
            //获取扫描结果
            val scanResults = data.getStringArrayListExtra("INTENT_KEY_RESULT_SUCCESS")
                ?: return

            // An empty string means no serial number was found. The loop keeps the last entry that
            // passes isSerialNumber. For results ["abc", "I200X1", "I200X2"], if both later
            // entries are valid, "I200X2" is used.
            var serialNumber: String = ""
            for (s in scanResults) {
                // 检查是否是序列号
                if (ValidationUtils.isSerialNumber(s)) {
                    serialNumber = s
                }
            }
            // Same order as manual entry, plus a separate message when no scanned string looked
            // like a serial number at all.
            if (serialNumber.isEmpty()) {
                R.string.mine_product_register_product_failed_3.showToastRes()
                return
            } else if (!ValidationUtils.isSerialNumber(serialNumber) || !serialNumber.startsWith("i200", true)) {
                R.string.mine_product_register_product_failed_4.showToastRes()
                return
            } else if (!NetworkUtils.isConnected()) {
                R.string.update_error_network.showToastRes()
                return
            }
            viewModel.getVciInfo(serialNumber)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built from the host activity each time the view is created, replacing any earlier
        // requester.
        rxPermissions = PermissionRequester(requireActivity())
        view.findViewById<View>(R.id.toScanCodeBtn).setOnClickListener {
            checkCameraPermission()
        }
    }

    private fun checkCameraPermission() {
        // Without the camera permission, nothing is requested at once. The request starts only
        // from the dialog's OK button, and Cancel starts nothing.
        if (!PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            val messageDialog = MessageDialog().apply {
                setTitleResId(R.string.app_permission_title)
                // The message text is filled in with the app name.
                setMessage(this@ScanQRBindDeviceFragment.getString(
                    R.string.permission_request_camera,
                    this@ScanQRBindDeviceFragment.getString(R.string.app_name)
                ))
                setPositiveButton(R.string.ok) {
                    requestCameraPermission()
                    true
                }
                setNegativeButton(R.string.dialog_btn_cancel) {
                    true
                }
            }
            messageDialog.showSafely(childFragmentManager)
        } else {
            startScanner()
        }
    }

    private fun requestCameraPermission() {
        // requestEach emits a result for the camera permission. If granted, the scanner starts. If
        // refused, a second dialog offers the settings page. The error callback is empty.
        rxPermissions
            ?.requestEach(Manifest.permission.CAMERA)
            ?.to(AutoDispose.autoDisposable(autoDisposeProvider))
            ?.subscribe({ requestResult: PermissionResult ->
                if (requestResult.granted) {
                    startScanner()
                } else {
                    MessageDialog().apply {
                        setTitleResId(R.string.app_permission_title)
                        setMessageRes(R.string.app_permission_denied_tip)
                        setPositiveButton(R.string.app_to_setting) {
                            // Opens this app's details page in system settings, addressed by the
                            // application's package name, so the camera can be allowed there.
                            this@ScanQRBindDeviceFragment.startActivity(
                                Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:${FXPhoneApp.getApplication().packageName}")
                                )
                            )
                            true
                        }
                        setNegativeButton(R.string.dialog_btn_cancel) {
                            true
                        }
                    }.showSafely(childFragmentManager)
                }
            }, { })
    }

    // 配置扫描启动
    private fun startScanner() {
        // Hides the album button but keeps vibration, beep, torch control and zoom. Scanning is
        // full screen and the frame is scaled by 0.7f. The scan starts from requireActivity(), so
        // the fragment must be attached when this runs.
        val config = MNScanConfig.Builder()
            .isShowVibrate(true)
            .isShowBeep(true)
            .isShowPhotoAlbum(false)
            .isShowLightController(true)
            // 设置打开相机动画
            .setActivityOpenAnime(android.R.anim.fade_in)
            // 设置关闭相机动画
            .setActivityExitAnime(android.R.anim.fade_out)
            .setScanHintText("")
            .setScanHintTextSize(14)
            .setScanColor(blueColor)
            .setSupportZoom(true)
            // 激光线样式
            .setLaserStyle(MNScanConfig.LaserStyle.Line)
            .setBgColor(translucentRedColor)
            .setGridScanLineColumn(30)
            .setGridScanLineHeight(0)
            .setFullScreenScan(true)
            .setResultPointConfigs(
                36,
                12,
                3,
                whiteColor,
                translucentGreenColor
            )
            .setStatusBarConfigs(transparentColor, false)
            .setScanFrameSizeScale(0.7f)
            .setCustomShadeViewLayoutID(R.layout.layout_custom_view) { view ->
                // 找到布局中的控件并设置点击事件
                view?.let {
                    // These IDs must exist in layout_custom_view. A missing one makes findViewById
                    // return null, and setting its listener below would then fail.
                    val ivBack = it.findViewById<ImageView>(R.id.iv_back)
                    val ivPhoto = it.findViewById<ImageView>(R.id.iv_photo)
                    val btnScanLight = it.findViewById<LinearLayout>(R.id.btn_scan_light)
                    val ivScanLight = it.findViewById<ImageView>(R.id.iv_scan_light)
                    val tvScanLight = it.findViewById<TextView>(R.id.tv_scan_light)
                    val btnMyCard = it.findViewById<LinearLayout>(R.id.btn_my_card)
                    val btnScanRecord = it.findViewById<LinearLayout>(R.id.btn_scan_record)

                    // 设置点击事件
                    ivBack.setOnClickListener { v ->
                        MNScanManager.closeScanPage()
                    }

                    // Reads the light's state from the scanner at click time and flips it. The
                    // icon and label are then set to match, and the label names what the next tap
                    // will do.
                    btnScanLight.setOnClickListener { v ->
                        // 闪光灯已开启时关闭，否则开启
                        if (MNScanManager.isLightOn()) {
                            MNScanManager.closeScanLight()

                            // 更新UI状态
                            // 更新为关闭状态下的资源
                            ivScanLight.setImageResource(R.drawable.icon_custom_light_close)
                            tvScanLight.text = getString(R.string.turn_on_the_flashlight)
                        } else {
                            MNScanManager.openScanLight()

                            // 更新UI状态
                            // 更新为开启状态下的资源
                            ivScanLight.setImageResource(R.drawable.icon_custom_light_open)
                            tvScanLight.text = getString(R.string.turn_off_the_flashlight)
                        }
                    }

                    ivPhoto.setOnClickListener { v ->
                        MNScanManager.openAlbumPage()

                    }

                    // These two buttons only show a fixed toast text.
                    btnMyCard.setOnClickListener { v ->
                        "我的名片".showToast()
                    }

                    btnScanRecord.setOnClickListener { v ->
                        "扫码记录".showToast()
                    }
                }
            }
            // 结束配置，不可省略
            .builder()

        //启动扫描
        MNScanManager.startScan(
            requireActivity(),
            config
        ) { resultCode, data ->
            handleScanResult(resultCode, data!!)
        }
    }
}
