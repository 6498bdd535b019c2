/*
 * Runs a download screen for one vehicle, whose ID and name arrive as routed intent extras and are
 * injected in onCreate. Screen first composes InitDownload, which registers the network listener,
 * starts the view model listening and installs the back handler, then undoes the listener and
 * listening in onDispose. ContentComponent swaps the progress view for the error view whenever the
 * state is ERROR, and both views can call startDownload with the injected ID and name. Every
 * composable gets its view model through viewModel(), which returns the same activity-scoped
 * instance, so they all share one state, message, progress and result.
 */
package com.raldarex.foxscan.phone.activity

import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import state.ViewState
import com.raldarex.businesslib.ui.ButtonUIWithColor
import com.raldarex.businesslib.ui.GradientLinearProgressIndicator
import com.raldarex.businesslib.ui.ImageAnimationComponent
import com.raldarex.businesslib.ui.TextLoading
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import com.raldarex.foxscan.phone.vm.DownloadVM
import com.raldarex.foxscan.phone.vm.DownloadVM.DownloadState
import com.raldarex.updatemodule.utils.NetworkChangedReceiver

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.delay

/**
 * Registers this activity under the route path; the two Autowired fields below are filled from
 * extras of the same names when inject runs.
 */
@Route(path = "/phoneapp/DownloadActivity")
@AndroidEntryPoint
class DownloadActivity : Hilt_DownloadActivity() {

    /**
     * Null until inject runs, and stays null if the extra is absent; passed to startDownload and
     * compared with "AUTOVIN_I200" to decide both the close delay and whether back is allowed.
     */
    @JvmField
    @Autowired(name = "VehicleID")
    var vehicleID: String? = null

    /**
     * Filled the same way as vehicleID and only passed along with it to startDownload.
     */
    @JvmField
    @Autowired(name = "VehicleName")
    var vehicleName: String? = null

