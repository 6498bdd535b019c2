package app.diag.adapter

import android.widget.TextView

import app.log.Logger
import app.storage.KvStore

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.raldarex.app.diag.models.UnitConverterCache
import com.raldarex.diag.datas.FreezeFrameDiagData.ItemInfo
import com.raldarex.foxscan.phone.R
import com.raldarex.unit.TemperatureUnitNormalizer
import com.raldarex.unit.UnitType

class FreezeFrameAdapter : com.chad.library.adapter.base.BaseQuickAdapter<ItemInfo, com.chad.library.adapter.base.viewholder.BaseViewHolder>(
    R.layout.item_freeze_frame_layout
) {

    val unitModel: UnitConverterCache = UnitConverterCache()

    /**
     * Reads the stored unit choice, METRIC when nothing is saved, so the first conversion uses the
     * user's last setting.
     */
    init {
        val unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.value)
        val metricType = UnitType.init(unitType)
        // 初始化单位，默认 UnitType.METRIC
        unitModel.changeUnit(metricType)

    }

    companion object {}

    override fun convert(holder: BaseViewHolder, item: ItemInfo) {
        bindItemView(holder, item)
    }

    private fun bindItemView(helper: BaseViewHolder, item: ItemInfo) {
        val tvNo = helper.getView<android.widget.TextView>(R.id.tv_no)
        val tvName = helper.getView<android.widget.TextView>(R.id.tv_name)
        val tvValue = helper.getView<android.widget.TextView>(R.id.tv_value)
        val tvUnit = helper.getView<android.widget.TextView>(R.id.tv_unit)

        // Row numbers start at 1 and follow the adapter position, not the data.
        tvNo.text = (helper.adapterPosition + 1).toString()
        tvName.text = item.label
        // 从缓存中获取原始单位对应的 转换器
        val unitConverter = unitModel.getConverter(item.unit)
        Logger.debug("converterUnit: unitConverter=$unitConverter , it.unit=${item.unit}")
        // The item keeps the value and unit the vehicle sent, so a later unit change converts from
        // them; every unit, converted or not, is normalised so temperatures come out in one form.
        tvValue.text = if (unitConverter != null) unitConverter.convertText(item.value) else item.value
        tvUnit.text = TemperatureUnitNormalizer.normalizeTemperatureUnit(
            if (unitConverter != null) unitConverter.getDisplayUnit() else item.unit
        )

    }

    /**
     * Rows are converted again only when changeUnit reports that the unit really changed. It
     * passes the current data back into updateItems.
     */
    fun onUnitChanged(standard: UnitType) {
        if (unitModel.changeUnit(standard)) {
            Logger.debug("converterUnit-----: $standard")
            updateItems(data)
        }
    }


    /**
     * Caches a converter for each item's unit, then replaces the shown list; the rows convert when
     * they are bound. A null list still reaches cacheFreezeFrameUnits and setList.
     */
    fun updateItems(list: List<ItemInfo>?) {
        // 1. 首先将列表中的单位额外存放一份，用作切换单位时转换使用
        unitModel.cacheFreezeFrameUnits(list)

        Logger.info("FreezeFrameListAdapter_NEW", "infoList = $list")
        setList(list)
    }

}
