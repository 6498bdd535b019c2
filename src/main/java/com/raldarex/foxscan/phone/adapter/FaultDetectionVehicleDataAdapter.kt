/*
 * Binds diagnostic data rows, each showing a label, a value and a unit, converting the value to
 * the unit system the user has stored. refreshUnitData reads that setting, points the shared
 * UnitConverterCache at it, caches converters for the current rows and redraws them all. At bind
 * time each row looks up a converter by its own unit string; with none found, the raw value and
 * unit text are shown instead.
 */
package com.raldarex.foxscan.phone.adapter

import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.storage.KvStore
import com.raldarex.app.diag.models.UnitConverterCache
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.UnitType
import java.text.DecimalFormat
import kotlin.LazyThreadSafetyMode

class FaultDetectionVehicleDataAdapter(
    data: MutableList<OBDFunAppDiagData.ItemInfo>? = null,
    layoutResId: Int = R.layout.item_fault_detection_vehicle_data_layout_phone,
) : BaseQuickAdapter<OBDFunAppDiagData.ItemInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Built on first use; LazyThreadSafetyMode.NONE puts no lock around that first access.
     */
    private val unitHelper by lazy(LazyThreadSafetyMode.NONE) {
        UnitConverterCache()
    }

    // Re-reads the stored unit system and redraws every row with it
    fun refreshUnitData() {
        val kv = KvStore.getKv()
        // When no unit setting has been saved yet, the metric value is the default.
        val unit = kv.getInt("UNIT_TYPE", UnitType.METRIC.value)
        unitHelper.changeUnit(UnitType.init(unit))
        unitHelper.cacheOBDFunAppUnits(data)
        // Redraws positions 0 to itemCount so every bound row picks up the new converter.
        notifyItemRangeChanged(0, itemCount)
    }

    override fun convert(holder: BaseViewHolder, item: OBDFunAppDiagData.ItemInfo) {
        bindVehicleItem(holder, item)
    }

    private fun bindVehicleItem(holder: BaseViewHolder, data: OBDFunAppDiagData.ItemInfo) {
        holder.getView<TextView>(R.id.nameTv).text = data.label
        // A null converter means the row shows its value and unit unconverted.
        val unit = unitHelper.getConverter(data.unit)
        holder.getView<TextView>(R.id.valueTv).apply {
            val typeFace = Typeface.createFromAsset(resources.assets, "fonts/Aldrich-Regular.ttf")
            typeface = typeFace
        }.text =
            unit?.convertTextWithFormat(data.value, DecimalFormat("#")) ?: data.value
        holder.getView<TextView>(R.id.unitTv).text =
            unit?.getDisplayUnit() ?: data.unit
    }

    /**
     * Only caches converters for the given list; it does not replace the adapter's rows or redraw
     * them.
     */
    fun updateData(list: MutableList<OBDFunAppDiagData.ItemInfo>) {
        unitHelper.cacheOBDFunAppUnits(list)
    }
}
