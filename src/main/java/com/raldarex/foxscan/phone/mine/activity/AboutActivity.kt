package com.raldarex.foxscan.phone.mine.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import state.ViewState
import com.raldarex.businesslib.ui.StateConfirmDialog
import com.raldarex.businesslib.ui.ListItem
import com.raldarex.businesslib.ui.stringResource as stringRes
import com.raldarex.businesslib.ui.upgradeAppDialog
import com.raldarex.businesslib.ui.waitingDialog
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.showToast
import com.raldarex.common.utils.FrequencyLimiter
import com.raldarex.foxscan.phone.mine.vm.AboutVM
import com.raldarex.foxscan.phone.activity.ResetDownloadAction
import com.raldarex.foxscan.phone.activity.StartUpgradeAction
import com.raldarex.foxscan.phone.activity.animateApkProgress
import com.raldarex.foxscan.phone.activity.ApkInfoDisposableEffect
import app.firmware.AgreementUrls
import product.config.ProductConfig2
import res.AppDrawables
import res.AppMipmaps
import res.AppStrings

/**
 * Other code opens this activity by navigating to this path with ARouter; the extras of that
 * navigation fill the Autowired fields below.
 */
@Route(path = "/mine/AboutActivity")
class AboutActivity : Hilt_AboutActivity() {

    /**
     * Filled from the "AppUpdateInfo" extra and null when the caller passes none; it is handed to
     * prepareDownload together with appUrl.
     */
    @JvmField
    @Autowired(name = "AppUpdateInfo")
    var appInfo: String? = null

    /**
     * Filled from the "AppURL" extra; when it is null or blank, the version-update row runs a
     * fresh version check instead of downloading.
     */
    @JvmField
    @Autowired(name = "AppURL")
    var appUrl: String? = null

    val clickThrottle = FrequencyLimiter(7, 2000L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the route extras into the Autowired fields; without this call both stay null and
        // the version row always falls back to checkAppVersion.
        ARouter.getInstance().inject(this)
    }


