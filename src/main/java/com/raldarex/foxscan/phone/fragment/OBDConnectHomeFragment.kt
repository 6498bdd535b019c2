/*
 * Entry screen for connecting an OBD device. It labels its buttons by whether a bound serial
 * number exists, and routes the user to login, device activation or a Bluetooth permission flow.
 * That flow runs requestBluetoothPermissions, then an optional explanation dialog, then
 * requestPermissionsAndScan, then onPermissionsChecked. onPermissionsChecked checks location
 * services, then either opens a binding screen or, for a bound device, starts polling or sends a
 * reply and finishes the activity. When location settings must be opened, deviceType is kept in a
 * field, so the launcher callback registered in init can resume the flow.
 */
package com.raldarex.foxscan.phone.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.ViewDataBinding
import autodispose2.AutoDispose
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.base.DataBindingFragment
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.jeremyliao.liveeventbus.LiveEventBus
import app.databinding.FragmentObdConnectHomeBinding
import app.bluetooth.BluetoothConnector2
import app.dialog.MessageDialog
import app.firmware.LoginUtils
import permission.PermissionRequester
import app.permission.PermissionResult
import router.RouterManager
import app.storage.KvStore

class OBDConnectHomeFragment : DataBindingFragment<FragmentObdConnectHomeBinding>() {

    /**
     * Stays null until init runs. Until then, requestPermissionsAndScan returns without doing
     * anything.
     */
    private var rxPermissions: PermissionRequester? = null
    private var locationSettingsLauncher: ActivityResultLauncher<Intent>? = null

    override fun init(binding: ViewDataBinding) = with(binding as FragmentObdConnectHomeBinding) {

        rxPermissions = PermissionRequester(requireActivity())

        // This callback runs after the user returns from the location settings screen. It retries
        // the permission flow with the stored deviceType, but only if location services are now
        // on.
        locationSettingsLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            if (BluetoothConnector2.isLocationEnabled()) {
                requestBluetoothPermissions(deviceType)
            }
        }

        // 是否未绑定设备
        var isBind: Boolean = false
        // The result is true when no serial number is bound. A null serial gives null != false,
        // which is true. An empty string also gives true. A non-empty serial gives false.
        isBind = SerialNumberUtil.getBindSerialNumber()?.isNullOrEmpty() != false

        // With no bound device, the title asks for automatic activation and the manual subtitle is
        // shown. With a bound device, the title reads as bind-start and the subtitle is hidden.
        if (isBind) {
            title = getString(R.string.btn_automatic_activation_device)
        } else {
            title = getString(R.string.btn_obd_bind_start)
        }
        subtitle = getString(R.string.btn_manual_activation_device)
        subtitleVisible = isBind

        // Checks login first, then starts the permission flow with deviceType 0, which leads to
        // the automatic scan route.
        secondaryButton.setOnClickListener {

            // 检查是否已登录
            if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                RouterManager.getInstance()
                    .build("/phoneapp/LoginPhoneActivity")
                    .navigation()
                return@setOnClickListener
            }

