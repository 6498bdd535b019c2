/*
 * Shows the diagnostic session's version information as rows in a Compose screen inside a
 * fragment, with a bottom bar of action buttons. The presenter pushes data through the
 * DataSyncView callbacks: syncListAt replaces the rows, syncItems replaces the buttons and appends
 * a local save button, and syncList sets the label and value column weights. These are snapshot
 * state, so each push recomposes the screen. A tap on the last button starts a save through
 * ReportSession that may go on to generate a PDF; a tap on any other button goes to the
 * presenter's isReady with the first row's id.
 */
package com.raldarex.app.diag.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp

import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.ui.BottomBarTabs
import com.raldarex.businesslib.ui.InfoItem
import com.raldarex.businesslib.ui.OBDContainer
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.diag.datas.VersionInfoDiagData
import com.raldarex.ocrmodule.tesseract.scanner.utils.Tools

import app.dialog.LoadingDialog
import app.ui.callbacks.DataSyncView
import app.ui.callbacks.ReadinessCallback

import com.raldarex.foxscan.phone.R

class VersionInfoPhoneFragment : BaseDiagFragment<ReadinessCallback>(), DataSyncView {
    /**
     * Rows pushed by syncListAt. The first row's id also serves as the total and as the id passed
     * to the presenter on button taps.
     */
    private val items = SnapshotStateList<VersionInfoDiagData.ItemInfo>()
    /**
     * Presenter buttons followed by the save button that syncItems appends, so the save button's
     * position is always buttons.size - 1 after a sync.
     */
    private val buttons = SnapshotStateList<VersionInfoDiagData.ButtonInfo>()
    // Column weights for label and value of each item
    private var textSizes: MutableState<Pair<Int, Int>> = mutableStateOf(Pair(60, 40))

