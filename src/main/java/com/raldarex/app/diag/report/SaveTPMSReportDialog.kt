/*
 * Shows a dialog for saving a TPMS report, offering a report number and the workshop photo. The
 * number comes from today's date and a per-day counter kept in KvStore. The photo URL is read from
 * the workshop info JSON file. Both reach the layout through ObservableFields. A true value on the
 * LiveEventBus photo channel re-reads the photo, and openWorkshopManager routes to the workshop
 * manager screen.
 */
package com.raldarex.app.diag.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.lifecycle.lifecycleScope
import app.dialog.BaseDialog
import app.databinding.SaveReportDialogBindingImpl
import app.storage.KvStore
import com.raldarex.app.shop.beans.WorkshopInfoBean
import com.raldarex.common.utils.FileUtil
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.StorageUtil
import com.raldarex.foxscan.phone.R
import com.jeremyliao.liveeventbus.LiveEventBus
import java.text.SimpleDateFormat
import java.util.Locale
import router.RouterManager
import json.JsonUtils

class SaveTPMSReportDialog(val plateNumber: ObservableField<String?>) : BaseDialog() {

    companion object {
        /**
         * KvStore keys for the date string of the last numbering day and for that day's counter.
         */
        private const val SHARED_KEY_TIME = "TPMS_REPORT_OUR_REF_TIME"
        private const val SHARED_KEY_COUNT = "TPMS_REPORT_OUR_REF_COUNT"
    }

    var pendingRef: String? = null

    /**
     * The layout reads these through binding.setDialog(this), so setting either field updates the
     * view.
     */
    val reportNumber = ObservableField<String>()
    val photoUrl = ObservableField<String>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setDecorTouchDismiss(true)
        super.onActivityCreated(savedInstanceState)
    }

    override fun onBuildContent(context: Context?, inflater: LayoutInflater, container: ViewGroup?) {
        super.onBuildContent(context, inflater, container)
        val binding: SaveReportDialogBindingImpl =
            DataBindingUtil.inflate(inflater, R.layout.dialog_save_tpms_report, container, false)
        setMiddleView(binding.root)
        // The dialog is set before executePendingBindings so that the first binding pass already
        // reads these fields.
        binding.setDialog(this)
        binding.executePendingBindings()
        generateReportNumber()
        loadPhoto()
        // The observer uses the dialog as lifecycle owner, so delivery stops once the dialog is
        // destroyed. A false value is ignored in onPhotoEvent.
        LiveEventBus
            .get<Boolean>("LIVEEVENTBUS_WORKSHOP_MANAGER_INFO_PHOTO")
            .observe(this) {
                onPhotoEvent(it)
            }
    }

    private fun onPhotoEvent(it: Boolean) {
        if (it) {
            loadPhoto()
        }
    }

    // Report number is the current date followed by a three-digit counter that restarts each day
    fun generateReportNumber() {
        val prefBaseRef =
            KvStore.getKv().getString(SHARED_KEY_TIME, "")
        val now = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(System.currentTimeMillis())
        // A missing or different stored date resets the counter to zero and records today's date
        // string.
        if (prefBaseRef != now) {
            KvStore.getKv().putInt(SHARED_KEY_COUNT, 0)
            KvStore.getKv().putString(SHARED_KEY_TIME, now)
        }
        // Only the shown number uses count + 1 and the stored count stays as it is. For example, a
        // stored count of 4 gives the suffix 005.
        val newCount = KvStore.getKv().getInt(SHARED_KEY_COUNT, 0) + 1
        reportNumber.set(now + String.format(Locale.getDefault(), "%03d", newCount))
    }

    fun loadPhoto() {
        // The file read waits until the dialog is resumed. An empty file or a null parse result
        // leaves photoUrl unchanged.
        lifecycleScope.launchWhenResumed {
            val strJson = FileUtil.readFileToString(StorageUtil.getWorkshopInfoFile())
            if (strJson.isNullOrEmpty()) {
                return@launchWhenResumed
            }
            val bean = JsonUtils.getInstance().fromJson(strJson, WorkshopInfoBean::class.java)
                ?: return@launchWhenResumed
            photoUrl.set(bean.url)
        }
    }

    fun openWorkshopManager() {
        KeyboardUtils.hideKeyboard(activity)
        RouterManager.getInstance().build("/workshopManager/WorkShopManagerActivity").navigation()
    }
}
