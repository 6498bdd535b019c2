/*
 * Shows a save dialog that previews a diagnostic result as a report and inserts it into the report
 * table as a DiagReportBean. In onBuildContent the bean is first filled from the current
 * ReportSession. After a short delay, the list is given rows built from itemInfoList: vehicle
 * info, a custom-label item and a table whose layout depends on dataType. Each save button later
 * copies the title, custom label and head-row vehicle fields back into that same bean before
 * inserting it. The listener then receives an action code and the new row id. Saves are ignored
 * until the delayed build has finished, because that build is also what fills bean.json.
 */
package com.raldarex.app.diag.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ViewAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.BaseDialog
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.app.diag.models.UnitConverterCache
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.app.diag.report.ReportType
import com.raldarex.app.report.beans.DiagReportCustomItemBean
import com.raldarex.common.utils.CollectionUtils
import com.raldarex.common.utils.KeyboardUtils
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.bean.DiagReportBean
import com.raldarex.db.table.DiagReportTable
import com.raldarex.diag.datas.AutoScanDiagData
import com.raldarex.diag.datas.DTCDiagData
import com.raldarex.diag.datas.DataStreamDiagData
import com.raldarex.diag.datas.FreezeFrameDiagData
import com.raldarex.diag.datas.TopologyCombineData
import com.raldarex.diag.datas.TpmsIdCompareData
import com.raldarex.diag.datas.VersionInfoDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.UnitType
import json.JsonUtils
import app.storage.KvStore
import org.codehaus.jackson.type.TypeReference
import app.diag.report.DetailReportAdapter
import app.config.ThresholdLists
import app.model.CategoryBean
import app.model.DiagReportDetailHeadBean
import app.model.ReportGroup
import ui.ToastHelper
import java.util.Locale

/**
 * dataType selects which table builder runs in buildItems. itemInfoList holds the raw items, which
 * are serialized to JSON and read back as the matching ItemInfo type. relativeWidths is a
 * comma-separated list of integer column weights, and title heads both the data section and the
 * description.
 */
