/*
 * Hosts a Compose screen that lists diagnostic trouble codes under a vehicle header, with a bottom
 * bar for erase and save. showDataAt fills the shared snapshot list items, then, after a short
 * delay, flips listVisible so the rows slide in one after another. The mutable state fields are
 * read by the composables, so writing them recomposes the matching parts. setClearEnabled controls
 * whether the erase label appears, and the save action reaches exportReport, which hands the
 * presenter's DTC data to ReportSession, shows a toast with the result and may generate a PDF.
 */
package com.raldarex.app.diag.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.app.diag.beans.DTCCombineBean
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.app.diag.models.MessageViewModel
import com.raldarex.app.diag.models.VehicleHelper
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.showToastRes
import com.raldarex.businesslib.ui.BottomBar
import com.raldarex.businesslib.ui.MessageDialog
import com.raldarex.businesslib.ui.TopVehicleInfoScreen
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.diag.datas.DTCDiagData
import com.raldarex.foxscan.phone.R
import app.ui.callbacks.TimeoutCallback
import app.ui.callbacks.SectionView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.storage.KvStore

class DTCPhoneFragment : BaseDiagFragment<TimeoutCallback>(), SectionView {
    /**
     * Snapshot list backing the rows, so adding or removing entries recomposes them; showDataAt
     * replaces its whole contents and selectItem rewrites each entry's selected flag.
     */
    internal var items = SnapshotStateList<DTCCombineBean>()
    /**
     * Stays false until showDataAt's delayed coroutine sets it, and every row's AnimatedVisibility
     * reads it.
     */
    private var listVisible = mutableStateOf(false)

    /**
     * Starts true and is set back to true when the report flow is dismissed or returns a result.
     */
    internal var reportDone = mutableStateOf(true)
    internal val eraseEnabled = mutableStateOf(false)

    @Composable
    internal fun bottomArea() {
        // The whole bar, both buttons included, is shown only while
        // VehicleHelper.isUpdateDisabled() returns true.
        AnimatedVisibility(
            visible = VehicleHelper.isUpdateDisabled()
        ) {
            // A null left label is passed when erasing is disabled; clicks go to action objects
            // that hold this fragment.
            BottomBar(
                left = if (eraseEnabled.value) stringResource(id = R.string.erase) else null,
                right = stringResource(id = R.string.save),
                onLeftClick = BottomAreaEraseAction(this@DTCPhoneFragment),
                onEndClick = BottomAreaReportAction(this@DTCPhoneFragment)
            )
        }
    }

    /**
     * Writing the state here recomposes bottomArea, which shows or drops the erase label.
     */
    override fun setClearEnabled(enable: Boolean) {
        eraseEnabled.value = enable
    }

    @Composable
    internal fun ColumnScope.contentArea() {
        // Reads the stored user id, defaulting to 0, and queries the vehicle history table on
        // every composition of this area.
        val serialNo = KvStore.getKv().getLong("USER_ID", 0)
        val carInfo = VehicleHistoryTable.getInstance(requireContext())
            .queryOBDAPPByUserId(serialNo)
        // Gets the count header as a lambda, plus the list and a row lambda that receives each
        // item's index.
        TopVehicleInfoScreen(
            Modifier,
            carInfo,
            { numberArea() },
            items,
            ContentAreaIndexSelector,
        ) { idx, i ->
            listContentArea(idx, i)
        }
    }

    /**
     * The enter animation waits idx × 100 ms and slides in from a full width offset, so the row at
     * index 3 starts after 300 ms.
     */
    @Composable
    private fun listContentArea(idx: Int, bean: DTCCombineBean, vm: MessageViewModel = viewModel()) {
        val item = bean.bean
        // each row slides in a little later than the one before it
        AnimatedVisibility(
            visible = listVisible.value,
            enter = slideInHorizontally(tween(delayMillis = idx * 100)) { it },
            exit = slideOutHorizontally { it }
        ) {
            // DtcItemAnimatedContent returns a value that is called with the AnimatedVisibility
            // scope.
            DtcItemAnimatedContent(bean, this@DTCPhoneFragment, item, vm)(this)
        }
    }