    /**
     * Returns 0 when no rows have been pushed yet.
     */
    override fun getTotal(): Long {
        val info = items.getOrNull(0)
        return info?.id?.toLong() ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                FoxComposeTheme {
                    Column(modifier = Modifier.fillMaxSize()) {
                        Box(modifier = Modifier.weight(1f)) {
                            Image(
                                painter = painterResource(R.drawable.icon_max_car_horizontal_phone),
                                contentDescription = null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(180.dp)
                                    .alpha(0.4f)
                            )
                            OBDContainer(modifier = Modifier.padding(start = 8.dp, top = 75.dp, end = 8.dp)) {
                                // For each row, null or blank entries are dropped from valueList
                                // and the rest are joined with single spaces. For example, ["1.2",
                                // null, " ", "B"] becomes "1.2 B".
                                items.forEachIndexed { idx, item ->
                                    val valueListFix = item.valueList.filter { item ->
                                        !item.isNullOrBlank()
                                    }
                                    val value = valueListFix.joinToString(" ")
                                    // A value that passes Tools.isVIN ignores textSizes. It gets
                                    // fixed 40/60 weights and the Aldrich font instead.
                                    val isVin = Tools.isVIN(value)
                                    InfoItem(
                                        item.label,
                                        value,
                                        if (isVin) 40f else textSizes.value.first.toFloat(),
                                        if (isVin) 60f else textSizes.value.second.toFloat(),
                                        fontSize = 12,
                                        valueFontFamily = if (isVin) FontFamily(Font(R.font.aldrich_regular)) else FontFamily.Default
                                    )
                                    // Dividers go only between rows, never after the last one.
                                    if (idx != items.size - 1) {
                                        HorizontalDivider(
                                            modifier = Modifier
                                                .padding(horizontal = 10.dp)
                                                .fillMaxWidth(),
                                            thickness = 0.8.dp,
                                            color = AppTheme.colors.divider
                                        )
                                    }
                                }
                            }
                        }
                        // The bar is shown only while VehicleHelper.isUpdateDisabled() returns
                        // true.
                        AnimatedVisibility(visible = VehicleHelper.isUpdateDisabled()) {
                            BottomBarTabs(
                                items = buttons.map { button -> Pair(button.label, button.isEnable) }
                            ) { index ->
                                // The last button is the appended save button
                                if (index == buttons.size - 1) {
                                    showSaveDialog()
                                } else {
                                    // Other buttons are forwarded by index with the first row's
                                    // id, or 0 when there are no rows. Nothing happens if there is
                                    // no presenter.
                                    presenter?.isReady(index, items.getOrNull(0)?.id ?: 0L)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun syncItems(list: List<*>?, isHistoryData: Boolean) {
        // A null list leaves the current buttons, including the save button, untouched.
        @Suppress("UNCHECKED_CAST") val data = list as List<VersionInfoDiagData.ButtonInfo>?
        if (data != null) {
            buttons.clear()
            buttons.addAll(data)

            // The id -9999 tags the local save button, but the click handler recognizes it by its
            // position, not by this id.
            val button = VersionInfoDiagData.ButtonInfo()
            button.label = getString(R.string.save)
            button.isEnable = true
            button.id = -9999
            buttons.add(button)
        }
    }

    /**
     * Turns the pushed widths into a (label, value) weight pair. For example, [50, 20, 30] gives
     * (50, 50).
     */
    override fun syncList(widths: List<*>?) {
        @Suppress("UNCHECKED_CAST") val holder = widths as List<Int>?
        if (holder != null) {
            // First entry is the label weight, the rest add up to the value weight
            var iconWidth = 60
            // The loop stores the first entry as the label weight and adds every later entry to
            // the value weight.
            var textWidth = 0
            holder.forEachIndexed { index, width ->
                if (index == 0) {
                    iconWidth = width
                    return@forEachIndexed
                }
                textWidth += width
            }

            // With only one entry, or later entries that sum to zero, the value weight falls back
            // to 40. For example, [70] gives (70, 40), and an empty list gives (60, 40).
            if (textWidth == 0) textWidth = 40
            textSizes.value = Pair(iconWidth, textWidth)
        }
    }

    override fun syncListAt(
        list: List<*>?,
        sysId: Long
    ) {
        // A null list keeps the existing rows. A non-null list replaces them completely.
        @Suppress("UNCHECKED_CAST") val data = list as List<VersionInfoDiagData.ItemInfo>?
        if (data != null) {
            items.clear()
            items.addAll(data)
        }
    }

    /**
     * Row ids widened to Long, in display order.
     */
    override fun getItems(): List<Any?> {
        return items.map { item ->
            item.id.toLong()
        }
    }

    private fun showSaveDialog() {
        ReportSession.getInstance().apply {
            // The report session needs the presenter's data as VersionInfoDiagData; its uiData is
            // copied in before the save starts.
            versionInfoData = (presenter.getData() as VersionInfoDiagData).uiData
            saveVersionInfo(context, childFragmentManager, object : ReportSession.ActionListener {
                override fun onDismissed() {

                }

                override fun onResult(
                    isSuccess: Boolean,
                    reportId: Long,
                    emailResult: String?,
                    isSelf: Boolean,
                    isWaiting: Boolean,
                    sendToWMS: Boolean
                ) {
                    // Results that arrive while the fragment is not visible are dropped, so no
                    // toast and no PDF follow.
                    if (!isVisible) return
                    // On success, a PDF is generated only when reportId is not -1. The
                    // PdfSaveCallback bound to this fragment shows and hides its loading dialog.
                    if (isSuccess) {
                        // The success toast appears only when neither isSelf nor isWaiting is set;
                        // otherwise PdfSaveCallback shows the progress.
                        if (!isSelf && !isWaiting)
                            R.string.save_success.showToastRes()
                        //后续动作
                        if (-1L != reportId) PdfGenerateAndPrintUtil.generatePDF(
                            activity,
                            reportId,
                            emailResult,
                            isSelf,
                            isWaiting,
                            sendToWMS,
                            PdfSaveCallback(this@VersionInfoPhoneFragment)
                        )
                    } else {
                        // Any unsuccessful result shows only the failure toast; no PDF step runs.
                        R.string.save_failed.showToastRes()
                    }
                }
            })
        }
    }

    /**
     * Links the PDF generator to the fragment's loading dialog. onStarted shows it with the
     * loading text, and onFinished dismisses it.
     */
    private class PdfSaveCallback(private val fragment: VersionInfoPhoneFragment) : PdfGenerateAndPrintUtil.PdfGenerateCallback {
        override fun onStarted() {
            fragment.showLoading2(LoadingDialog.Builder(R.string.loading_info))
        }

        override fun onFinished() {
            fragment.dismissLoading()
        }
    }


}
