/*
 * Runs a Compose screen that drives a VCI firmware upgrade over Bluetooth and shows the mode, dock
 * connection and progress held in VCIUpgradeVM. On first composition it checks Bluetooth and
 * location permissions. If they are missing it raises the VM's pending flag, which shows a
 * rationale dialog; confirming that dialog requests the permissions through PermissionRequester
 * and passes the answers to handlePermissionResults. Once permissions are granted, it either asks
 * the system to turn Bluetooth on or starts BluetoothConnector2 polling. The activity registers
 * itself as a VciStateListener when the VM emits an upgrade event, forwards VCI state to
 * VciStateNotifier and the VM, and marks the device busy from onCreate until onDestroy.
 */
package com.raldarex.foxscan.phone.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PermissionUtils
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.BottomBar
import com.raldarex.businesslib.ui.ConfirmDialog
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.vm.VCIUpgradeVM
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.vci.contants.VCIState

import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider

import app.bluetooth.BluetoothConnector2
import app.state.DeviceBusyState
import app.dialog.MessageDialog
import permission.PermissionRequester
import app.permission.PermissionResult
import app.device.vci.VciStateManager
import app.device.vci.VciStateManager.VciStateListener
import app.device.vci.VciStateNotifier

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * ARouter path other screens use to open this activity.
 */
@Route(path = "/phoneapp/VCIUpgradePhoneActivity")
class VCIUpgradePhoneActivity : BaseComposeActivity(), VciStateListener {
    /**
     * Activity-scoped ViewModel that outlives configuration changes; every composable below reads
     * mode, progress, battery and dock state from it.
     */
    private val upgradeVM by viewModels<VCIUpgradeVM>()

    /**
     * Assigned in onCreate; the ?. calls that launch it do nothing while it is still null.
     */
    private var bluetoothEnableLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Created in onCreate; requestBluetoothPermissions returns early while it is null.
     */
    private var rxPermissions: PermissionRequester? = null
    /**
     * Read once at construction; its isEnabled value decides between asking the system to enable
     * Bluetooth and starting connector polling.
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * Result of the system enable-Bluetooth prompt. Any code other than RESULT_OK, such as the
     * user declining, closes the screen, while an OK result does nothing here.
     */
    private fun onBluetoothEnableResult(result: ActivityResult) {
        if (result.resultCode != RESULT_OK) {
            finish()
        }
    }

    @Composable
    override fun ColumnScope.Screen() {
        // Runs on every recomposition of Screen, so the title follows the current string resource.
        updateTitle(stringResource(R.string.vci_manager))
        // Keyed on Unit, so the permission check runs once each time this content enters
        // composition, not on each recomposition.
        LaunchedEffect(Unit) {
            checkPermissionsAndEnableBluetooth()
        }

        // icon
        Image(
            painter = painterResource(R.drawable.ic_vci_i200),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 85.dp)
                .size(160.dp)
                .align(Alignment.CenterHorizontally),
        )
        StateComponent()

        DescComponent()

        ProgressBarComponent()

        // Takes all remaining height so BottomComponent sits at the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        BottomComponent()

