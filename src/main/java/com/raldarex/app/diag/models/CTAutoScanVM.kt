/*
 * Holds observable screen state for an auto-scan report: power system, scanned items, loading, PDF
 * and status flags, and report mode. Scan results come in through mergeItems, which updates items
 * by id and, in report mode 1, moves items with fault codes ahead of the rest. Erase, freeze-frame
 * and help actions go to the current CTAutoScanPresenter from DiagnoseUIControl and are logged
 * through ActionLogger; each returns quietly when that presenter is absent or of another type.
 * share renders the items to a PDF on viewModelScope and opens a send chooser for it.
 */
package com.raldarex.app.diag.models

import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import attachment.EmailAttachment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.app.diag.CTAutoScanEnum
import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.diag.presenters.CTAutoScanPresenter
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import kotlinx.coroutines.launch
import action.log.ActionLogger
import java.io.File

class CTAutoScanVM : ViewModel() {
    private val powerSystemState: MutableIntState = mutableIntStateOf(CTAutoScanEnum.PowerSystem.value)
    private val items = SnapshotStateList<CTAutoScanDiagData.ItemInfo>()
    private val dialogVisible: MutableState<Boolean> = mutableStateOf(false)
    private val pdfGenerating: MutableState<Boolean> = mutableStateOf(false)
    private val statusVisible: MutableState<Boolean> = mutableStateOf(false)
    /**
     * A plain String, not snapshot state, so setting it alone triggers no recomposition;
     * showStatus sets it before flipping statusVisible, which does.
     */
    private var statusText: String = ""
    private var pendingText: String = ""
    /**
     * Starts at 2 while the report session is unset, otherwise copies the session's state;
     * applyScanSettings keeps the two in step afterwards.
     */
    private val reportMode: MutableIntState = mutableIntStateOf(
        if (ReportSession.getInstance().isUnset) {
            2
        } else {
            ReportSession.getInstance().state
        }
    )

    fun setPowerSystem(powerSystem: Int) {
        powerSystemState.value = powerSystem
    }

    fun setDialogVisible(visible: Boolean) {
        dialogVisible.value = visible
    }

    fun setPdfGeneratingValue(generating: Boolean) {
        pdfGenerating.value = generating
    }

    fun setStatusVisible(visible: Boolean) {
        statusVisible.value = visible
    }

    fun setReportMode(mode: Int) {
        reportMode.value = mode
    }

    fun showStatus(status: String) {
        statusText = status
        setStatusVisible(true)
    }

    fun hideStatus() {
        setStatusVisible(false)
    }

    /**
     * An empty list takes the whole batch as given and returns before the mode-1 sort. Later
     * batches replace an item with the same id in place or append it, e.g. items [A1, B2] plus
     * batch [B2', C3] gives [A1, B2', C3].
     */
    fun mergeItems(itemList: List<CTAutoScanDiagData.ItemInfo>) {
        if (items.isEmpty()) {
            items.addAll(itemList)
            return
        }
        for (item in itemList) {
            val index = items.indexOfFirst { it.id == item.id }
            if (index == -1) {
                items.add(item)
            } else {
                items[index] = item
            }
        }
        // In mode 1, items with fault codes are sorted to the front
        if (1 == reportMode.value) {
            if (items.size > 1) {
                items.sortWith(DtcPresenceComparator())
            }
        }
    }

    /**
     * Writes the mode to ReportSession as well, so a later CTAutoScanVM starts from the same mode.
     */
    fun applyScanSettings(reportMode: Int, powerSystem: Int) {
        setReportMode(reportMode)
        ReportSession.getInstance().setState(reportMode)
        setPowerSystem(powerSystem)
    }

