/*
 * Lists the installed diagnostic vehicle software, one row with a checkbox per entry, and lets the
 * user select rows and delete them after a confirmation, with an animated progress dialog during
 * deletion. All screen state lives in UninstallVehicleVM: the items, the selection, whether each
 * dialog is shown, and the progress. The composables only read its getters and forward clicks to
 * it. While Screen is composed, the activity is registered with VehicleInfoView as a
 * DataReadyListener, and it reloads the list each time vehicle data is reported ready.
 */
package com.raldarex.app.setting

import androidx.activity.viewModels
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.app.diag.beans.CarLogoBean
import com.raldarex.app.setting.presenters.UninstallVehicleVM
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.BottomBarTabs
import com.raldarex.businesslib.ui.ListContainer
import com.raldarex.businesslib.ui.MessageDialog
import com.raldarex.businesslib.ui.ProgressDialog
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.db.DataReadyListener
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.table.VehicleInfoView
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R

/**
 * 卸载诊断车型
 *
 */
@Route(path = "/app/UninstallVehicleActivity")
class UninstallVehicleActivity : BaseComposeActivity(), DataReadyListener {

    /**
     * Obtained through viewModels, so the same instance is scoped to this activity and is shared
     * by every composable below.
     */
    val vm by viewModels<UninstallVehicleVM>()

    @Composable
    override fun ColumnScope.Screen() {
        updateTitle(stringResource(R.string.title_setting_uninstall_models))
        // This call sits outside any effect, so it runs again on each recomposition of Screen. The
        // removal below runs once, when Screen leaves the composition.
        VehicleInfoView.getInstance(FXPhoneApp.application)
            .addDataReadyListener(this@UninstallVehicleActivity)
        // Keyed on Unit, so onDispose runs only when Screen leaves the composition. After that,
        // onVehiclesDataReady no longer reaches this activity.
        DisposableEffect(Unit) {
            onDispose {
                VehicleInfoView.getInstance(FXPhoneApp.application)
                    .removeDataReadyListener(this@UninstallVehicleActivity)
            }
        }
        // Loaded when Screen enters the composition and again from onVehiclesDataReady; loading on
        // every recomposition would recompose again with each new list.
        LaunchedEffect(Unit) { vm.loadCurrentList() }
        // When getItems is empty, the container shows the fixed empty-state text instead of the
        // list.
        ListContainer(
            showEmpty = vm.getItems().isEmpty(),
            emptyText = AnnotatedString("未下载任何诊断软件，无需卸载"),
            content = {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // weight(1f) gives the list all the height the Column has left, which keeps
                    // BottomArea pinned beneath it.
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .padding(horizontal = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        item {
                            Text(
                                stringResource(R.string.setting_uninstall_models_tip),
                                color = AppTheme.colors.foreground2,
                                fontSize = 12.sp,
                                lineHeight = 25.sp,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 10.dp),
                            )
                        }
                        // Rows are keyed by vehicleId, so they keep their identity across reloads.
                        // Compose requires these keys to be unique within the list. The index
                        // passed on is the row's position in getItems, which is what clickItem
                        // receives.
                        itemsIndexed(
                            vm.getItems(),
                            key = { _, item -> item.vehicleId }) { index, item ->
                            ItemContent(index, item)
                        }
                        item {
                            Text(
                                stringResource(R.string.connect_category_loading_end),
                                color = AppTheme.colors.foreground2,
                                fontSize = 14.sp,
                                maxLines = 1,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = 10.dp),
                                textAlign = TextAlign.Center
                            )
                        }
                    }
                    BottomArea()
                }
            }
        )
        // Both dialogs are placed outside ListContainer, so they can appear whether or not the
        // list is empty. Each one decides its own visibility from vm.
        DeleteMessageDialog()
        DeleteProgressDialog()
    }

    /**
     * One selectable row. Tapping anywhere on it calls clickItem with its position, and the
     * checkbox image follows selectState.
     */
    @Composable
    fun ItemContent(index: Int, data: CarLogoBean<VehicleInfoExtra>) {
        // Remembered so the ripple keeps its interaction state when the row recomposes.
        val interactionSource = remember { MutableInteractionSource() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minWidth = 50.dp)
                .background(
                    color = AppTheme.colors.card,
                    shape = RoundedCornerShape(5.dp),
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    onClick = { vm.clickItem(index) }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = if (data.selectState) R.drawable.cb_selected else R.drawable.cb_normal),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .size(15.dp)
            )
            Text(text = data.vehicleText)
        }
    }

    /**
     * Builds two tabs. Tab 0's label flips between "select none" and "select all" according to
     * getSelectAll, and its Boolean is always true. The delete tab's Boolean comes from
     * getAnySelected. For example, with three items and one selected, the labels are "select all"
     * and "delete", and both Booleans are true.
     */
    @Composable
    fun BottomArea() {
        val selectText = if (vm.getSelectAll()) {
            R.string.select_none
        } else {
            R.string.select_all
        }
        val pairs = listOf(
            stringResource(selectText) to true,
            stringResource(R.string.delete) to vm.getAnySelected()
        )
        // The callback receives the tab index. Index 0 toggles select-all, and any other index
        // opens the delete confirmation.
        BottomBarTabs(
            items = pairs,
            onClick = {
                if (it == 0) vm.toggleSelectAll() else vm.showMessageDialog()
            }
        )
    }

    /**
     * Confirming hides this dialog before calling startDelete. Cancelling only hides it and
     * deletes nothing.
     */
    @Composable
    fun DeleteMessageDialog() {
        if (vm.getMessageDialogShown()) {
            val title = stringResource(R.string.title_status)
            MessageDialog(
                text = stringResource(R.string.setting_uninstall_models_tip),
                title = title,
                cancelText = stringResource(R.string.cancel),
                onCancel = { vm.hideMessageDialog() },
                onConfirm = {
                    vm.hideMessageDialog()
                    vm.startDelete()
                }
            )
        }
    }

    @Composable
    fun DeleteProgressDialog() {
        // Remembered so the animated value survives recomposition. It starts at 0f.
        val animatableValue = remember {
            Animatable(0f)
        }
        // Keyed on the progress value. Each new value cancels the running animation and tweens
        // from the current animated value to the new target over 500 ms. For example, going from
        // 0.4 to 1.0 animates upward, and the callback fires on every frame.
        LaunchedEffect(vm.getProgress()) {
            animatableValue.animateTo(
                targetValue = vm.getProgress(),
                animationSpec = tween(500),
            ) {
                // The tween lands exactly on its target, so this check is met only once a target
                // of 1f has been fully reached. That is the point at which the dialog closes.
                if (this.value == 1f) {
                    vm.hideProgressDialog()
                }
            }
        }
        if (vm.getProgressDialogShown()) {
            // The dialog is given the Animatable itself rather than a float. onDismiss does
            // nothing, so the dialog closes only through hideProgressDialog.
            ProgressDialog(
                progress = animatableValue,
                text = stringResource(R.string.setting_uninstall_models_waiting),
                onDismiss = {}
            )
        }
    }

    /**
     * Left empty because this screen reacts only to vehicle data.
     */
    override fun onSpecialFunctionsDataReady() {
    }

    override fun onSpecialFunctionVehiclesDataReady(ids: String?) {
    }

    /**
     * Reloads the list whenever VehicleInfoView reports new vehicle data, for as long as Screen is
     * composed.
     */
    override fun onVehiclesDataReady() {
        vm.loadCurrentList()
    }
}
