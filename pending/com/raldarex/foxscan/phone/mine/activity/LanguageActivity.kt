package com.raldarex.foxscan.phone.mine.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.m_2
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
import com.blankj.utilcode.util.u_2
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.ConfirmDialog
import com.raldarex.businesslib.ui.SettingItem
import com.raldarex.businesslib.ui.localizedString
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
 * The route path must match the string callers use to open this screen.
 */
@Route(path = "/mine/LanguageActivity")
class LanguageActivity : BaseComposeActivity() {

    @Composable
    override fun m_2.Screen() {
        // The title is set on every recomposition of Screen.
        updateTitle(AppStrings.title_setting_language.localizedString())
        ContentArea()
        ShowChangeDialog()
    }


    /**
     * Defaults to viewModel(), so ContentArea and ShowChangeDialog share one LanguageVM for this
     * activity.
     */
    @Composable
    fun ContentArea(
        vm: LanguageVM = viewModel()
    ) {
        // Fills the language list before the LazyColumn reads it below, so the first frame shows
        // the rows.
        vm.InitLanguages()

        // Bar height converted from pixels, used as bottom padding of the list
        val statusBarHeight = u_2.b(ImmersionBar.w(this@LanguageActivity))
        LazyColumn(
            modifier = Modifier
                .background(AppTheme.colors.background),
            state = rememberLazyListState(),
            contentPadding = PaddingValues(
                bottom = statusBarHeight.dp
            ),
        ) {
            val data = vm.languageList()
            // The selected icon replaces the row's own trailing icon when its language is the
            // current one.
            itemsIndexed(data) { index, item ->
                SettingItem(
                    title = item.title,
                    leadingIcon = item.icon,
                    leadingIconSize = 22,
                    trailingIcon = if (vm.isCurrentLanguage(item.language)) AppDrawables.ic_lan_selected else item.trailingIcon,
                    trailingIconSize = 18,
                    height = 50,
                    onItemClick = { vm.onLanguageClick(item.language) }
                )
                // A divider goes between rows only, so none is drawn after the last item and an
                // empty list draws none.
                if (index != vm.languageList().size - 1) {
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
        // The scope is bound to this composition, so the delayed relaunch is dropped if the dialog
        // leaves composition first.
        val scope = rememberCoroutineScope()
        // Confirming is the only path that stores the chosen language, resets REFRESH_TIMESTAMP to
        // zero and restarts the app.
        ConfirmDialog(
            state = vm.restartDialogState(),
            text = stringResource(AppStrings.restart_app_message),
            title = stringResource(AppStrings.restart_app_title),
            onDoubleClick = {
                vm.restartDialogState().value = false
                KvStore.getKv().putInt("LANGUAGE", vm.selectedLanguage())
                KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L)
                scope.launch {
                    // The short pause lets the dialog close and the two writes above settle before
                    // the process is relaunched.
                    delay(500)
                    RestartAppUtils.relaunchApplication(this@LanguageActivity)
                }
            }
        )
    }
}
