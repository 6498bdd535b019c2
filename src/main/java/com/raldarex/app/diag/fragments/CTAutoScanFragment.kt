package com.raldarex.app.diag.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.models.CTAutoScanVM
import com.raldarex.app.diag.screen.FaultDetailScreen
import com.raldarex.app.diag.screen.ReportScreen
import com.raldarex.app.diag.screen.ScanScreen
import com.raldarex.businesslib.ui.MessageDialog
import com.raldarex.businesslib.ui.waitingDialog
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.diag.presenters.CTAutoScanPresenter
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.foxscan.phone.R
import app.ui.callbacks.ScanControlView

/**
 * Connects scan callbacks to the Compose UI: each ScanControlView method forwards its data to
 * viewModel, and the composables below draw from the same view model.
 */
class CTAutoScanFragment : BaseDiagFragment<CTAutoScanPresenter>(), ScanControlView {
    val viewModel by viewModels<CTAutoScanVM>()

    /**
     * Has a side effect: if the view model's dialog is visible, it calls hideLoading and returns
     * true; otherwise it returns false and changes nothing.
     */
    override fun isRunning(): Boolean {
        if (viewModel.isDialogVisible()) {
            viewModel.hideLoading()
            return true
        }
        return false
    }

    override fun setRange(min: Int, max: Int) {
        // Passes min and max on unchanged; this method does no range checking.
        viewModel.applyScanSettings(min, max)
    }

    @Suppress("UNCHECKED_CAST")
    override fun showList(list: MutableList<Any?>?) {
        // A null list is ignored, so the items already in the view model stay as they are.
        if (list == null) return
        // Callers must pass only ItemInfo elements, because the cast does not check each element.
        viewModel.mergeItems(list as List<CTAutoScanDiagData.ItemInfo>)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new ComposeView is built on each call; the two dialog composables draw alongside the
        // page content, inside the same theme.
        return ComposeView(requireContext()).apply {
            setContent {
                FoxComposeTheme(false) {
                    ContentComponent(viewModel)
                    ShowReportDialog(viewModel)
                    ShowStatusDialog(viewModel)
                }
            }
        }
    }

    @Composable
    fun ContentComponent(vm: CTAutoScanVM) {
        // Report mode to page: 0 = scan screen, 1 = report / fault detail, 2 = other
        val page = when (vm.getReportMode()) {
            // For example, report mode 3 maps to page 1, the same page as mode 1; any mode other
            // than 1, 2 or 3 maps to page 2.
            1, 3 -> 1
            2 -> 0
            else -> 2
        }

        AnimatedContent(
            targetState = page,
            modifier = Modifier.fillMaxSize(),
            label = "",
        ) { page ->
            when (page) {
                0 -> ScanScreen(vm)
                1 -> {
                    // Uses the same isDialogVisible flag that isRunning checks, which decides
                    // between fault detail and report.
                    if (vm.isDialogVisible()) {
                        FaultDetailScreen(vm)
                    } else {
                        ReportScreen(vm)
                    }
                }

                else -> Text("Other Page")
            }
        }
    }

    @Composable
    private fun ShowReportDialog(vm: CTAutoScanVM) {
        // The waiting dialog stays only while isPdfGenerating is true, and it leaves once that
        // flag is false.
        if (vm.isPdfGenerating()) {
            waitingDialog(stringResource(R.string.tip_generating_report))
        }

    }

    @Composable
    private fun ShowStatusDialog(vm: CTAutoScanVM) {
        if (vm.isStatusVisible())
            // Confirm and dismiss both call hideStatus, so either action closes the dialog.
            MessageDialog(
                vm.getStatusText(),
                stringResource(R.string.title_status),
                null,
                onConfirm = {
                    vm.hideStatus()
                },
                onDismiss = {
                    vm.hideStatus()
                }
            )
    }


}
