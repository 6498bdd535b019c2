/*
 * Runs the screen that searches for a Bluetooth VCI and binds it. The Compose screen first makes
 * sure Bluetooth is on, through a system prompt if needed, and then starts discovery in
 * AutoBindVCIVM. Once that model exposes a selected device, the screen waits two seconds and
 * passes the device's name and address to ActivateBindDeviceVM. The integer state of
 * ActivateBindDeviceVM is collected twice: in onCreate, where it drives dialogs, toasts and
 * navigation, and in Screen, where it picks the status title. The result launcher must be
 * registered in onCreate before Screen's effect can launch it.
 */
package com.raldarex.foxscan.phone.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.ui.TextLoading
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.binddevice.vm.ActivateBindDeviceVM
import com.raldarex.foxscan.phone.vm.AutoBindVCIVM
import com.jeremyliao.liveeventbus.LiveEventBus
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.LoadingDialog
import app.error.ErrorCodeMessages
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.dialog2.DialogHelper
import guide.ScanDevice

/**
 * The route path lets other screens open this activity through ARouter instead of an explicit
 * Intent.
 */
@Route(path = "/phoneapp/AutoBindVCIActivity")
@AndroidEntryPoint
class AutoBindVCIActivity : Hilt_AutoBindVCIActivity() {