class AutoScanSaveDialog(
    private val dataType: Int,
    private val itemInfoList: List<*>,
    private val relativeWidths: String,
    private val title: String
) : BaseDialog() {

    companion object

    /**
     * The field values are bound in onBuildContent, except mViewAnimator, which is assigned only
     * when the delayed list build runs.
     */
    private lateinit var mEtTitle: EditText
    private lateinit var mRv: RecyclerView
    private lateinit var mAdapter: DetailReportAdapter
    private lateinit var mViewAnimator: ViewAnimator
    /**
     * The single report bean is created once per dialog view. saveReport mutates and inserts this
     * same instance.
     */
    private lateinit var bean: DiagReportBean
    /**
     * Receives an action code and a row id. See the codes described at the plain save button.
     */
    var listener: ((type: Int, id: Long) -> Unit)? = null

    override fun onBuildContent(context: Context, inflater: LayoutInflater, container: ViewGroup?) {
        super.onBuildContent(context, inflater, container)
        // The back key and outside touches cannot cancel the dialog, so the close button or a save
        // is the way out.
        setCancelable(false)
        setCancelOnTouchOutside(false)
        val view = inflater.inflate(R.layout.dialog_auto_scan_save, container)
        mEtTitle = view.findViewById(R.id.et_title)
        mRv = view.findViewById(R.id.rv)
        setMiddleView(view)
        // Returning false lets the RecyclerView still handle the touch for scrolling after the
        // keyboard is hidden.
        mRv.setOnTouchListener { _, _ ->
            KeyboardUtils.hideKeyboardWithView(activity, mRv)
            false
        }
        mAdapter = DetailReportAdapter(context)
        mRv.layoutManager = LinearLayoutManager(context)
        mRv.adapter = mAdapter
        // The bean must exist before the delayed block runs, because buildItems reads its vehicle
        // fields and writes bean.json.
        bean = createReportBean()
        // The rows are built 500 ms later rather than inline. If the dialog has been removed by
        // then, the block does nothing, so no rows are set and mViewAnimator stays unassigned.
        mRv.postDelayed({
            if (!isAdded) return@postDelayed
            mAdapter.setBeans(buildItems())
            // Switching to child 1 happens only after the rows are set. saveReport treats an
            // unassigned animator, or child 0, as not ready.
            mViewAnimator = view.findViewById<ViewAnimator>(R.id.view_animator).also { it.displayedChild = 1 }
        }, 500)
        view.findViewById<Button>(R.id.btn_save_print).setOnClickListener { saveReport { id -> listener?.invoke(2, id) } }
        view.findViewById<Button>(R.id.btn_save_email).setOnClickListener { saveReport { id -> listener?.invoke(3, id) } }
        // Sending to a workshop system (4) is offered while it is switched on in the settings (WMS).
        view.findViewById<Button>(R.id.btn_save_wms).apply {
            // Reads a stored boolean flag that defaults to false, so the button is hidden unless
            // the flag has been set.
            visibility = if (KvStore.getKv().getBoolean("WORKSHOP_MANAGE", false)) View.VISIBLE else View.GONE
            setOnClickListener { saveReport { id -> listener?.invoke(4, id) } }
        }
        view.findViewById<Button>(R.id.btn_save).setOnClickListener {
            // The close code 0 and the save codes 1 (save), 2 (print), 3 (email) and 4 (WMS) are the type
            // values passed to listener. A close reports an id of -1.
            saveReport { id -> listener?.invoke(1, id); dismissAllowingStateLoss() }
        }
        setContentPadding(0)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        setCloseButtonVisible(true)
        // Closing reports no row id and skips any insert.
        setCloseClickListener { listener?.invoke(0, -1); dismissAllowingStateLoss() }
        setDecorTouchDismiss(true)
        // The close button and decor settings are applied before the base class runs its own
        // setup.
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The window may be null if the dialog is not showing, in which case the sizing is
        // skipped.
        dialog?.window?.apply {
            val params = attributes
            // Fixes the window height to a dimension resource so the list area does not collapse
            // or fill the screen.
            params.height = resources.getDimensionPixelOffset(R.dimen.dp_500)
            // Panning keeps the title field visible above the keyboard without resizing the
            // fixed-height window.
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            attributes = params
            setGravity(Gravity.CENTER)
        }
    }

    /**
     * Every save path goes through here. If the insert returns an id of zero or less, a failure
     * toast is shown and the callback is skipped. The dialog is dismissed either way.
     */
    private fun saveReport(callback: (Long) -> Unit) {
        // This guard covers both the delayed build not having run yet and the animator still
        // showing child 0. In both cases bean.json and the adapter rows may not exist yet.
        if (!::mViewAnimator.isInitialized || mViewAnimator.displayedChild == 0) return
        bean.reportTitle = mEtTitle.text.toString()
        bean.customLabel = buildCustomLabelJson()
        // Runs after the title and label are set so that the head row's current values overwrite
        // the session values copied in createReportBean.
        applyVehicleInfo()
        val table = DiagReportTable.getInstance(context)
        val id = table.insert(bean)
        // The callback fires only for a positive id, so listeners never see an id from a failed
        // insert.
        if (id > 0) callback(id) else ToastHelper.showShortResource(context, R.string.save_failed)
        dismissAllowingStateLoss()
    }

    /**
     * Takes the first DiagReportCustomItemBean in the adapter, which is the placeholder item that
     * buildItems adds as the third row. If the adapter holds none, a freshly built empty bean is
     * serialized instead.
     */
    private fun buildCustomLabelJson(): String {
        var customBean = DiagReportCustomItemBean()
        val items = mAdapter.beans
        for (item in items) {
            if (item is DiagReportCustomItemBean) { customBean = item; break }
        }
        return JsonUtils.getInstance().beanToJson(customBean)
    }

    /**
     * Takes vehicle identity from ReportSession. The remaining vehicle fields come from carInfo,
     * and each is null when carInfo is null. registration is not set here and only arrives through
     * applyVehicleInfo.
     */
    private fun createReportBean(): DiagReportBean {
        val carInfo = ReportSession.getInstance().carInfo
        val bean = DiagReportBean()
        bean.reportTitle = getString(R.string.report_title)
        bean.vehicleId = ReportSession.getInstance().vehicleId
        bean.vehicleName = ReportSession.getInstance().vehicleName
        bean.make = carInfo?.brand
        bean.vehicleVersion = ReportSession.getInstance().vehicleVersion
        bean.vinCode = carInfo?.vinCode
        bean.plateNumber = carInfo?.carNo
        bean.model = carInfo?.model
        bean.mileage = carInfo?.mileage
        bean.color = carInfo?.carColor
        bean.year = carInfo?.year
        bean.capacity = carInfo?.capacity
        bean.engine = carInfo?.engine
        // A missing carInfo or status falls back to status 0 before it is turned into a title.
        bean.status = ReportType.titleOf(activity, carInfo?.status ?: 0)
        // Stored in seconds since the epoch, not milliseconds.
        bean.date = System.currentTimeMillis() / 1000
        bean.language = LocaleUtils.getCurrentLanguage(activity)
        bean.relativeWidths = relativeWidths
        // Computed once at creation, so it reflects the constructor's list rather than anything
        // edited in the dialog.
        bean.desc = buildDescription()
        bean.dataType = dataType
        bean.cellTitle = title
        return bean
    }

    /**
     * Builds a "title:" prefix followed by comma-separated labels for up to five items. For
     * example, title "Codes" with seven DTC items gives "Codes:" plus the first five descriptions
     * joined by commas. With three items it gives "Codes:" plus those three descriptions.
     */
    private fun buildDescription(): String {
        val sb = StringBuilder()
        sb.append(title).append(":")
        val count = itemInfoList.size
        // When there are five or more items, only indices 0 to 4 are used, and the comma is
        // skipped after index 4.
        if (count >= 5) {
            for (i in 0..4) {
                val item = itemInfoList[i]
                when (item) {
                    is AutoScanDiagData.ItemInfo -> sb.append(item.getLabel())
                    is DTCDiagData.ItemInfo -> sb.append(item.getDesc())
                    is DataStreamDiagData.ItemInfo -> sb.append(item.getLabel())
                    is FreezeFrameDiagData.ItemInfo -> sb.append(item.getLabel())
                    is VersionInfoDiagData.ItemInfo -> sb.append(item.getLabel())
                    is TpmsIdCompareData.ItemInfo -> return sb.append(getString(R.string.sensor_id) + "," + getString(R.string.obd)).toString()
                }
                // The comma is added even for items of a type the when does not match, which leave
                // an empty slot between commas.
                if (4 != i) sb.append(",")
            }
        } else {
            for (idx in 0 until count) {
                val item = itemInfoList[idx]
                when (item) {
                    is AutoScanDiagData.ItemInfo -> sb.append(item.getLabel())
                    is DTCDiagData.ItemInfo -> sb.append(item.getDesc())
                    is DataStreamDiagData.ItemInfo -> sb.append(item.getLabel())
                    is FreezeFrameDiagData.ItemInfo -> sb.append(item.getLabel())
                    is VersionInfoDiagData.ItemInfo -> sb.append(item.getLabel())
                    is TpmsIdCompareData.ItemInfo -> return sb.append(getString(R.string.sensor_id) + "," + getString(R.string.obd)).toString()
                }
                // For fewer than five items, the last index is taken from the full list size,
                // which here equals count.
                if (itemInfoList.size - 1 != idx) {
                    sb.append(",")
                }
            }
        }
        return sb.toString()
    }

    /**
     * Rows appear in a fixed order: the vehicle-info category, the editable head row, the
     * custom-label placeholder, the data category, and then the rows from the chosen table
     * builder.
     */
    private fun buildItems(): MutableList<Any> {
        val list = ArrayList<Any>()
        list.add(CategoryBean(getString(R.string.title_vehicle_info)))
        // The head row starts with the values that createReportBean copied from the session.
        // applyVehicleInfo later reads them back from this object.
        list.add(DiagReportDetailHeadBean(bean.make, bean.vinCode, bean.plateNumber, bean.model, bean.mileage, bean.color, bean.year, bean.capacity, bean.status, bean.engine, bean.registration, bean.date, bean.firstScanTime, bean.lastScanTime))
        val customItemBean = DiagReportCustomItemBean()
        // The placeholder has a single entry flagged as placeholder. This is the bean that
        // buildCustomLabelJson later serializes.
        customItemBean.setBeanList(listOf(DiagReportCustomItemBean.DiagReportCustomBean().setPlaceholder(true)))
        list.add(customItemBean)
        list.add(CategoryBean(title))
        StringBuilder().append("DiagReportDetailCategoryBean initData: title = ").append(title)
        // The bean's JSON is set only here, so it is present only once the delayed build has run.
        // Each builder parses this string back into its own typed list.
        bean.json = JsonUtils.getInstance().beanToJson(itemInfoList)
        // The codes map 0 to auto scan, 1 to DTC, 2 to freeze frame, 3 to data stream, 4 to
        // version info, 5 to TPMS comparison and 6 to topology. Any other value leaves only the
        // four leading rows.
        when (dataType) {
            0 -> delAutoScan(list, bean.json, bean.relativeWidths)
            1 -> delDTC(list, bean.json, bean.relativeWidths)
            2 -> delFreezeFrame(list, bean.json, bean.relativeWidths)
            3 -> delDateStream(list, bean.json, bean.relativeWidths)
            4 -> delVehicleInfo(list, bean.json, bean.relativeWidths)
            5 -> delTpmsIdCompare(list, bean.json, bean.relativeWidths)
            6 -> delAutoScanTopology(list, bean.json, bean.relativeWidths)
        }
        return list
    }

    /**
     * Produces a two-column summary with one row per system, and then, for each system that has
     * fault codes, a category and a three-column code table.
     */
    private fun delAutoScan(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_system_name), "#FFFFFF"))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_status_count), "#FFFFFF", Gravity.CENTER))
        // The code tables below use ThresholdLists.defaultLevels as their widths. Only this
        // summary table and its rows use the parsed relativeWidths.
        list.add(ReportGroup(headers, widths).setTitle("#7A7A7A"))
        val info: List<AutoScanDiagData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<AutoScanDiagData.ItemInfo>>() {})
        for (i in info.indices) {
            val item = info[i]
            val hasDtc = item.getDTCItemInfoList() != null && item.getDTCItemInfoList().size > 0
            val styles = ArrayList<ReportGroup.Style>()
            // Numbers systems from 1 with two digits. For example, index 0 labelled "Engine"
            // becomes "01-Engine", and index 11 becomes "12-Engine".
            styles.add(ReportGroup.Style(String.format(Locale.getDefault(), "%02d-%s", i + 1, item.getLabel()), "#7A7A7A"))
            // The status cell is highlighted whenever the system has at least one fault code, and
            // grey otherwise.
            styles.add(ReportGroup.Style(item.getValue(), if (hasDtc) "#FF633B" else "#7A7A7A", Gravity.CENTER))
            // Rows alternate background colours by index: even indices are white and odd indices
            // are light grey.
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
        // A second pass over the same list means every code table comes after the whole summary,
        // in the same system order.
        for (item in info) {
            val dtcList = item.getDTCItemInfoList()
            if (CollectionUtils.isEmpty(dtcList)) continue
            list.add(CategoryBean(item.getLabel()))
            val headStyles = ArrayList<ReportGroup.Style>()
            headStyles.add(ReportGroup.Style(activity?.getString(R.string.title_id), "#FFFFFF", Gravity.CENTER))
            headStyles.add(ReportGroup.Style(activity?.getString(R.string.title_status), "#FFFFFF", Gravity.CENTER))
            headStyles.add(ReportGroup.Style(activity?.getString(R.string.title_desc), "#FFFFFF"))
            list.add(ReportGroup(headStyles, ThresholdLists.defaultLevels).setTitle("#9B9B9B"))
            if (!CollectionUtils.isEmpty(dtcList)) {
                for (j in dtcList.indices) {
                    val dtcItem = dtcList[j]
                    val dtcStyles = ArrayList<ReportGroup.Style>()
                    dtcStyles.add(ReportGroup.Style(dtcItem.getId(), "#7A7A7A", Gravity.CENTER))
                    dtcStyles.add(ReportGroup.Style(dtcItem.getStatus(), "#7A7A7A", Gravity.CENTER))
                    dtcStyles.add(ReportGroup.Style(dtcItem.getDesc(), "#7A7A7A"))
                    // The stripe index j restarts at 0 for each system's code table.
                    list.add(ReportGroup(dtcStyles, ThresholdLists.defaultLevels).setTitle(if (j % 2 == 0) "#FFFFFF" else "#F5F5F5"))
                }
            }
        }
    }

    /**
     * Mirrors delAutoScan for topology items, with the same summary and per-system code tables.
     * Here the strings come from the application context instead of the activity, and the summary
     * header uses a different grey.
     */
    private fun delAutoScanTopology(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        headers.add(ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_system_name), "#FFFFFF"))
        headers.add(ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_status_count), "#FFFFFF", Gravity.CENTER))
        list.add(ReportGroup(headers, widths).setTitle("#9B9B9B"))
        val info: List<TopologyCombineData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<TopologyCombineData.ItemInfo>>() {})
        for (i in info.indices) {
            val item = info[i]
            val hasDtc = item.getDTCItemInfoList() != null && item.getDTCItemInfoList().size > 0
            val styles = ArrayList<ReportGroup.Style>()
            styles.add(ReportGroup.Style(String.format(Locale.getDefault(), "%02d-%s", i + 1, item.getLabel()), "#7A7A7A"))
            styles.add(ReportGroup.Style(item.getValue(), if (hasDtc) "#FF633B" else "#7A7A7A", Gravity.CENTER))
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
        for (item in info) {
            val dtcList = item.getDTCItemInfoList()
            if (CollectionUtils.isEmpty(dtcList)) continue
            list.add(CategoryBean(item.getLabel()))
            val headStyles = ArrayList<ReportGroup.Style>()
            headStyles.add(ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_id), "#FFFFFF", Gravity.CENTER))
            headStyles.add(ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_status), "#FFFFFF", Gravity.CENTER))
            headStyles.add(ReportGroup.Style(FXPhoneApp.getApplication().getString(R.string.title_desc), "#FFFFFF"))
            list.add(ReportGroup(headStyles, ThresholdLists.defaultLevels).setTitle("#9B9B9B"))
            if (!CollectionUtils.isEmpty(dtcList)) {
                for (j in dtcList.indices) {
                    val dtcItem = dtcList[j]
                    val dtcStyles = ArrayList<ReportGroup.Style>()
                    dtcStyles.add(ReportGroup.Style(dtcItem.getId(), "#7A7A7A", Gravity.CENTER))
                    dtcStyles.add(ReportGroup.Style(dtcItem.getStatus(), "#7A7A7A", Gravity.CENTER))
                    dtcStyles.add(ReportGroup.Style(dtcItem.getDesc(), "#7A7A7A"))
                    list.add(ReportGroup(dtcStyles, ThresholdLists.defaultLevels).setTitle(if (j % 2 == 0) "#FFFFFF" else "#F5F5F5"))
                }
            }
        }
    }

    /**
     * Builds a single three-column table of id, status and description, one row per code, using
     * the parsed widths.
     */
    private fun delDTC(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_name), "#FFFFFF", Gravity.CENTER))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_status), "#FFFFFF", Gravity.CENTER))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_desc), "#FFFFFF"))
        list.add(ReportGroup(headers, widths).setTitle("#9B9B9B"))
        val info: List<DTCDiagData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<DTCDiagData.ItemInfo>>() {})
        for (i in info.indices) {
            val item = info[i]
            val styles = ArrayList<ReportGroup.Style>()
            styles.add(ReportGroup.Style(item.getDTCId(), "#7A7A7A", Gravity.CENTER))
            styles.add(ReportGroup.Style(item.getStatus(), "#7A7A7A", Gravity.CENTER))
            styles.add(ReportGroup.Style(item.getDesc(), "#7A7A7A"))
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
    }

    /**
     * Builds a name/value/unit table where values are converted to the unit system stored under
     * UNIT_TYPE, which defaults to metric.
     */
    private fun delFreezeFrame(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_name), "#FFFFFF"))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_value), "#FFFFFF", Gravity.CENTER))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_unit), "#FFFFFF", Gravity.CENTER))
        list.add(ReportGroup(headers, widths).setTitle("#9B9B9B"))
        val info: List<FreezeFrameDiagData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<FreezeFrameDiagData.ItemInfo>>() {})
        val cache = UnitConverterCache()
        cache.changeUnit(UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value)))
        // The cache must learn the units in this list before getConverter is asked for them in the
        // loop.
        cache.cacheFreezeFrameUnits(info)
        for (i in info.indices) {
            val item = info[i]
            var unit: String? = item.getUnit()
            var value: String? = item.getValue()
            val converter = cache.getConverter(unit)
            // Without a converter, the raw value and unit are shown unchanged. With one, both the
            // unit label and the value text are replaced.
            if (converter != null) {
                unit = converter.displayUnit
                value = converter.convertText(value)
            }
            val styles = ArrayList<ReportGroup.Style>()
            styles.add(ReportGroup.Style(item.getLabel(), "#7A7A7A"))
            styles.add(ReportGroup.Style(value, "#7A7A7A", Gravity.CENTER))
            styles.add(ReportGroup.Style(unit, "#7A7A7A", Gravity.CENTER))
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
    }

    /**
     * Same flow as delFreezeFrame, with data-stream items and the data-stream variant of unit
     * caching.
     */
    private fun delDateStream(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_name), "#FFFFFF"))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_value), "#FFFFFF", Gravity.CENTER))
        headers.add(ReportGroup.Style(activity?.getString(R.string.title_unit), "#FFFFFF", Gravity.CENTER))
        list.add(ReportGroup(headers, widths).setTitle("#9B9B9B"))
        val info: List<DataStreamDiagData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<DataStreamDiagData.ItemInfo>>() {})
        val cache = UnitConverterCache()
        cache.changeUnit(UnitType.init(KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value)))
        cache.cacheDataStreamUnits(info)
        for (i in info.indices) {
            val item = info[i]
            var unit: String? = item.getUnit()
            var value: String? = item.getValue()
            val converter = cache.getConverter(unit)
            if (converter != null) {
                unit = converter.displayUnit
                value = converter.convertText(value)
            }
            val styles = ArrayList<ReportGroup.Style>()
            styles.add(ReportGroup.Style(item.getLabel(), "#7A7A7A"))
            styles.add(ReportGroup.Style(value, "#7A7A7A", Gravity.CENTER))
            styles.add(ReportGroup.Style(unit, "#7A7A7A", Gravity.CENTER))
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
    }

    /**
     * The header row is added only when exactly three widths are given. Otherwise the table shows
     * just data rows.
     */
    private fun delTpmsIdCompare(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        if (widths.size == 3) {
            headers.add(ReportGroup.Style(activity?.getString(R.string.tyre), "#FFFFFF").setSize(17))
            headers.add(ReportGroup.Style(activity?.getString(R.string.obd), "#FFFFFF"))
            headers.add(ReportGroup.Style(activity?.getString(R.string.sensor_id), "#FFFFFF"))
            list.add(ReportGroup(headers, widths).setTitle("#9B9B9B"))
        }
        val info: List<TpmsIdCompareData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<TpmsIdCompareData.ItemInfo>>() {})
        for (i in info.indices) {
            val item = info[i]
            val styles = ArrayList<ReportGroup.Style>()
            // These cells use the one-argument Style constructor, with no colour or gravity set
            // here, unlike the other tables.
            styles.add(ReportGroup.Style(item.getLabel()))
            styles.add(ReportGroup.Style(item.getEcuSensorId()))
            styles.add(ReportGroup.Style(item.getSensorId()))
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
    }

    /**
     * Shows version-info items as a label followed by one cell per value. The header is added only
     * when exactly two widths are given.
     */
    private fun delVehicleInfo(list: MutableList<Any>, json: String, relativeWidths: String) {
        val widths = parseWidths(relativeWidths)
        val headers = ArrayList<ReportGroup.Style>()
        if (widths.size == 2) {
            headers.add(ReportGroup.Style(activity?.getString(R.string.title_name), "#FFFFFF").setSize(17))
            headers.add(ReportGroup.Style(activity?.getString(R.string.title_value), "#FFFFFF"))
            list.add(ReportGroup(headers, widths).setTitle("#9B9B9B"))
        }
        val info: List<VersionInfoDiagData.ItemInfo> = JsonUtils.getInstance().mapper.readValue(json, object : TypeReference<List<VersionInfoDiagData.ItemInfo>>() {})
        for (i in info.indices) {
            val item = info[i]
            val styles = ArrayList<ReportGroup.Style>()
            styles.add(ReportGroup.Style(item.getLabel()))
            // A row gets one extra cell per value, so its cell count can differ from the width
            // count. An empty or null list gives a label-only row.
            val values = item.getValueList()
            if (!CollectionUtils.isEmpty(values)) {
                for (value in values) {
                    styles.add(ReportGroup.Style(value))
                }
            }
            list.add(ReportGroup(styles, widths).setTitle(if (i % 2 == 0) "#FFFFFF" else "#F5F5F5"))
        }
    }

    /**
     * Splits on commas and converts each piece with String.toInt. For example, "3,1,4" gives [3,
     * 1, 4]. A piece with spaces or non-digits, such as "3, 1", throws NumberFormatException.
     */
    private fun parseWidths(relativeWidths: String): MutableList<Int> {
        val widths = ArrayList<Int>()
        for (s in relativeWidths.split(",")) {
            widths.add(s.toInt())
        }
        return widths
    }

    /**
     * Copies the head row's current vehicle fields, including registration, onto the bean. If the
     * adapter holds several head beans, the last one wins. With no adapter items, the session
     * values from createReportBean are kept.
     */
    private fun applyVehicleInfo() {
        val items = mAdapter.beans
        if (items.isNullOrEmpty()) return
        for (item in items) {
            if (item is DiagReportDetailHeadBean) {
                bean.make = item.make
                bean.vinCode = item.vinCode
                bean.plateNumber = item.plateNumber
                bean.model = item.model
                bean.mileage = item.mileage
                bean.color = item.color
                bean.year = item.year
                bean.capacity = item.capacity
                bean.engine = item.engine
                bean.registration = item.registration
                bean.status = item.status
            }
        }
    }
}