    @Composable
    private fun numberArea() {
        // Lays out the icon and title on the left and the highlighted count on the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_dtc_placeholder),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .size(14.dp)
                )
                Text(
                    text = stringResource(id = R.string.title_fault_code),
                    modifier = Modifier.padding(horizontal = 6.dp),
                    fontWeight = FontWeight.Bold
                )
            }
            // Text before the placeholder is the same in the raw and formatted strings, so the
            // index of % in the raw string is where the number starts; with 12 items the span
            // covers 2 characters from there.
            val countText = AnnotatedString.Builder(
                stringResource(id = R.string.dtc_page_fault_code_number, items.size)
            ).apply {
                // highlight the count where the format placeholder stood
                val start = stringResource(id = R.string.dtc_page_fault_code_number).indexOf("%")
                // If the raw string has no %, the count is shown without highlighting.
                if (start != -1) {
                    addStyle(
                        SpanStyle(color = Color(0xFF5192FF), fontWeight = FontWeight.Bold),
                        start,
                        start + items.size.toString().length
                    )
                }
            }.toAnnotatedString()
            Text(
                text = countText,
                modifier = Modifier.padding(horizontal = 8.dp),
                color = AppTheme.colors.textSecondary
            )
        }
    }


    @Composable
    private fun statusMessageDialog(vm: MessageViewModel = viewModel()) {
        // Shown only while the view model's visibleState is true; both the confirm and dismiss
        // callbacks hide it.
        if (vm.visibleState.value) {
            MessageDialog(
                vm.messageState.value,
                title = stringResource(id = R.string.title_status),
                confirmMsg = null,
                onConfirm = {
                    vm.hide()
                }
            ) {
                vm.hide()
            }
        }
    }

    /**
     * Sends an ACTION_VIEW intent for the parsed URI and lets the system pick the app that handles
     * it.
     */
    internal fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    internal fun exportReport() {
        // Returns without starting a report when there is no presenter or no data.
        if (presenter == null || presenter.getData() == null) {
            return
        }
        // The presenter data is cast to DTCDiagData, and its uiData is stored on the singleton
        // session before saveDtc runs, so the save uses this list.
        ReportSession.getInstance()
            .setDtcData((presenter.getData() as DTCDiagData).uiData)
        ReportSession.getInstance()
            .saveDtc(
                context,
                childFragmentManager,
                object : ReportSession.ActionListener {
                    override fun onDismissed() {
                        reportDone.value = true
                    }

                    override fun onResult(
                        isSuccess: Boolean,
                        reportId: Long,
                        emailResult: String?,
                        isSelf: Boolean,
                        isWaiting: Boolean,
                        sendToWMS: Boolean,
                    ) {
                        // Results that arrive while the fragment is not visible are dropped, and
                        // reportDone then stays as it was.
                        if (!isVisible) return
                        reportDone.value = true
                        if (isSuccess) {
                            // The success toast is left out when isSelf or isWaiting is set.
                            if (!isSelf && !isWaiting) {
                                R.string.save_success.showToastRes()
                            }
                            // A report id of -1 skips PDF generation, and the save toast still
                            // shows.
                            if (-1L != reportId) {
                                PdfGenerateAndPrintUtil.generatePDF(
                                    activity,
                                    reportId,
                                    emailResult,
                                    isSelf,
                                    isWaiting,
                                    sendToWMS,
                                    PrintCallbacks(this@DTCPhoneFragment)
                                )
                            }
                        } else {
                            R.string.save_failed.showToastRes()
                        }
                    }
                })
    }

    /**
     * Marks as selected every item whose bean id equals i and clears all others; if none match,
     * nothing stays selected.
     */
    internal fun selectItem(i: Long) {
        items.forEach {
            it.selected = (i == it.bean.id)
        }
    }



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // statusMessageDialog sits outside the Column, so it draws over the list and the bottom
        // bar instead of being laid out below them.
        return ComposeView(requireContext()).apply {
            setContent {
                FoxComposeTheme(false) {
                    Column {
                        contentArea()
                        bottomArea()
                    }
                }
                statusMessageDialog()
            }
        }

    }

    override fun showData(list: MutableList<Any?>?) {

    }

    override fun showDataAt(list: MutableList<Any?>?, carNum: Long) {
        // Unchecked cast; a null list leaves the current items and visibility as they are.
        @Suppress("UNCHECKED_CAST") val dtcList = list as MutableList<DTCDiagData.ItemInfo>?
        if (dtcList != null) {
            items.clear()
            var idx = 0
            // idx++ == 0 compares before it increments, so only the first entry can get true, and
            // only when updates are disabled; three items give true, false, false.
            items.addAll(dtcList.map {
                DTCCombineBean(it.id, it, idx++ == 0 && VehicleHelper.isUpdateDisabled())
            })
            // The 100 ms delay lets the rows compose hidden before the flag changes, so their
            // enter animations run; an empty list leaves them hidden.
            lifecycleScope.launch {
                delay(100)
                listVisible.value = items.isNotEmpty()
            }
        }
    }
}