    /**
     * This is null until onCreate registers it, and Screen calls it with a safe call, so nothing
     * is launched before registration.
     */
    private var enableBtLauncher: ActivityResultLauncher<Intent>? = null
    private val activateViewModel by viewModels<ActivateBindDeviceVM>()
    private val autoBindViewModel by viewModels<AutoBindVCIVM>()
    /**
     * The adapter is fetched once, when the activity instance is constructed, and is reused for
     * every check Screen makes on whether Bluetooth is enabled.
     */
    private val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity-result registration has to happen before the activity is started, which is why
        // it sits in onCreate and not in the composable; the result is routed to
        // onBluetoothResult.
        enableBtLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBluetoothResult(it) }

        // With the CREATED state the collection stays active until the activity is destroyed, so
        // state changes are still handled while the screen is stopped; each emitted code maps to
        // exactly one branch below.
        activateViewModel.state
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { result ->
                when (result) {
                    // Codes 0 and 2 show non-cancelable progress dialogs with different messages,
                    // so the user cannot dismiss them while activation or configuration is
                    // running.
                    0 -> {
                        showLoadingDialog(LoadingDialog.Builder(getString(R.string.tip_activate_obd)).setCancelable2(false))
                    }
                    2 -> {
                        showLoadingDialog(LoadingDialog.Builder(getString(R.string.tip_config_obd_info)).setCancelable2(false))
                    }
                    // Code 4 closes the progress dialog and shows a registration-failure toast,
                    // but discovery keeps running.
                    4 -> {
                        dismissLoading()
                        R.string.mine_product_register_product_failed_3.showToastRes()
                    }
                    // Code 3 is the success path. Discovery is cancelled and the bind event is
                    // posted on the IO dispatcher, while the completion dialog is shown on the
                    // main thread without waiting for that work to finish.
                    3 -> {
                        dismissLoading()
                        lifecycleScope.launch {
                            launch(Dispatchers.IO) {
                                autoBindViewModel.cancelDiscoveryBluetoothDevices()
                                LiveEventBus.get<Boolean>("LIVEEVENTBUS_SEND_EOBD_APP_VEHICLE_BIND").post(true)
                            }
                            val dialog = DialogHelper.showCompletedDialog(
                                R.string.mine_product_register_product_ok,
                                supportFragmentManager
                            )
                            // The dialog cannot be dismissed by back or an outside tap, so its OK
                            // button is the only way out, and that button opens MainActivity.
                            dialog.isCancelable = false
                            dialog.setOkCallback {
                                startActivity(Intent(this@AutoBindVCIActivity, MainActivity::class.java))
                                true
                            }
                        }
                    }
                    5 -> {
                        dismissLoading()
                        R.string.mine_product_register_product_failed_2.showToastRes()
                    }
                    // Codes 6 and 7 show messages for error codes -101 and -100 respectively, then
                    // both send the user to the login screen.
                    6 -> {
                        dismissLoading()
                        val errorMessage = ErrorCodeMessages.getInstance()
                            .getMessage(FXPhoneApp.application, -101)
                        errorMessage.showToast()
                        ARouter.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                    }
                    7 -> {
                        dismissLoading()
                        val errorMessage = ErrorCodeMessages.getInstance()
                            .getMessage(FXPhoneApp.application, -100)
                        errorMessage.showToast()
                        ARouter.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                    }
                    // Code 8 only closes the progress dialog and shows nothing to the user.
                    8 -> {
                        dismissLoading()
                    }
                    9 -> {
                        dismissLoading()
                        val errorMessage = ErrorCodeMessages.getInstance()
                            .getMessage(FXPhoneApp.application, -1403)
                        errorMessage.showToast()
                    }
                    else -> {
                        // Every code not matched above, for example 1, closes the dialog and shows
                        // the generic registration-failure toast.
                        dismissLoading()
                        R.string.mine_product_register_product_failed_0.showToastRes()
                    }
                }
            }.launchIn(lifecycleScope)
    }

    /**
     * If the user declines to enable Bluetooth, the activity finishes, because discovery cannot
     * run without it.
     */
    private fun onBluetoothResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            autoBindViewModel.startDiscoveryBluetoothDevices()
        } else {
            finish()
        }
    }

    @SuppressLint("MissingPermission")
    @Composable
    override fun ColumnScope.Screen() {
        updateTitle(stringResource(id = R.string.title_device_search_bind))
        val device = autoBindViewModel.selectedDevice.value
        // Keyed on Unit, this effect runs once when Screen enters composition and cancels
        // discovery when Screen leaves. If Bluetooth is off, the result of the enable prompt
        // reaches onBluetoothResult, which then starts discovery.
        DisposableEffect(Unit) {
            if (!bluetoothAdapter.isEnabled) {
                // This action string is the platform's standard request to enable the Bluetooth
                // adapter.
                enableBtLauncher?.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
            } else {
                autoBindViewModel.startDiscoveryBluetoothDevices()
            }
            onDispose {
                autoBindViewModel.cancelDiscoveryBluetoothDevices()
            }
        }
        // The initial value is 0, so before the first emission the title treats a found device as
        // still activating.
        val activateState by activateViewModel.state.collectAsState(initial = 0)
        val composition by rememberLottieComposition(
            spec = LottieCompositionSpec.RawRes(R.raw.lc),
            imageAssetsFolder = "lottie/device_search/images"
        )

        Column(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The animation is sized to 92% of the available width and aligned to the end edge.
            // For example, 360dp of width gives a square of 331.2dp, cropped to fill.
            BoxWithConstraints(
                modifier = Modifier.align(Alignment.End)
            ) {
                LottieAnimation(
                    composition = composition,
                    modifier = Modifier.size(maxWidth * 0.92f),
                    iterations = LottieConstants.IterateForever,
                    contentScale = ContentScale.Crop
                )
            }
            // The effect is keyed on a constant, so it runs once while a device is present. It
            // starts again only if the device becomes null and later non-null, not when one
            // non-null device replaces another.
            device?.let { data ->
                LaunchedEffect(key1 = true) {
                    delay(2000)
                    // A null name or address is sent as an empty string instead of skipping the
                    // call.
                    activateViewModel.getVciInfo(data.name.orEmpty(), data.address.orEmpty())
                }
            }
            // With no device the title reads as searching. With a device, states 0, 2 and 3 read
            // as activating and any other state reads as failed. For example, state 4 shows the
            // failure text, while the toast for state 4 comes from onCreate.
            val title = if (device == null) {
                stringResource(id = R.string.searching_vci)
            } else {
                if (activateState == 0 || activateState == 2 || activateState == 3)
                    stringResource(id = R.string.tip_vci_activating)
                else
                    stringResource(id = R.string.mine_product_register_product_failed_0)
            }

            TextLoading(
                modifier = Modifier
                    .fillMaxWidth(),
                text = title,
                color = AppTheme.colors.primary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )

            // weight(1f) makes this row take the leftover height, which pushes the help section
            // down to the bottom of the column.
            ContentScreen(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 30.dp)
                    .weight(1f),
                device = device
            )

            // The expand flag is held with remember, so it resets to collapsed whenever Screen
            // leaves composition, including after a configuration change.
            var expand by remember {
                mutableStateOf(false)
            }
            // The new content fades in over 250ms after a 150ms delay, while the old content fades
            // out over 150ms. The container size changes over 400ms with a keyframe at 250ms.
            AnimatedContent(
                targetState = expand,
                transitionSpec = {
                    (fadeIn(animationSpec = tween(250, delayMillis = 150))
                        .togetherWith(fadeOut(animationSpec = tween(150))))
                        .using(SizeTransform { initialSize, targetSize ->
                            if (targetState) {
                                // When expanding, the size reaches the target by 250ms and holds
                                // it until the transition ends at 400ms.
                                keyframes {
                                    IntSize(targetSize.width, targetSize.height) at 250
                                    durationMillis = 400
                                }
                            } else {
                                // When collapsing, the size holds at the expanded size until 250ms
                                // and then shrinks to the target by 400ms, so the box shrinks only
                                // after the text has faded.
                                keyframes {
                                    IntSize(initialSize.width, initialSize.height) at 250
                                    durationMillis = 400
                                }
                            }
                        })
                }, label = ""
            ) {
                // it is the expand flag. True shows the scrollable help panel with a close icon,
                // and false shows only the tappable heading.
                if (it) {
                    Column(
                        modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .fillMaxWidth()
                            .background(
                                AppTheme.colors.surface,
                                RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                            )
                    ) {
                        Box {
                            Text(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(10.dp),
                                text = stringResource(R.string.title_ble_not_found_help),
                                fontSize = 14.sp,
                                color = colorResource(id = R.color.color_indigo_3B),
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                            // The close icon has no ripple indication and only collapses the
                            // panel; its padding sits inside the clickable area, which widens the
                            // touch target.
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                                modifier = Modifier
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null
                                    ) {
                                        expand = false
                                    }
                                    .padding(10.dp)
                                    .size(20.dp)
                                    .align(Alignment.CenterEnd)
                            )
                        }
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 10.dp, end = 10.dp, bottom = 15.dp),
                            text = stringResource(R.string.tip_user_can_not_find_ble),
                            fontSize = 12.sp,
                            color = AppTheme.colors.primary
                        )
                    }
                } else {
                    // The collapsed heading uses the same text and style as the expanded panel's
                    // heading; tapping it with no ripple expands the panel.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 30.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                expand = true
                            },
                        text = stringResource(R.string.title_ble_not_found_help),
                        fontSize = 14.sp,
                        color = colorResource(id = R.color.color_indigo_3B),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // This spacer keeps the bottom content above the system navigation bar.
            Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }

    /**
     * ContentScreen shows a green check and the "device found" text only while a device is
     * present, and animates them in and out as the device appears or disappears.
     */
    @Composable
    fun ContentScreen(
        modifier: Modifier,
        device: ScanDevice?,
    ) {
        Row(
            modifier = modifier
                .padding(top = 20.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            // Entry slides up from half the content height below, and exit slides up by half the
            // height, so both motions move upward.
            AnimatedVisibility(
                visible = device != null,
                enter = slideInVertically(initialOffsetY = { it / 2 }),
                exit = slideOutVertically(targetOffsetY = { -it / 2 })
            ) {
                Row {
                    Icon(
                        imageVector = Icons.Filled.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        tint = Color.Green
                    )
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 10.dp),
                        text = stringResource(id = R.string.tip_about_device_found, device?.name ?: ""),
                        color = AppTheme.colors.primary,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