    /**
     * Without ids, targets every item whose fault-code list is non-empty; otherwise the given ids
     * are used unchanged. Either way the erase flag goes to the presenter, and the ids are logged
     * comma-joined under the diag title or the fallback.
     */
    fun sendReport(erase: Boolean, ids: List<Long>? = null) {
        val presenter = DiagnoseUIControl.presenter ?: return
        if (presenter !is CTAutoScanPresenter) {
            return
        }
        val fallbackTitle = "Diagnose Report"
        if (ids.isNullOrEmpty()) {
            val targets = items.filter { !it.dtcItemInfoList.isNullOrEmpty() }.map { it.id }
            presenter.clearFaultCodes(targets, erase)
            val title = presenter.diagData?.uiData?.title ?: fallbackTitle
            ActionLogger.logErase(title, targets.joinToString(","))
        } else {
            presenter.clearFaultCodes(ids, erase)
            val title = presenter.diagData?.uiData?.title ?: fallbackTitle
            ActionLogger.logErase(title, ids.joinToString(","))
        }
    }

    /**
     * Passes the item id and code to the presenter's clickFreeze, then logs the code under the
     * diag title.
     */
    fun showDtcDetail(id: Long, dtcID: String) {
        val presenter = DiagnoseUIControl.presenter ?: return
        if (presenter !is CTAutoScanPresenter) {
            return
        }
        presenter.clickFreeze(id, dtcID)
        val title = presenter.diagData?.uiData?.title ?: "Diagnose Report"
        ActionLogger.logFreeze(title, dtcID)
    }

    /**
     * Same flow as showDtcDetail, but through clickHelp and logHelp.
     */
    fun showDtcAdvice(id: Long, dtcID: String) {
        val presenter = DiagnoseUIControl.presenter ?: return
        if (presenter !is CTAutoScanPresenter) {
            return
        }
        presenter.clickHelp(id, dtcID)
        val title = presenter.diagData?.uiData?.title ?: "Diagnose Report"
        ActionLogger.logHelp(title, dtcID)
    }

    /**
     * Does nothing with no items; items with scanStatus 2 are left out of the PDF. pdfGenerating
     * is true only while the PDF is being built, and the chooser is started from the current top
     * activity.
     */
    fun share() {
        if (items.isEmpty()) {
            return
        }
        viewModelScope.launch {
            setPdfGeneratingValue(true)
            val pdfPath = PdfGenerateAndPrintUtil
                .generateCtAutoScanPort(getItems().filter { it.scanStatus != 2 })
            setPdfGeneratingValue(false)
            val intent = Intent("android.intent.action.SEND")
            intent.setType("application/pdf")
            val uri = EmailAttachment.create(Utils.getApp(), File(pdfPath))
            intent.putExtra("android.intent.extra.STREAM", uri)
            intent.putExtra("android.intent.extra.SUBJECT", Utils.getApp().getString(R.string.btn_share))
            ActivityUtils.getTopActivity()
                .startActivity(Intent.createChooser(intent, Utils.getApp().getString(R.string.share_select_app)))
        }
    }

    fun showLoading() {
        setDialogVisible(true)
    }

    fun hideLoading() {
        setDialogVisible(false)
    }

    /**
     * Compares the "no codes" flags; false orders before true, so items with fault codes sort
     * first.
     */
    class DtcPresenceComparator : Comparator<CTAutoScanDiagData.ItemInfo> {
        override fun compare(o1: CTAutoScanDiagData.ItemInfo, o2: CTAutoScanDiagData.ItemInfo): Int {
            return compareValues(o1.dtcItemInfoList.isNullOrEmpty(), o2.dtcItemInfoList.isNullOrEmpty())
        }
    }

    fun getPowerSystem(): Int {
        return powerSystemState.value
    }

    /**
     * Returns the live list itself, so caller changes reach the UI and mergeItems directly.
     */
    fun getItems(): SnapshotStateList<CTAutoScanDiagData.ItemInfo> {
        return items
    }

    fun isDialogVisible(): Boolean {
        return dialogVisible.value
    }

    fun isPdfGenerating(): Boolean {
        return pdfGenerating.value
    }

    fun isStatusVisible(): Boolean {
        return statusVisible.value
    }

    fun getReportMode(): Int {
        return reportMode.value
    }

    fun getStatusText(): String {
        return statusText
    }
}
