/*
 * Shows freeze-frame diagnostic readings as a Compose list of label and value rows, converting
 * units where a converter is cached, and lets the user save them as a report. The presenter
 * callbacks showAlerts, showHeader and showAlertsAt write into snapshot state fields, and the
 * composable content reads those fields, so each update recomposes the screen. Saving runs through
 * exportReport, which hands the presenter's UI data to ReportSession. When a stored report id
 * comes back, that id goes to PDF generation, whose callback shows a loading dialog and then pops
 * the back stack. saveEnabled stays false from a save tap until the session reports a dismissal or
 * a result.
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.storage.KvStore
import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.models.UnitConverterCache
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.ui.BottomBar
import com.raldarex.businesslib.ui.ListItemNormal
import com.raldarex.businesslib.ui.OBDContainer
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.diag.datas.FreezeFrameDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.UnitType
import kotlin.LazyThreadSafetyMode
import app.dialog.LoadingDialog
import app.ui.callbacks.DiagViewMarker
import app.ui.callbacks.ListNamedView

class FreezeFramePhoneFragment : BaseDiagFragment<DiagViewMarker>(), ListNamedView {

    /**
     * A snapshot list, so the clear and addAll in showAlertsAt recompose the rows that iterate it.
     */
    private var freezeItems = SnapshotStateList<FreezeFrameDiagData.ItemInfo>()
    /**
     * Built on first access; NONE mode takes no lock, so it is touched from the thread that uses
     * it.
     */
    private val unitHelper by lazy(LazyThreadSafetyMode.NONE) { UnitConverterCache() }
    /**
     * Goes false on a save tap and back to true in the session's dismissal or result callback, so
     * repeated taps in between start no second export.
     */
    private var saveEnabled = mutableStateOf(true)
    /**
     * Relative row weights: first for the label side, second for the value side. It stays 60 to 40
     * until showAlerts supplies values.
     */
    private var rangeState = mutableStateOf(60 to 40)
    /**
     * When non-null it replaces the presenter's title in the header text.
     */
    private var titleOverride = mutableStateOf<String?>(null)

    // The first value is the left share of a row, the remaining values add up to the right share.
    override fun showAlerts(params: List<*>?) {
        // A null list leaves rangeState unchanged.
        @Suppress("UNCHECKED_CAST")
        (params as List<Int>?)?.let { list ->
            var max = 0
            // Fallback left share if the list is empty. [50, 30, 20] gives 50 to 50 and an empty
            // list gives 60 to 40.
            var min = 60
            list.forEachIndexed { index, value ->
                when (index) {
                    0 -> min = value
                    else -> max += value
                }
            }
            // With one value, or right values summing to zero, the right share falls back to 40,
            // so [70] gives 70 to 40.
            if (max == 0) max = 40
            rangeState.value = min to max
        }
    }

    override fun showHeader(header: String?) {
        // Passing null restores the title taken from the presenter data.
        titleOverride.value = header
    }

    /**
     * The unit system is read from the stored setting on each call, defaulting to metric, and
     * applied before converters are cached. A null list still changes the unit but keeps the
     * previous rows.
     */
    override fun showAlertsAt(items: List<*>?, index: Long) {
        @Suppress("UNCHECKED_CAST") val list = items as List<FreezeFrameDiagData.ItemInfo>?
        val unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value)
        unitHelper.changeUnit(UnitType.init(unitType))
        list?.let {
            // Replaces the rows rather than appending, so each call shows only the latest set.
            freezeItems.clear()
            freezeItems.addAll(it)
            unitHelper.cacheFreezeFrameUnits(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole screen is Compose content hosted in a ComposeView that acts as the fragment
        // root.
        return ComposeView(requireContext()).apply {
            setContent {
                FoxComposeTheme {
                    Column(Modifier.fillMaxSize()) {
                        // Weight 1 lets this area take the remaining height, keeping the save bar
                        // and inset spacer at the bottom.
                        Box(Modifier.weight(1f)) {
                            // Decorative background at 40 percent opacity with no content
                            // description.
                            Image(
                                painterResource(R.drawable.icon_max_car_horizontal_phone),
                                null,
                                Modifier.fillMaxWidth().height(180.dp).alpha(0.4f)
                            )
                            // The 75dp top padding lays the card over the lower part of the 180dp
                            // image.
                            OBDContainer(Modifier.padding(start = 10.dp, top = 75.dp, end = 10.dp), content = {
                                Text(
                                    text = titleOverride.value
                                        ?: ((presenter?.getData() as FreezeFrameDiagData?)?.uiData as FreezeFrameDiagData.UIData?)?.title
                                        ?: "",
                                    modifier = Modifier.fillMaxWidth().padding(top = 25.dp, bottom = 3.dp),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Center
                                )
                                Text(
                                    text = stringResource(R.string.freeze_frame_desc),
                                    modifier = Modifier.fillMaxWidth().padding(10.dp, 5.dp, 10.dp, 20.dp),
                                    color = AppTheme.colors.textSecondary,
                                    fontSize = 11.sp,
                                    textAlign = TextAlign.Center
                                )
                                freezeItems.forEachIndexed { index, item ->
                                    unitHelper.getConverter(item.unit)?.let { conversion ->
                                        ListItemNormal(
                                            label = item.label,
                                            value = "${conversion.convertText(item.value) ?: item.value} ${conversion.displayUnit ?: item.unit}",
                                            startWeight = rangeState.value.first.toFloat(),
                                            endWeight = rangeState.value.second.toFloat()
                                        )
                                    } ?: run {
                                        // With no converter for the unit, the raw value and raw
                                        // unit are shown.
                                        ListItemNormal(
                                            label = item.label,
                                            value = "${item.value} ${item.unit}",
                                            startWeight = rangeState.value.first.toFloat(),
                                            endWeight = rangeState.value.second.toFloat()
                                        )
                                    }
                                    // Draws dividers only between rows, so three items get two
                                    // dividers.
                                    if (index != freezeItems.size - 1) {
                                        HorizontalDivider(
                                            Modifier.padding(horizontal = 10.dp).fillMaxWidth(),
                                            0.8.dp,
                                            AppTheme.colors.divider
                                        )
                                    }
                                }
                            })
                        }
                        // The save bar appears only while VehicleHelper.isUpdateDisabled() returns
                        // true, as read during composition.
                        AnimatedVisibility(visible = VehicleHelper.isUpdateDisabled()) {
                            BottomBar(
                                left = null,
                                right = stringResource(R.string.save),
                                onEndClick = {
                                    if (!saveEnabled.value) return@BottomBar
                                    saveEnabled.value = false
                                    exportReport()
                                }
                            )
                        }
                        // Reserves the navigation bar height so the save bar is not drawn under
                        // it.
                        Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
                    }
                }
            }
        }
    }

    /**
     * The presenter data is cast as non-null here, and the session receives it before saving
     * starts.
     */
    private fun exportReport() {
        val uiData = (presenter.getData() as FreezeFrameDiagData).uiData
        ReportSession.getInstance().setFreezeFrameData(uiData)
        ReportSession.getInstance().saveFreezeFrame(
            requireContext(),
            childFragmentManager,
            object : ReportSession.ActionListener {
                // Re-enables saving when the session's dialog is dismissed without a result.
                override fun onDismissed() {
                    saveEnabled.value = true
                }

                override fun onResult(isSuccess: Boolean, reportId: Long, emailResult: String?, isSelf: Boolean, isWaiting: Boolean, sendToWMS: Boolean) {
                    // When the fragment is not visible this returns before the re-enable, so
                    // saveEnabled stays false.
                    if (!isVisible) return
                    saveEnabled.value = true
                    if (isSuccess) {
                        // The success toast shows only when both isSelf and isWaiting are false.
                        if (!isSelf && !isWaiting) R.string.save_success.showToastRes()
                        // A reportId of -1 means no stored report exists to turn into a PDF, so
                        // generation is skipped even on success.
                        if (-1L != reportId) {
                            PdfGenerateAndPrintUtil.generatePDF(
                                activity,
                                reportId,
                                emailResult,
                                isSelf,
                                isWaiting,
                                sendToWMS,
                                PdfPrintCallback(this@FreezeFramePhoneFragment)
                            )
                        }
                    } else {
                        // On failure only a toast is shown; saving was already re-enabled above.
                        R.string.save_failed.showToastRes()
                    }
                }
            }
        )
    }

    /**
     * A nested class rather than an inner one, holding the fragment through an explicit field.
     */
    class PdfPrintCallback(private val fragment: FreezeFramePhoneFragment) : PdfGenerateAndPrintUtil.PdfGenerateCallback {
        /**
         * Shows a loading dialog while the PDF is being produced.
         */
        override fun onStarted() { fragment.showLoading2(LoadingDialog.Builder(R.string.loading_info)) }
        /**
         * Leaves the screen through popBackStackIfPossible once PDF generation finishes.
         */
        override fun onFinished() { fragment.popBackStackIfPossible() }
    }
}
