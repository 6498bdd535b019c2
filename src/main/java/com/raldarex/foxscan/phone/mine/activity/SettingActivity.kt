/*
 * Builds the settings screen that ARouter opens by path: a header card with the signed-in user's
 * name, two rounded cards of menu rows, and a logout dialog and a clear-data dialog. Each
 * composable gets its MineVM through viewModel(), so they all share the one instance scoped to
 * this activity. The VM supplies the row lists, the value shown at the end of each row and the
 * dialog flags. Taps go back to the VM by item id. On each resume the VM refreshes the items, and
 * confirming logout clears the token, refreshes and sends a logout broadcast.
 */
package com.raldarex.foxscan.phone.mine.activity

import android.content.Intent
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.constans.Constans
import res.AppDrawables
import res.AppStrings
import com.raldarex.businesslib.ui.ConfirmDialog
import com.raldarex.businesslib.ui.StateConfirmDialog
import com.raldarex.businesslib.ui.ListItem
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.mine.vm.MineVM
import item.model.ItemBean
import app.firmware.LoginUtils
import product.config.ProductConfig2
import com.blankj.utilcode.util.Utils

/**
 * Registering this path lets other modules start the screen through ARouter with the path string
 * alone, without a class reference.
 */
@Route(path = "/mine/SettingActivity")
class SettingActivity : BaseComposeActivity() {

