package com.raldarex.app.diag.models

import com.raldarex.app.diag.CTAutoScanEnum
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.diag.screen.ListErrorItemClickAction
import com.raldarex.diag.datas.CTAutoScanDiagData
import com.raldarex.diag.datas.replays.CTAutoScanClearReplyData
import com.raldarex.diag.presenters.CTAutoScanPresenter
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.ToastText
import com.raldarex.foxscan.phone.util.DiagnoseUIControl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

/** The CT auto scan's rules: how the systems sent are merged and ordered, the report mode kept, the erase. */
@RunWith(RobolectricTestRunner::class)
class CTAutoScanVMTest {
    private fun system(id: Long, vararg codes: String) = CTAutoScanDiagData.ItemInfo().apply {
        this.id = id
        label = "System $id"
        scanStatus = 1
        dtcItemInfoList = codes.map { code -> CTAutoScanDiagData.DTCItemInfo().apply { this.id = code } }
    }

    private fun ids(vm: CTAutoScanVM) = vm.getItems().map { it.id }

    @Before
    fun newSession() {
        ReportSession.getInstance().clearState()
    }

    /** Systems are updated by id; the report (mode 1) puts those with codes first, each group in its order. */
    @Test
    fun systemsMergeByIdAndTheReportListsThoseWithCodesFirst() {
        val vm = CTAutoScanVM()
        assertEquals(2, vm.getReportMode())
        vm.mergeItems(listOf(system(1), system(2, "C0035"), system(3)))
        vm.mergeItems(listOf(system(1)))
        assertEquals(listOf(1L, 2L, 3L), ids(vm))

        vm.applyScanSettings(1, CTAutoScanEnum.BodySystem.value)
        vm.mergeItems(listOf(system(3, "B1000"), system(4)))
        assertEquals(listOf(2L, 3L, 1L, 4L), ids(vm))
        assertEquals("B1000", vm.getItems()[1].dtcItemInfoList[0].id)
        assertEquals(CTAutoScanEnum.BodySystem.value, vm.getPowerSystem())
        // The next screen's view model starts in the mode the session is in.
        assertEquals(1, CTAutoScanVM().getReportMode())
    }

    /** Erase asks for the system given, or for every system with codes; while a clearing runs it is refused. */
    @Test
    fun eraseAsksForTheSystemsWithCodesAndIsRefusedWhileClearing() {
        val presenter = CTAutoScanPresenter()
        ReflectionHelpers.setField(presenter, "diagData", CTAutoScanDiagData().apply {
            uiData = CTAutoScanDiagData.UIData().apply { uiType = "CTAutoScan"; visualId = "9"; subVisualId = "1" }
        })
        ReflectionHelpers.setStaticField(DiagnoseUIControl::class.java, "presenter", presenter)
        fun asked() = ReflectionHelpers.getField<CTAutoScanClearReplyData?>(presenter, "pendingReply")?.feedbackData?.clearList
        val vm = CTAutoScanVM()
        vm.mergeItems(listOf(system(1, "P0301"), system(2), system(3, "C0035")))

        vm.applyScanSettings(3, 0)
        ListErrorItemClickAction(vm, vm.getItems()[0]).invoke()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.clearing_code_pls_wait), ToastText.latest())
        assertNull(asked())

        vm.applyScanSettings(1, 0)
        ListErrorItemClickAction(vm, vm.getItems()[0]).invoke()
        assertEquals(listOf(1L), asked())
        vm.sendReport(true)
        assertEquals(listOf(1L, 3L), asked())
    }
}
