/*
 * A dialog lets the user pick a WMS entry from a spinner and enter a job card ID and a plate
 * number. On save it checks the input, renames the report's title, stores the plate number and
 * writes the report back to DiagReportTable. onBuildContent restores the last WMS ID and job ID
 * from KvStore, then starts observing both view models and asks SendWMSDialogModel to load.
 * onResume also fetches the list from WMSManageModule when there is a network connection and a
 * login. Both lists go through populateSpinner, which shares selectedWmsId and selectedIndex with
 * the selection listener and saveReport.
 */
package com.raldarex.app.diag

import app.firmware.LoginUtils
import spinner.ObjectSpinnerAdapter
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.raldarex.app.diag.dialogs.model.SendWMSDialogModel
import com.raldarex.app.setting.WMSManageModule
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.db.bean.DiagReportBean
import com.raldarex.db.bean.WMSInfo
import com.raldarex.db.table.DiagReportTable
import com.raldarex.foxscan.phone.R
import app.dialog.BaseDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import app.storage.KvStore
import ui.ToastHelper

/**
 * Sends a diagnostic report to a workshop management system (WMS).
 * 发送至维修管理系统
 */
class SendWMSDialog(
    val reportId: Long
) : BaseDialog() {

    companion object

    /**
     * Both view models are scoped to this dialog through ViewModelProvider(this) and are created
     * on first access.
     */
    val viewModel: SendWMSDialogModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this)[SendWMSDialogModel::class.java]
    }

    val wmsModel: WMSManageModule by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(WMSManageModule::class.java)
    }

    /**
     * Loaded on first access in the current language; may be null, and saveReport then dismisses
     * and returns false.
     */
    val reportBean: DiagReportBean? by lazy(LazyThreadSafetyMode.NONE) {
        DiagReportTable.getInstance(context).queryById(reportId, LocaleUtils.getCurrentLanguage(context))
    }

    /**
     * -1 means no stored choice; it is read from KvStore in onBuildContent and replaced on each
     * spinner selection.
     */
    private var selectedWmsId: Long = -1L

    /**
     * 标记当前已选择的WMS位置
     */
    private var selectedIndex = -1

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(
            parent: AdapterView<*>?, view: View?, position: Int, id: Long
        ) {
            selectedIndex = position
            // An item that is not a WMSInfo still updates selectedIndex but leaves the stored ID
            // unchanged.
            val wmsInfo = mSpinner.adapter.getItem(position) as? WMSInfo ?: return
            selectedWmsId = wmsInfo.wmsId
            // Persisting the ID lets the next dialog preselect the same entry in populateSpinner.
            KvStore.getKv().putLong("WORKSHOP_MANAGE_ID", selectedWmsId)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
            // ## No implements
        }
    }

    private lateinit var mTvRefresh: TextView

    private lateinit var mPb: ProgressBar

    private lateinit var mEtID: EditText

    private lateinit var mPlateNumber: EditText

    private lateinit var mSpinner: Spinner

    fun observeData() {
        viewModel.data.observe(viewLifecycleOwner) {
            populateSpinner(it)
        }
        wmsModel.wmsList.observe(viewLifecycleOwner) {
            // A fetched list ends the refresh by hiding the progress bar and showing the refresh
            // link again, reversing the swap made in the click handler.
            mTvRefresh.visibility = View.VISIBLE
            mPb.visibility = View.GONE
            populateSpinner(it)
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: a WMS is selected, the job
     * ID is non-empty, neither field contains a comma, and the chosen workshop has both an ID and
     * a code.
     */
    fun saveReport(): Boolean {
        if (-1 == selectedIndex) {
            ToastHelper.showShortMessage(context, getString(R.string.tip_select_wms))
            return false
        }

        val jobId = this.mEtID.text.toString()
        if (TextUtils.isEmpty(jobId)) {
            ToastHelper.showShortMessage(
                context,
                getString(R.string.tip_input_item, getString(R.string.job_cards_id))
            )
            return false
        }

        if (!TextUtils.isEmpty(jobId) && jobId.contains(",")) {
            val message = String.format(
                "%s %s",
                getString(R.string.job_cards_id),
                getString(R.string.input_format_error)
            )
            ToastHelper.showShortMessage(context, message)
            return false
        }

        val plateNumber = this.mPlateNumber.text.toString()
        if (!TextUtils.isEmpty(plateNumber) && plateNumber.contains(",")) {
            val message = String.format(
                "%s %s",
                getString(R.string.title_number_plate),
                getString(R.string.input_format_error)
            )
            ToastHelper.showShortMessage(context, message)
            return false
        }

        val wmsInfo = mSpinner.adapter.getItem(selectedIndex) as? WMSInfo ?: return false
        // Both workshopId and code must be non-empty before the report is changed.
        if (TextUtils.isEmpty(wmsInfo.workshopId) || TextUtils.isEmpty(wmsInfo.code)) {
            ToastHelper.showShortMessage(
                context,
                getString(R.string.tip_complete_workshop_info, getString(R.string.title_workshop_id))
            )
            return false
        }

        // The job ID is stored only after every check has passed, so rejected input is not
        // prefilled next time.
        KvStore.getKv().putString("WORKSHOP_MANAGE_JOB_ID", jobId)

        // Pattern gives month, day and four-digit year, a space, then 24-hour hours and minutes.
        val dateFormat = SimpleDateFormat("MMddyyyy HHmm", Locale.getDefault())

        reportBean?.apply {
            val title = reportTitle
            val reportText = getString(R.string.report)
            val vehicleText = mPlateNumber.text
            val dateText = dateFormat.format(Date(System.currentTimeMillis()))
            // With title "Engine", report text "Report" and plate "AB123", this gives "ACMETOOLS
            // Engine Report AB123 " followed by the formatted time.
            reportTitle = "ACMETOOLS $title $reportText $vehicleText $dateText"
            this.plateNumber = plateNumber
            DiagReportTable.getInstance(context).insertOrUpdate(this)
        } ?: let {
            dismissAllowingStateLoss()
            return false
        }

        dismissAllowingStateLoss()
        return true
    }

    /**
     * Refresh needs a network connection first and then a login, and shows a toast for whichever
     * is missing.
     */
    fun bindListeners() {
        mSpinner.onItemSelectedListener = itemSelectedListener
        mTvRefresh.setOnClickListener {
            // Must have network
            if (!NetworkSpeedUtil.ensureNetwork(context, true)) {
                ToastHelper.showShortResource(context, R.string.update_error_network)
                return@setOnClickListener
            }

            if (!LoginUtils.checkLogin(context, true)) {
                ToastHelper.showShortResource(context, R.string.mine_product_has_not_login)
                return@setOnClickListener
            }

            mTvRefresh.visibility = View.GONE
            mPb.visibility = View.VISIBLE
            wmsModel.fetchWMSList()
        }
    }

    /**
     * The adapter is replaced on every list, and an empty list keeps the current selection fields.
     */
    fun populateSpinner(data: List<WMSInfo>) {
        mSpinner.adapter = createAdapter(data)

        if (data.isEmpty()) {
            return
        }

        // There is no break, so the last entry matching the stored ID sets the index.
        for ((index, wmsInfo) in data.withIndex()) {
            if (wmsInfo.wmsId == selectedWmsId) {
                selectedIndex = index
            }
        }

        // Falls back to the first entry only while nothing has been selected yet.
        if (-1 == selectedIndex) {
            selectedIndex = 0
        }

        mSpinner.setSelection(selectedIndex)
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.apply {
            attributes = attributes.apply {
                // The width is fixed to the dp_400 dimension, and pan mode shifts the window
                // instead of resizing it when the keyboard opens.
                width = resources.getDimensionPixelOffset(R.dimen.dp_400)
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }
            setGravity(Gravity.CENTER)
        }

        // This automatic fetch shows no toast when the network or login is missing, unlike the
        // refresh link.
        if (NetworkSpeedUtil.isNetworkAvailable(context)
            && LoginUtils.isLoggedIn(context)) {
            wmsModel.fetchWMSList()
        }
    }

    override fun onBuildContent(context: Context, inflater: LayoutInflater, container: ViewGroup?) {
        super.onBuildContent(context, inflater, container)

        // Restored before observeData so the first populateSpinner can match the saved entry.
        selectedWmsId = KvStore.getKv().getLong("WORKSHOP_MANAGE_ID", -1L)

        val contentView = inflater.inflate(
            R.layout.dialog_send_wms_email, container)
        mTvRefresh = contentView.findViewById(R.id.tv_refresh)
        mPb = contentView.findViewById(R.id.pb)
        mEtID = contentView.findViewById(R.id.et_id)
        mPlateNumber = contentView.findViewById(R.id.et_plate_number)
        mSpinner = contentView.findViewById(R.id.spinner)
        mEtID.setText(KvStore.getKv().getString("WORKSHOP_MANAGE_JOB_ID", ""))
        mPlateNumber.setText(reportBean?.plateNumber)

        // The refresh label is shown as underlined, colored link text.
        val html = String.format("<font color='#3F51B5'><u>%s</u></font>",
            getString(R.string.mine_account_refresh))
        mTvRefresh.text = Html.fromHtml(html)
        bindListeners()
        setMiddleView(contentView)
        observeData()
        // Loading starts after observing so the first result reaches populateSpinner.
        viewModel.loadData()
    }

    fun createAdapter(data: List<WMSInfo>): WmsInfoAdapter {
        return WmsInfoAdapter(data)
    }

    /**
     * Shows each entry's name, or "NULL" for a missing item, and uses the position as the item ID.
     */
    class WmsInfoAdapter(data: List<WMSInfo>?) : ObjectSpinnerAdapter<WMSInfo>(data) {
        override fun getItemText(position: Int, item: WMSInfo?): String {
            return item?.name ?: kotlin.run {
                "NULL"
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }
    }
}