    @Composable
    override fun ColumnScope.Screen() {
        updateTitle(stringResource(AppStrings.title_setting_about_us))
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            TopArea()
            ContentArea(this@AboutActivity)
            BottomCopyright()
        }
        // Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES only exists from Android O, so the dialog
        // that launches it is composed only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShowMessageDialog()
        }
        // These composables sit outside the scrolling column, so their dialogs appear over it
        // whatever the scroll position; CheckApp and LifecycleAwareComponent draw nothing and only
        // react to VM and lifecycle state.
        ShowSystemDownloadDialog()
        CheckApp()
        ShowApkInfoDialog()
        ShowCancelAccountDialog()
        LifecycleAwareComponent()
        VCIUpgradeWaitingComponent()
    }

    @Composable
    fun ShowSystemDownloadDialog(vm: AboutVM = viewModel()) {
        StateConfirmDialog(
            isOpen = vm.getDownloadManagerDisabled(),
            content = getString(AppStrings.the_system_download_manager_disabled),
            onConfirm = {
                val enabled = runCatching {
                    val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI points the settings page at this app; launching it is
                    // wrapped in runCatching so a device without that screen falls through to the
                    // retry below.
                    intent.setData(Uri.parse("package:$packageName"))
                    startActivity(intent)
                }
                if (enabled.isFailure) {
                    // The retry uses the same action with no package data.
                    startActivity(Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS))
                }
                vm.getNeedInstallPermission().value = false
            }
        )
    }

    @Composable
    fun ShowMessageDialog(vm: AboutVM = viewModel()) {
        StateConfirmDialog(
            isOpen = vm.getNeedInstallPermission(),
            content = stringResource(AppStrings.request_unknown_app_sources),
            onConfirm = {
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:$packageName")
                )
                startActivity(intent)
                vm.getNeedInstallPermission().value = false
            }
        )
    }

    @Composable
    fun TopArea() {
        // The Box stacks the background image and the version text. FillBounds stretches the image
        // to the 130dp rounded card, and CenterStart keeps the text vertically centred. The text
        // reads versionName from PackageManager on every composition and puts a "V" in front of
        // it.
        Box(
            modifier = Modifier
                .padding(horizontal = 15.dp, vertical = 20.dp)
                .height(130.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            Image(
                painter = painterResource(AppDrawables.ic_version_mine),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )
            // 版本号文字
            Text(
                text = stringRes(AppStrings.bt50_version) + " V" + packageManager.getPackageInfo(packageName, 0).versionName,
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 40.dp, end = 20.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {

                    }
            )
        }
    }

    @Composable
    fun ContentArea(activity: AboutActivity, vm: AboutVM = viewModel()) {
        val user = vm.getLoggedIn().value
        val list = if (user) arrayListOf(
            stringResource(AppStrings.title_user_agreement),
            stringResource(AppStrings.title_privacy_policy),
            stringResource(AppStrings.title_version_update),
            stringResource(AppStrings.close_an_account),
            stringResource(AppStrings.about_hardware_version)
        ) else arrayListOf(
            stringResource(AppStrings.title_user_agreement),
            stringResource(AppStrings.title_privacy_policy),
            stringResource(AppStrings.title_version_update),
            stringResource(AppStrings.about_hardware_version)
        )
        // The activity passed in is this same activity, so ContentComponent runs with the same
        // appUrl and appInfo.
        activity.ContentComponent(list)
    }

    @Composable
    fun ContentComponent(list: MutableList<String>, vm: AboutVM = viewModel()) {
        Column(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp, bottom = 12.dp)
                .background(color = AppTheme.colors.background, shape = AppShapes.card),
            verticalArrangement = Arrangement.Top
        ) {
            list.forEachIndexed { index, s ->
                ListItem(
                    text = s,
                    endIconId = if (index == list.size - 1 && !vm.isHasVciUpdate()) {
                        // 硬件版本去掉前进箭头
                        null
                    } else {
                        AppDrawables.ic_arrow_bt
                    },
                    value = {
                        if (index == 2 && vm.isHasAppUpdate()) {
                            // A red dot on the version-update row marks that the VM has found a
                            // newer app version.
                            Badge(
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(6.dp),
                                containerColor = Color.Red
                            )
                        } else if (index == list.size - 1) {
                            // 硬件版本
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Shows the hardware version string. Its end padding shrinks from
                                // 12dp to 5dp when the update dot follows, so the dot sits close
                                // to the text.
                                Text(
                                    text = vm.getHardwareVersion2().value,
                                    color = AppTheme.colors.textPrimary,
                                    fontSize = 12.sp,
                                    modifier = Modifier.padding(
                                        end = if (vm.isHasVciUpdate()) {
                                            5.dp
                                        } else {
                                            12.dp
                                        }
                                    )
                                )

                                if (vm.isHasVciUpdate()){
                                    Badge(
                                        modifier = Modifier
                                            .padding(end = 5.dp)
                                            .size(6.dp),
                                        containerColor = Color.Red
                                    )
                                }
                            }
                        }
                    },
                    onClick = {
                        when (index) {
                            // Opens the user agreement in the WebView route, passing the URL and
                            // the page title as string extras.
                            0 -> {
                                ARouter.getInstance().build("/phoneapp/WebViewActivity")
                                    .withString("URL", AgreementUrls.getUserAgreementUrl())
                                    .withString("TITLE", getString(AppStrings.title_user_agreement))
                                    .navigation()
                            }

                            // Same route as above, with the privacy policy URL and title.
                            1 -> {
                                ARouter.getInstance().build("/phoneapp/WebViewActivity")
                                    .withString("URL", AgreementUrls.getPrivacyAgreementUrl())
                                    .withString("TITLE", getString(AppStrings.title_privacy_policy))
                                    .navigation()
                            }

                            2 -> {
                                // With no URL from the caller, the VM checks for a new version
                                // itself; otherwise the URL, which is non-blank at this point, and
                                // appInfo go straight to prepareDownload.
                                if (appUrl.isNullOrBlank()) {
                                    vm.checkAppVersion()
                                } else {
                                    vm.prepareDownload(appUrl!!, appInfo)
                                }
                            }

                            3 -> {
                                // Index 3 changes meaning with the list size. With five rows, that
                                // is when logged in, it is close-account and raises the
                                // confirmation flag. With four rows it is the last row, hardware
                                // version; for example, a logged-out tap on index 3 starts the VCI
                                // upgrade only if one is available.
                                if (list.size == 5) {
                                    vm.setShowDownloadDialog(true)
                                } else {
                                    // 进行硬件更新
                                    if (vm.isHasVciUpdate()) {
                                        vm.startVCIUpgrade()
                                    }
                                }
                            }

                            else -> {
                                // Only reached at index 4, which exists only in the five-row list,
                                // where it is the hardware-version row.
                                if (vm.isHasVciUpdate()) {
                                    vm.startVCIUpgrade()
                                }
                            }
                        }
                    }
                )
                // Dividers go between rows only, so a four-row list gets three of them.
                if (index != list.size - 1) HorizontalDivider(
                    modifier = Modifier.padding(start = 20.dp, end = 10.dp),
                    thickness = 1.dp,
                    color = AppTheme.colors.divider
                )
            }
        }
    }

    @Composable
    fun ColumnScope.BottomCopyright() {
        // 把底部推到可用空间的底部
        Spacer(Modifier.weight(1f))// 条款显示在底部
        Text(
            text = stringResource(AppStrings.about_copyright),
            modifier = Modifier.padding(horizontal = 8.dp)
                .align(Alignment.CenterHorizontally),
            color = AppTheme.colors.textSecondary,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
        // The extra registration lines and the lookup link are composed only when the product is
        // configured for the China region.
        if (ProductConfig2.instance.isChinaRegion){
            Text(
                text = "\u7ca4ICP\u590719035884\u53f7-5A",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .align(Alignment.CenterHorizontally),
                color = AppTheme.colors.textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )

            // Builds the text from the localized label, a colon, and the address; only the address
            // span gets the link colour and underline.
            val copyrightText = buildAnnotatedString {
                append(stringResource(AppStrings.copyright_query_link))
                append(":")
                withStyle(AppTheme.colors.link.let { SpanStyle(it, textDecoration = TextDecoration.Underline) }) {
                    append("https://beian.miit.gov.cn")
                }
            }
            // The whole Text is clickable, not just the underlined span. A tap opens the same
            // address with ACTION_VIEW through ActivityUtils, so whichever app handles web links
            // shows it.
            Text(
                text = copyrightText,
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp, bottom = 10.dp)
                    .align(Alignment.CenterHorizontally)
                    .clickable {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://beian.miit.gov.cn")
                    ActivityUtils.startActivity(intent)
                },
                color = AppTheme.colors.textSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
        // 底部安全区域
        Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
    }

    @Composable
    fun ShowCancelAccountDialog(vm: AboutVM = viewModel()) {
        StateConfirmDialog(
            isOpen = vm.getShowDownloadDialog(),
            content = stringResource(AppStrings.close_an_account_tips),
            title = stringResource(AppStrings.close_an_account),
            onCancel = {
                vm.setShowDownloadDialog(false)
            },
            onConfirm = {
                vm.setShowDownloadDialog(false)
                vm.deleteAccount()
            }
        )

    }


    @Composable
    fun ShowApkInfoDialog(vm: AboutVM = viewModel()) {
        // Remembered across recompositions so the progress bar value keeps moving smoothly from
        // where it was instead of jumping back to 0.
        val animatedFloat = remember { Animatable(0f) }
        // Keyed on the object getDownloadProgress returns. When that key changes, the running
        // coroutine is cancelled and animateApkProgress starts again from animatedFloat's current
        // value.
        LaunchedEffect(vm.getDownloadProgress()) {
            animateApkProgress(animatedFloat, vm)
        }

        // The Unit key means this runs once when the dialog host enters composition: the last
        // installer file goes, the download is watched and the app info refreshed;
        // releaseDownload runs only when it leaves composition.
        DisposableEffect(Unit, effect = ApkInfoDisposableEffect(vm))

        // While downloading, the download button is hidden so the dialog shows only progress;
        // cancel and confirm are delegated to ResetDownloadAction and StartUpgradeAction built
        // around the same VM.
        if (vm.isShowUpdateDialog()) {
            upgradeAppDialog(
                icon = AppMipmaps.upgrade_app,
                title = stringResource(AppStrings.tip_upgrade_app),
                content = vm.getUpgradeDescribe2().value,
                showDownloadButton = !vm.isDownloading(),
                progress = animatedFloat,
                onCancel = ResetDownloadAction(vm),
                onConfirm = StartUpgradeAction(vm)
            )
        }
    }


    @Composable
    fun CheckApp(vm: AboutVM = viewModel()) {
        // collectAsState subscribes to resetLoadingFlow for as long as this composable is
        // composed, and recomposes it on each new state.
        val uiState by vm.resetLoadingFlow.collectAsState()
        val isLoading = remember { mutableStateOf(false) }
        isLoading.value = uiState is ViewState.Loading
        // The toast is shown from the composition body, so the state is reset straight away; while
        // the Error state stayed in place, every recomposition would show the toast again.
        if (uiState is ViewState.Error){
            (uiState as ViewState.Error).message.showToast()
            vm.resetLoadingState()
        }
    }

    @Composable
    fun LifecycleAwareComponent(vm: AboutVM = viewModel()) {
        // Remembering the lifecycle keeps one reference for the effect below, so add and remove
        // always act on the same object.
        val lifecycle = remember { this.lifecycle }

        // The key is the lifecycle state read during this composition; when a later recomposition
        // sees a different state, the old observer is removed and a new one added. A newly added
        // observer is brought up to the current state by the lifecycle, so one added while resumed
        // receives ON_RESUME at once and refreshState runs then too.
        DisposableEffect(rememberUpdatedState(lifecycle.currentState).value) {
            val observer = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        vm.refreshState()
                    }

                    else -> {}
                }
            }

            lifecycle.addObserver(observer)

            onDispose {
                // Removing the observer on dispose stops it from outliving this composable and
                // calling into the VM after the screen content is gone.
                lifecycle.removeObserver(observer)
            }
        }
    }

    @Composable
    fun VCIUpgradeWaitingComponent(vm: AboutVM = viewModel()) {
        if (vm.isVciUpgrading()) {
            waitingDialog(stringResource(AppStrings.exiting_vehicle_diagnostics_please_wait))
        }
    }
}