    @Composable
    override fun ColumnScope.Screen() {
        updateTitle(stringResource(AppStrings.title_setting))
        // The whole page scrolls as one column, with the header above the two menu cards. The
        // dialog components come last so they add nothing to the layout until they are shown.
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            TopComponent()
            ContentComponent()
            LifecycleAwareComponent()
            LogoutDialogComponent()
            ClearDataDialogComponent()
        }
    }

    @Composable
    fun ContentComponent(
        vm: MineVM = viewModel(),
    ) {
        // filterNotNull drops missing entries before rendering, so a null item leaves no empty row
        // and no extra divider. The menu list and the about list each get their own card.
        val list = vm.menuItems.filterNotNull()
        ContentComponent(list)
        ContentComponent(vm.aboutItems.filterNotNull())
    }

    @Composable
    fun ContentComponent(
        list: List<ItemBean>,
        vm: MineVM = viewModel(),
    ) {
        // Horizontal padding and the rounded card background wrap the rows of one list into a
        // single card.
        Column(
            modifier = Modifier
                .padding(start = 15.dp, end = 15.dp, bottom = 12.dp)
                .background(AppTheme.colors.card, AppShapes.rounded)
        ) {
            list.forEachIndexed { index, itemBean ->
                ListItem(
                    text = itemBean.title,
                    startIconId = itemBean.picResId,
                    endIconId = itemBean.arrowResId,
                    value = {
                        when (itemBean.id){
                            // Row ids are matched against MineEnum ordinals, so an item's id must
                            // equal the ordinal of its enum constant. Reordering the enum changes
                            // which row shows which value. Rows with any other id show no trailing
                            // value.
                            MineVM.MineEnum.UNIT.ordinal -> {
                                // When the unit changes, the old text slides out to the right in
                                // 90 ms. The new text starts after a 90 ms delay and slides in
                                // from the left over 220 ms, so the two barely overlap.
                                AnimatedContent(
                                    targetState = vm.getMetricUnit(),
                                    label = "Unit",
                                    transitionSpec = {
                                        slideInHorizontally(
                                            animationSpec = tween(220, delayMillis = 90),
                                            initialOffsetX = { fullHeight ->  -fullHeight },
                                        ) togetherWith slideOutHorizontally(
                                            animationSpec = tween(90),
                                            targetOffsetX = { fullHeight ->  fullHeight },
                                        )
                                    },
                                    content = SettingActivityKt.`lambda-1`
                                )

                            }
                            MineVM.MineEnum.CLEAR_DATA.ordinal -> {
                                // The cache size cross-fades whenever the value from getCacheSize
                                // changes, for example after the data is cleared.
                                AnimatedContent(
                                    targetState = vm.getCacheSize(),
                                    label = "Cache data",
                                    transitionSpec = {
                                        fadeIn() togetherWith fadeOut()
                                    },
                                    content = SettingActivityKt.`lambda-2`
                                )
                            }
                            MineVM.MineEnum.ABOUT.ordinal -> {
                                // A 6 dp red dot appears on the about row only while the VM
                                // reports that a firmware update is available.
                                if (vm.getFirmwareUpdateAvailable()){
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
                ) {
                    // The click handler only passes the row id back to the VM. What each row does
                    // is decided there.
                    vm.onMenuItemClick(itemBean.id)
                }
                // A divider goes between rows but not after the last one. With three items, rows 0
                // and 1 get one each. The 54 dp start inset keeps it clear of the start icon.
                if (index != list.size - 1) HorizontalDivider(
                    thickness = 1.dp,
                    modifier = Modifier.padding(start = 54.dp, end = 10.dp),
                    color = AppTheme.colors.divider
                )
            }
        }
    }

    @Composable
    fun LifecycleAwareComponent(
        vm: MineVM = viewModel(),
    ) {
        // remember keeps the same Lifecycle reference across recompositions, so the observer is
        // always attached to this activity's lifecycle.
        val lifecycle = remember { this@SettingActivity.lifecycle }
        val state by rememberUpdatedState(lifecycle.currentState)
        // The effect is keyed on the lifecycle state, so a state change removes the old observer
        // and adds a new one. A LifecycleRegistry replays events up to the current state for a
        // newly added observer, so adding it while already resumed also delivers ON_RESUME and
        // triggers a refresh.
        DisposableEffect(state) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    // 页面每次显示时触发
                    vm.refreshSettingItems()
                }
            }
            lifecycle.addObserver(observer)
            onDispose {
                // Removing the observer on dispose keeps the refresh from running after this
                // composable leaves the screen.
                lifecycle.removeObserver(observer)
            }
        }
    }

    @Composable
    fun TopComponent(
        vm: MineVM = viewModel(),
    ) {
        Box {
            Box(modifier = Modifier.fillMaxWidth().height(140.dp), contentAlignment = Alignment.Center) {
                Image(painter = painterResource(AppDrawables.ic_setting_bg), contentDescription = null, contentScale = ContentScale.FillWidth)
            }
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, top = 105.dp, bottom = 15.dp)
                    .fillMaxWidth()
                    .height(70.dp)
                    .background(AppTheme.colors.card, AppShapes.rounded),
            ){
                // Reading .value from the VM state makes the header recompose when the user name
                // changes.
                val loginInfo = vm.userNameText.value
                ListItem(
                    text = loginInfo,
                    fontSize = 24,
                    startIconId = AppDrawables.ic_login_account,
                    height = 70,
                ) {
                    // Tapping the account card opens the login screen only when no one is logged
                    // in. For a logged-in user the tap does nothing.
                    if (!LoginUtils.isLoggedIn(this@SettingActivity)) {
                        ARouter.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
                    }
                }
            }
        }
    }

    @Composable
    fun LogoutDialogComponent(
        vm: MineVM = viewModel(),
    ){
        val title = stringResource(AppStrings.title_mine_logout)
        val msg = stringResource(AppStrings.tip_logout_msg)
        // The dialog's visibility is bound to vm.showLogoutDialog. On confirm the dialog closes
        // first, then the token is cleared and the items are refreshed so the screen shows the
        // logged-out state. Finally the logout action is broadcast from the application context
        // with AREA set to "cn" or "us" by region, plus the origin extra.
        StateConfirmDialog(
            isOpen = vm.showLogoutDialog,
            content = msg,
            title = title,
            onConfirm = {
                vm.showLogoutDialog.value = false
                LoginUtils.clearToken()
                vm.refreshSettingItems()
                val context = Utils.getApp()
                val intent = Intent(Constans.logoutAction)
                intent.putExtra("AREA", if (ProductConfig2.getInstance().isChinaRegion) "cn" else "us")
                intent.putExtra(Constans.originExtraKey, Constans.originValue)
                context.sendBroadcast(intent)
            }
        )
    }

    @Composable
    fun ClearDataDialogComponent(
        vm: MineVM = viewModel(),
    ){
        // The clear-data dialog exists only while the VM flag is true. Confirm calls clearData and
        // dismiss calls dismissClearDialog, so closing the dialog after a confirm depends on what
        // clearData does to that flag.
        if (vm.getShowClearDialog()){
            val title = stringResource(AppStrings.clear_app_data)
            val msg = stringResource(AppStrings.clear_app_data_con)
            ConfirmDialog(
                content = msg,
                title = title,
                onConfirm = {
                    vm.clearData()
                },
                onDismiss = {
                    vm.dismissClearDialog()
                }
            )
        }
    }
}