    /**
     * Kept in a field so the exact instance registered in InitDownload is the one unregistered in
     * onDispose.
     */
    @JvmField
    val networkListener: NetworkUtils.OnNetworkStatusChangedListener = DownloadNetworkListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the VehicleID and VehicleName extras into the fields above, after the base
        // onCreate has run.
        ARouter.getInstance().inject(this)
    }

    @Composable
    override fun BackgroundUI() {
        Image(
            painter = painterResource(id = R.drawable.bg_download_vehicle_phone),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }

    @Composable
    override fun ColumnScope.Screen() {
        InitDownload()

        ImageAnimationComponent(picRes = R.drawable.ic_bmw)
        ContentComponent()
        DownloadListenerComponent()
        DownloadCompleteListener()
    }

    /**
     * The effect is keyed on vm.state, so each state change cancels the running block and starts a
     * new one; if the state leaves COMPLETE within the 1500 ms delay, the pending finish is
     * cancelled.
     */
    @Composable
    fun DownloadCompleteListener(vm: DownloadVM = viewModel()) {
        LaunchedEffect(vm.state) {
            if (vm.state == DownloadState.COMPLETE) {
                // AUTOVIN_I200 closes right away, other vehicles keep the result on screen briefly
                if (vehicleID != "AUTOVIN_I200") {
                    delay(1500)
                }
                // Finishing removes the composition, which runs the onDispose in InitDownload.
                finish()
            }
        }
    }

    @Composable
    fun InitDownload(vm: DownloadVM = viewModel()) {
        // Keyed on Unit, so this runs once each time the screen enters composition and cleans up
        // once when it leaves.
        DisposableEffect(Unit) {
            NetworkChangedReceiver.getInstance().registerListener(networkListener)
            // The same stopListening call is repeated in onDispose, so each start made here is
            // paired with a stop.
            vm.stopListening()
            vm.startListening()

            // Enabled from the start, so it takes every back press; returning without finish
            // swallows the press. Example: ID "AUTOVIN_I200" with state neither COMPLETE nor ERROR
            // is ignored, while any other ID, or either of those states, closes the screen.
            val backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back is blocked while an AUTOVIN_I200 download is still running
                    if (vehicleID == "AUTOVIN_I200" && (vm.state != DownloadState.COMPLETE && vm.state != DownloadState.ERROR)) {
                        return
                    }
                    finish()
                }
            }

            // Tied to the activity's lifecycle, so the dispatcher drops the callback when the
            // activity is destroyed; onDispose does not remove it.
            onBackPressedDispatcher.addCallback(
                this@DownloadActivity,
                backPressedCallback
            )

            // Reverses the setup: same listener unregistered, listening stopped, then the download
            // state in DiagnoseUIControl is reset.
            onDispose {
                NetworkChangedReceiver.getInstance().unregisterListener(networkListener)
                vm.stopListening()
                DiagnoseUIControl.resetDownloadAutoVINI200State()
            }
        }
    }

    @Composable
    fun ColumnScope.ContentComponent(
        vm: DownloadVM = viewModel()
    ) {

        // The target is a Boolean, so only a switch into or out of ERROR animates; every other
        // state keeps DownloadComponent shown.
        AnimatedContent(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            targetState = vm.state == DownloadState.ERROR, label = "",
            content = { isError ->
                if (isError)
                    DownloadErrorComponent()
                else
                    DownloadComponent()
            }
        )

    }

    @Composable
    fun DownloadComponent(vm: DownloadVM = viewModel()) {
        // Runs each time this component enters composition, which includes the switch back from
        // the error view, not only the first display.
        LaunchedEffect(Unit) {
            vm.startDownload(vehicleID, vehicleName)
        }
        // The background image follows the measured size of the layout
        var borderSize by remember {
            // Starts at zero, so the background image is 0 by 0 until the first onSizeChanged
            // report triggers recomposition.
            mutableStateOf(IntSize.Zero)
        }
        // Converts the measured pixels to dp with the current density, e.g. 663 px at density 3.0
        // gives 221 dp.
        val w = LocalDensity.current.run { borderSize.width.toDp() }
        val h = LocalDensity.current.run { borderSize.height.toDp() }

        // Never smaller than 221 by 114 dp; onSizeChanged stores the final size, which feeds back
        // into the image size above.
        ConstraintLayout(
            modifier = Modifier
                .padding(start = 10.dp, top = (0x28).dp, end = 10.dp)
                .widthIn(min = 221.dp)
                .heightIn(min = 114.dp)
                .onSizeChanged {
                    borderSize = it
                }
        ) {
            val (bgImg, loading, text, pb) = createRefs()

            // Linked to all four parent edges and sized to the measured layout, so it sits behind
            // the other three children.
            Image(
                painter = painterResource(id = R.drawable.bg_download_loading),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(bgImg) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(width = w, height = h),
                contentScale = ContentScale.Crop
            )

            TextLoading(
                text = stringResource(R.string.pull_to_refresh_refreshing_label),
                modifier = Modifier.constrainAs(loading) {
                    start.linkTo(parent.start)
                    // Placed 20 dp below the top of the background image, horizontally centred
                    // between the parent edges.
                    top.linkTo(bgImg.top, margin = 20.dp)
                    end.linkTo(parent.end)
                },
                color = AppTheme.colors.primaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            BoxWithConstraints(
                modifier = Modifier.constrainAs(pb) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
            ) {
                // The bar takes 60 percent of the width offered to this box, e.g. 300 dp available
                // gives a 180 dp bar.
                val barWidth = maxWidth * 0.6f
                GradientLinearProgressIndicator(
                    modifier = Modifier
                        .height(10.dp)
                        .clip(AppShapes.rounded),
                    width = barWidth,
                    background = Color(0xFFE5EFFB),
                    foregroundColor = Brush.horizontalGradient(
                        listOf(
                            Color(0xFF1BA1FF),
                            Color(0xFF045EFD)
                        )
                    ),
                    percent = vm.progress
                )
            }
            // Sits 5 dp above the progress bar and animates whenever vm.message changes; the
            // content lambda receives that message as its target state.
            AnimatedContent(
                modifier = Modifier.constrainAs(text) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(pb.top, margin = 5.dp)
                },
                targetState = vm.message, label = "",
                content = ComposableSingletonsDownloadActivityKt.lambda1
            )
        }
    }

    @Composable
    fun DownloadErrorComponent(
        vm: DownloadVM = viewModel()
    ) {
        // Shows vm.message in red over the tip image, with a retry button 36 dp below it.
        Column(
            modifier = Modifier
                .padding(start = 20.dp, top = 0x2D.dp, end = 20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .widthIn(min = 208.dp)
                    .heightIn(min = 60.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.bg_download_tip),
                    contentDescription = null,
                    modifier = Modifier.matchParentSize()
                )
                Text(
                    text = vm.message,
                    color = Color(0xFFFD0404),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

            ButtonUIWithColor(
                modifier = Modifier
                    .border(
                        width = 1.dp,
                        color = Color(0xFF2274F9),
                        shape = AppShapes.rounded
                    )
                    .widthIn(min = 162.dp)
                    .heightIn(min = 42.dp),
                text = stringResource(R.string.vci_upgrade_retry),
                textColor = AppTheme.colors.primaryText,
                bgColor = Color.Transparent,
                shape = AppShapes.rounded,
                onClick = {
                    vm.startDownload(vehicleID, vehicleName)
                }
            )
        }
    }

    @Composable
    fun DownloadListenerComponent(vm: DownloadVM = viewModel()) {
        // collectAsState re-reads the result on every emission and recomposes this function.
        val resultState = vm.result.collectAsState()
        // These calls run in the composition body, so they repeat on every recomposition of this
        // function while the value stays an Error.
        if (resultState.value is ViewState.Error) {
            vm.showDownloadFailed()
            (resultState.value as ViewState.Error).message.showToast()
        }
    }

    /**
     * A nested, not inner, class, so it holds no reference to the activity and only shows toasts.
     */
    class DownloadNetworkListener : NetworkUtils.OnNetworkStatusChangedListener {
        override fun onDisconnected() {
            R.string.tip_no_network_available.showToastRes()
        }

        override fun onConnected(networkType: NetworkUtils.NetworkType) {
            when (networkType) {
                NetworkUtils.NetworkType.NETWORK_ETHERNET, NetworkUtils.NetworkType.NETWORK_WIFI -> {
                    // No warning on Ethernet or Wi-Fi
                }

                else -> {
                    // Any connected type other than Ethernet or Wi-Fi, such as mobile data, shows
                    // the non-Wi-Fi tip.
                    R.string.tip_in_non_wifi_network.showToastRes()
                }
            }
        }
    }
}