        // Reserves the navigation bar's height so the retry bar is not drawn under the system
        // buttons.
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))

        // Both dialog composables render only while their VM flag is set and add nothing to the
        // layout otherwise.
        BatteryLowWarningComponent()

        PermissionDescriptionComponent()
    }

    @Composable
    private fun ColumnScope.StateComponent() {
        // Status pill that is green while the dock is connected and grey otherwise.
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .background(
                    color = if (upgradeVM.isDockConnected()) Color(0xFF13C21C) else Color(
                        0xFF999999
                    ),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 6.dp, vertical = 3.dp)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 蓝牙图标
            Icon(
                painter = painterResource(R.drawable.ic_vci_upgrade_bluetooth),
                contentDescription = null,
                modifier = Modifier
                    .size(
                        width = 11.dp,
                        height = 14.dp
                    ),
                tint = Color.White
            )
            // Receives the connection boolean as its target state and animates between the two
            // contents whenever that value flips.
            AnimatedContent(targetState = upgradeVM.isDockConnected(), label = "", content = ComposableSingletonsVCIUpgradePhoneActivityKt.lambda1)
        }
    }

    @Composable
    private fun ColumnScope.DescComponent() {
        // Loaded asynchronously, so the value is null until the raw resource is parsed, and the
        // inline animation stays empty until then.
        val composition by rememberLottieComposition(
            LottieCompositionSpec.RawRes(R.raw.text_loading)
        )
        // The same key must be used in appendInlineContent and in the inlineContent map, or the
        // placeholder shows its alternate text instead of the animation.
        val dividerId = "inlineDividerId"
        // 文字说明区域
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 20.dp, top = 20.dp, end = 20.dp)
        ) {
            // Rebuilds the annotated text for each connection state, reading the current mode
            // inside. Examples: disconnected in INIT gives the searching text with animation,
            // connected in INIT gives the waiting text with animation, and any state in FAILED
            // gives the VM's status text.
            AnimatedContent(targetState = upgradeVM.isDockConnected(), label = "") { isConnectd ->
                val text = buildAnnotatedString {
                    // The searching text shows only while nothing is connected and no upgrade step
                    // has started.
                    if (!isConnectd && upgradeVM.getMode() == VCIUpgradeVM.VCIUpgradeMode.INIT) {
                        // Any "…" in the string is removed so the looping inline animation follows
                        // the words directly.
                        append(stringResource(R.string.searching_vci).replace("…", ""))
                        // "[divider]" is the alternate text used for accessibility and when the
                        // key has no entry in the map.
                        appendInlineContent(dividerId, "[divider]")
                    } else {
                        // SUCCESS, FAILED and FIRMWARE_DOWNLOAD fall through to the VM's own
                        // status text with no animation. Every other mode, including a
                        // disconnected one outside INIT, shows the waiting text with the
                        // animation.
                        if (upgradeVM.getMode() != VCIUpgradeVM.VCIUpgradeMode.SUCCESS && upgradeVM.getMode() != VCIUpgradeVM.VCIUpgradeMode.FAILED && upgradeVM.getMode() != VCIUpgradeVM.VCIUpgradeMode.FIRMWARE_DOWNLOAD) {
                            append(stringResource(R.string.vci_upgrade_waiting).replace("…", ""))
                            appendInlineContent(dividerId, "[divider]")
                        } else {
                            append(upgradeVM.getStatusText())
                        }
                    }


                }
                // 加载动画的 InlineTextContent
                val inlineContent = mapOf(
                    dividerId to InlineTextContent(
                        Placeholder(
                            width = 20.sp,
                            height = 20.sp,
                            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
                        )
                    ) {
                        // Loops forever for as long as the placeholder stays in the text.
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier.size(30.dp),
                            iterations = LottieConstants.IterateForever,
                            contentScale = ContentScale.Crop,
                        )
                    }
                )
                // A lineHeight of 20sp matches the placeholder height, so lines with and without
                // the animation have the same height.
                Text(text, inlineContent = inlineContent, fontSize = 12.sp, color = AppTheme.colors.textColor, lineHeight = 20.sp)
            }
        }

        // 通知说明
        AnimatedVisibility(
            visible = upgradeVM.isUpgrading()
        ) {
            // Warning shown only while the VM reports an upgrade in progress.
            Text(
                text = stringResource(R.string.vci_upgrade_note),
                color = Color.Red,
                fontSize = 10.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 20.dp, top = 5.dp, end = 20.dp)
            )
        }
    }

    @Composable
    private fun PermissionDescriptionComponent() {
        // The flag is raised by checkPermissionsAndEnableBluetooth when permissions are missing.
        // Confirm clears the flag first, so the dialog leaves composition, and then starts the
        // system request. Dismiss leaves the flag set.
        if (upgradeVM.isUpgradePending()) {
            ConfirmDialog(
                content = stringResource(
                    R.string.permission_request_blue,
                    stringResource(R.string.app_name)
                ),
                onDismiss = {

                },
                onConfirm = {
                    upgradeVM.setUpgradePending(false)
                    requestBluetoothPermissions()
                })
        }
    }

    @Composable
    private fun BatteryLowWarningComponent() {
        // Confirming closes the activity, and dismissing leaves the flag and dialog state
        // unchanged.
        if (upgradeVM.isBatteryLow()) {
            ConfirmDialog(
                content = stringResource(R.string.tip_lower_battery),
                onDismiss = {

                },
                onConfirm = {
                    finish()
                })
        }
    }

    @Composable
    private fun ProgressBarComponent() {
        AnimatedVisibility(
            visible = upgradeVM.isUpgrading()
        ) {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp)
                    .fillMaxWidth().height(20.dp)
            ) {
                // Expects a fraction from 0 to 1, which fills the bar from empty to full.
                LinearProgressIndicator(
                    progress = upgradeVM.getProgress(),
                    modifier = Modifier
                        .fillMaxSize(),
                    color = Color(0xFF13C21C),
                    trackColor = Color(0xFFE6E6E6),
                    strokeCap = StrokeCap.Round
                )
                // Shows the same fraction as a percentage; for example, 0.4567 becomes "45.67 %".
                // format uses the default locale, so the decimal separator can be a comma.
                Text(
                    text = "%.2f".format(upgradeVM.getProgress().times(100)) + " %",
                    fontSize = 10.sp
                )
            }

        }
    }

    @Composable
    private fun BottomComponent() {
        // The retry bar appears only in FAILED mode, and its button calls upgrade with true.
        AnimatedVisibility(
            visible = upgradeVM.getMode() == VCIUpgradeVM.VCIUpgradeMode.FAILED
        ) {
            BottomBar(
                left = null,
                right = stringResource(R.string.vci_upgrade_retry),
                onEndClick = {
                    upgradeVM.upgrade(true)
                })
        }
    }

    /**
     * TPMS state is only passed on to the notifier and does not change the VM.
     */
    override fun onTpmsState(type: COMMUNICATION_TYPE, state: VCIState) {
        VciStateNotifier.notifyTpmsState(this, type, state)
    }

    override fun onVCIState(type: COMMUNICATION_TYPE, state: VCIState) {
        VciStateNotifier.notifyVciState(this, type, state)
        // Only Opened counts as a connected dock; every other VCIState marks it disconnected.
        upgradeVM.onDockConnectionChanged(VCIState.Opened == state)
    }

    /**
     * Gets one PermissionResult for each requested permission, gathered into a single list.
     */
    private fun handlePermissionResults(permissions: List<PermissionResult>) {
        val deniedPermissions = permissions.filter { !it.granted }

        // A single denial is enough to take the settings-dialog branch instead of continuing.
        if (deniedPermissions.isEmpty()) {
            // 所有权限已授予，启用蓝牙
            if (!bluetoothAdapter.isEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                // Asks the user to enable Bluetooth only when the adapter is off and enabling is
                // allowed: below Android 12, or with BLUETOOTH_CONNECT granted. Every other case
                // goes to polling.
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                bluetoothEnableLauncher?.launch(enableBtIntent)
            } else {
                // 启动蓝牙连接
                BluetoothConnector2.updatePolling(true)
            }
        } else {
            // 用户拒绝了权限，提示跳转到应用设置
            val dialog = MessageDialog()
            // The positive button opens this app's system settings page, and the negative button
            // closes the screen; each handler returns true.
            dialog.setTitleRes(R.string.app_permission_title)
            dialog.setMessageRes(R.string.app_permission_denied_tip)
            dialog.setPositiveButton(
                R.string.app_to_setting,
                { v ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // ACTION_APPLICATION_DETAILS_SETTINGS needs a "package:<name>" URI to know
                        // which app's page to open.
                        this.data =
                            Uri.parse("package:" + FXPhoneApp.getApplication().packageName)
                    }
                    startActivity(intent)
                    true
                }
            )
            dialog.setNegativeButton(
                R.string.dialog_btn_cancel,
                { v ->
                    finish()
                    true
                }
            )
            dialog.showSafely(supportFragmentManager)
        }
    }

    private fun checkPermissionsAndEnableBluetooth() {
        // From Android 12 the runtime Bluetooth permissions SCAN, ADVERTISE and CONNECT are added;
        // both location permissions are checked on every version.
        val permissions =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
            } else {
                arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            }

        // isGranted with the spread array is true only when every listed permission is granted.
        if (!PermissionUtils.isGranted(*permissions)) {
            // Does not request the permissions here; it raises the flag so the rationale dialog is
            // shown first.
            upgradeVM.setUpgradePending(true)
        } else {
            // Enabling Bluetooth needs BLUETOOTH_CONNECT from Android 12; below Android 12 that
            // permission does not exist, so enabling is requested without it.
            if (!bluetoothAdapter.isEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                bluetoothEnableLauncher?.launch(enableBtIntent)
            } else {
                BluetoothConnector2.updatePolling(true)
            }
        }
    }

    private fun requestBluetoothPermissions() {
        val permissionRequester = rxPermissions ?: return
        // Uses the same two permission lists as checkPermissionsAndEnableBluetooth, and the two
        // must be kept alike.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            permissionRequester
                .requestEach(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .toList()
                .to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe(
                    { permissions -> handlePermissionResults(permissions) },
                    { throwable -> Log.e("TAG", "权限请求失败", throwable) }
                )
        } else {
            permissionRequester
                .requestEach(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                .toList()
                .to(
                    AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
                    )
                )
                .subscribe(
                    { permissions -> handlePermissionResults(permissions) },
                    { throwable -> Log.e("TAG", "权限请求失败", throwable) }
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Marks the device busy for the whole life of this screen; onDestroy clears it.
        DeviceBusyState.getInstance().setUpgrading(true)

        // 初始化权限请求器
        rxPermissions = PermissionRequester(this)

        // 注册开启蓝牙的结果回调
        bluetoothEnableLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onBluetoothEnableResult(result)
        }

        // Calls register for every event the flow emits while the lifecycle is at least CREATED,
        // not once in total.
        upgradeVM.upgradeEventFlow
            .flowWithLifecycle(this.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                VciStateManager.getInstance().register(this)
            }
            .launchIn(this.lifecycleScope)
        upgradeVM.startVCI()
        (onBackPressedDispatcher).addCallback(this, object : OnBackPressedCallback(true) {
            // Back is ignored only in UPGRADING mode; in every other mode, including firmware
            // download, it closes the screen.
            override fun handleOnBackPressed() {
                // 升级过程中屏蔽返回
                if (upgradeVM.getMode() == VCIUpgradeVM.VCIUpgradeMode.UPGRADING) {
                    return
                }
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the busy flag and removes the listener even if no upgrade event ever registered
        // it.
        DeviceBusyState.getInstance().setUpgrading(false)
        // 记得移除监听
        VciStateManager.getInstance().unregister(this)
    }
}
