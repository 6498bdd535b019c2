/*
 * Shows the app's language list and restarts the app once the user confirms a change. Both
 * composables call viewModel() from this activity, so they share one LanguageVM. Taps in the list
 * are passed to vm.selectLanguage. The confirm dialog opens and closes with vm.showLanguageDialog.
 * On confirm, vm.selectedIndex is stored under "LANGUAGE", "REFRESH_TIMESTAMP" is reset to 0, and
 * the app is relaunched after a short delay.
 */
package com.raldarex.foxscan.phone.mine.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SizeUtils
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.ListItem
import com.raldarex.businesslib.ui.StateConfirmDialog
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.mine.vm.LanguageVM
import com.gyf.immersionbar.ImmersionBar
import app.firmware.RestartAppUtils
import app.storage.KvStore
import res.AppDrawables
import res.AppStrings

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * ARouter route path that other modules use to open this screen.
 */
@Route(path = "/mine/LanguageActivity")
class LanguageActivity : BaseComposeActivity() {

    @Composable
    override fun ColumnScope.Screen() {
        updateTitle(stringResource(AppStrings.title_setting_language))
        ContentArea()
        ShowChangeDialog()
    }


    @Composable
    fun ContentArea(
        vm: LanguageVM = viewModel()
    ) {
        vm.LoadData()

        // Bar height converted from pixels, used as bottom padding of the list
        val statusBarHeight = SizeUtils.px2dp(ImmersionBar.getNavigationBarHeight(this@LanguageActivity).toFloat())
        LazyColumn(
            modifier = Modifier
                .background(AppTheme.colors.background),
            state = rememberLazyListState(),
            contentPadding = PaddingValues(
                bottom = statusBarHeight.dp
            ),
        ) {
            // Nulls are dropped before indexing, so index and data.size both refer to the filtered
            // list and the divider check below stays consistent.
            val data = vm.languages.filterNotNull()
            itemsIndexed(data) { index, item ->
                ListItem(
                    text = item.title,
                    startIconId = item.picResId,
                    startIconSize = 22,
                    endIconId = if (vm.isCurrentLanguage(item.id)) AppDrawables.ic_lan_selected else item.arrowResId,
                    endIconSize = 18,
                    height = 50,
                    onClick = { vm.selectLanguage(item.id) }
                )
                // Dividers go only between rows: with three languages, dividers follow indexes 0
                // and 1 but not 2.
                if (index != data.size - 1) {
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 54.dp, end = 10.dp),
                        thickness = 1.dp,
                        color = AppTheme.colors.divider
                    )
                }
            }
        }
    }

    @Composable
    fun ShowChangeDialog(
        vm: LanguageVM = viewModel()
    ) {
        val scope = rememberCoroutineScope()
        // On confirm, both store writes happen before the relaunch coroutine starts, so the
        // restarted app can read the new "LANGUAGE" value.
        StateConfirmDialog(
            isOpen = vm.showLanguageDialog,
            content = stringResource(AppStrings.restart_app_message),
            title = stringResource(AppStrings.restart_app_title),
            onConfirm = {
                vm.showLanguageDialog.value = false
                KvStore.getKv().putInt("LANGUAGE", vm.selectedIndex)
                KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L)
                scope.launch {
                    // The relaunch runs 500 ms after confirm, on a scope tied to this composition;
                    // if the composable leaves the composition first, the coroutine is cancelled
                    // and no relaunch occurs.
                    delay(500)
                    RestartAppUtils.relaunchApplication(this@LanguageActivity)
                }
            }
        )
    }
}