            requestBluetoothPermissions(0)
        }
        // Also checks login, but goes straight to the activation screen without requesting any
        // permissions.
        primaryButton.setOnClickListener {

            // 检查是否已登录
            if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                RouterManager.getInstance()
                    .build("/phoneapp/LoginPhoneActivity")
                    .navigation()
                return@setOnClickListener
            }

            RouterManager.getInstance()
                .build("/phoneapp/ActivateBindingDeviceActivity")
                .navigation()
        }

    }

    /**
     * Written only just before the location dialog is shown, and read by
     * locationSettingsLauncher's callback.
     */
    private var deviceType: Int = 0

    private fun requestBluetoothPermissions(deviceType: Int) {

        // Android 12 (S) and later need the runtime Bluetooth permissions as well as location.
        // Older versions request only the two location permissions.
        val reqPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayOf(
                "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_ADVERTISE",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
            )
        } else {
            arrayOf(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION",
            )
        }

        val isGranted = PermissionUtils.isGranted(*reqPermissions)
        // The explanation dialog appears only when at least one permission is missing. Otherwise
        // the request goes ahead directly.
        if (!isGranted) {
            MessageDialog().apply {
                setTitleResId(R.string.app_permission_title)
                setMessage(this@OBDConnectHomeFragment.getString(
                    R.string.permission_request_blue,
                    this@OBDConnectHomeFragment.getString(R.string.app_name)
                ))
                // Choosing OK triggers the system permission request. The lambda returns true in
                // both buttons.
                setPositiveButton(R.string.ok) {
                    requestPermissionsAndScan(deviceType)
                    true
                }
                setNegativeButton(R.string.dialog_btn_cancel) {
                    true
                }
            }.showSafely(childFragmentManager)
            return
        }
        requestPermissionsAndScan(deviceType)
    }

    @SuppressLint("CheckResult")
    private fun requestPermissionsAndScan(deviceType: Int) {
        if (rxPermissions == null) return
        // requestEach emits one result per permission, and toList gathers them into a single list.
        // The AutoDispose rxScope ties the subscription to this fragment's lifecycle. Errors are
        // only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            rxPermissions!!
                .requestEach(
                    "android.permission.BLUETOOTH_SCAN",
                    "android.permission.BLUETOOTH_ADVERTISE",
                    "android.permission.BLUETOOTH_CONNECT",
                    "android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION"
                )
                .toList().to(AutoDispose.autoDisposable(this.rxScope)).subscribe({
                    this.onPermissionsChecked(deviceType, it)
                }, {
                    Log.e("TAG", "权限请求失败", it)
                })
        } else {
            rxPermissions!!.requestEach(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"
            )
                .toList().to(AutoDispose.autoDisposable(this.rxScope)).subscribe({
                    this.onPermissionsChecked(deviceType, it)
                }, {
                    Log.e("TAG", "权限请求失败", it)
                })
        }
    }

    private fun showLocationPermissionDialog() {
        MessageDialog().apply {
            setTitleResId(R.string.app_permission_title)
            setMessage(this@OBDConnectHomeFragment.getString(R.string.request_gps_permission))
            setPositiveButton(R.string.app_to_setting) {
                // The safe call does nothing if init has not yet registered the launcher.
                locationSettingsLauncher?.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                true
            }
            setNegativeButton(R.string.dialog_btn_cancel) {
                true
            }
        }.showSafely(childFragmentManager)
    }

    private fun onPermissionsChecked(deviceType: Int, it: MutableList<PermissionResult>) {

        // A single denied permission is enough to send the flow to the denial dialog.
        val denied = it.filter { !it.granted }
        if (denied.isEmpty()) {
            val connector = BluetoothConnector2
            // All permissions are granted but location services are off, so deviceType is kept
            // until the user returns from settings.
            if (!connector.isLocationEnabled()) {
                this.deviceType = deviceType
                showLocationPermissionDialog()
                return
            }

            // Uses the same no-bound-device test as init. deviceType 0 opens the auto-bind screen,
            // and any other value opens the activation screen.
            if(SerialNumberUtil.getBindSerialNumber()?.isNullOrEmpty() != false) {
                // 未绑定设备
                when(deviceType) {
                    // 自动扫描
                    0 -> RouterManager.getInstance().build("/phoneapp/AutoBindVCIActivity").navigation()
                    // 主动激活
                    else -> RouterManager.getInstance().build("/phoneapp/ActivateBindingDeviceActivity").navigation()
                }
            }else{
                // Falls back to user id 0 when no USER_ID has been stored.
                val user: Long = KvStore.getKv().getLong("USER_ID", 0)
                val vehicleHistories =
                    VehicleHistoryTable.getInstance(FXPhoneApp.application).queryAllOBDAPPByUserId(user)

                // If the user has no OBD vehicle history, polling is switched on and true is
                // posted on the vehicle-bind event. Otherwise the OBD button reply is sent.
                if (vehicleHistories.isNullOrEmpty()) {
                    connector.updatePolling(true)
                    LiveEventBus.get<Boolean>("LIVEEVENTBUS_SEND_EOBD_APP_VEHICLE_BIND")
                        .post(true)
                } else {
                    DiagnoseUIControl.replyOBDFuncButtonFFF0()
                }

                // The host activity is finished only on the bound-device path. The unbound path
                // navigates without finishing.
                activity?.finish()
            }

        } else {

            // Offers a jump to this app's system details page, built from a package: URI, so the
            // user can grant the denied permissions there.
            MessageDialog().apply {
                setTitleResId(R.string.app_permission_title)
                setMessageRes(R.string.app_permission_denied_tip)
                setPositiveButton(R.string.app_to_setting) {
                    this@OBDConnectHomeFragment.startActivity(
                        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + FXPhoneApp.application.packageName))
                    )
                    true
                }
                setNegativeButton(R.string.dialog_btn_cancel) {
                    true
                }
            }.showSafely(childFragmentManager)
        }
    }

}
