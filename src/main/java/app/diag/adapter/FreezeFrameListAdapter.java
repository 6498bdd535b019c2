/*
 * Shows freeze-frame items in three columns: label, value and unit. A ColumnAdapter-based holder
 * does the display, and values and units are converted through a UnitConverterCache. replaceItems
 * first caches converters for the incoming data, then lets the base class swap the items.
 * convertUnit changes the target unit type, caches converters again for the current items and
 * refreshes only when the change succeeded. When no converter is found for an item's unit string,
 * the raw value and unit are shown.
 */
package app.diag.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.diag.ColumnAdapter;
import viewholder.BaseViewHolder2;
import app.list.DynamicListAdapter;

import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.unit.TemperatureUnitNormalizer;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.List;

/**
 * 冻结帧数据流显示Adapter
 */
public final class FreezeFrameListAdapter extends DynamicListAdapter {

    /**
     * Holds per-unit converters for the current unit type. replaceItems and convertUnit must keep
     * it in step with the items.
     */
    public final UnitConverterCache converter = new UnitConverterCache();

    // ---------------------------------------------------- 构造函数 ---------------------------------------------------

    public FreezeFrameListAdapter(RecyclerView listView) {
        super(listView);
    }

    // ---------------------------------------------------- 扩展方法 ---------------------------------------------------

    @Override
    public void replaceItems(ListRecyclerView listView, List data, long preserveId) {
        // Caching runs before the base replacement, so rows bound during the swap already find
        // their converters.
        this.converter.cacheFreezeFrameUnits(data);
        super.replaceItems(listView, data, preserveId);
    }

    public void convertUnit(UnitType type) {
        new StringBuilder().append("converterUnit: ").append(type);

        // An unchanged or unsupported type returns false, and then the view is not refreshed.
        boolean success = this.converter.changeUnit(type);
        if (!success) {
            return;
        }

        // Converters are looked up again for the current items under the new unit type before the
        // rows are redrawn.
        this.converter.cacheFreezeFrameUnits(items);

        this.notifyDataSetChanged();
    }

    // ---------------------------------------------------- Getter ---------------------------------------------------

    public static UnitConverterCache getConverter(FreezeFrameListAdapter adapter) {
        return adapter.converter;
    }

    // ---------------------------------------------------- 重写方法 ---------------------------------------------------

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int position) {
        return new ColumnAdapter(itemView, this) {

            @Override
            public String getItemText(int columnIndex, Object item) {
                return this.getText(columnIndex, (FreezeFrameDiagData.ItemInfo) item);
            }

            @SuppressWarnings("Duplicates")
            public String getText(int columnIndex, FreezeFrameDiagData.ItemInfo item) {
                if (item != null) {
                    String unit = item.getUnit();
                    // The converter is found by the item's unit string. Null means the value and
                    // unit are shown unconverted.
                    UnitConverter unitConverter = FreezeFrameListAdapter.getConverter(FreezeFrameListAdapter.this).getConverter(unit);

                    if (columnIndex == 0) {
                        return item.getLabel();
                    } else if (columnIndex == 1) {
                        String value = item.getValue();

                        if (unitConverter != null) {
                            value = unitConverter.convertText(value);
                        }

                        return value;
                    } else if (columnIndex == 2) {
                        String symbol = unitConverter != null ? unitConverter.getDisplayUnit() : item.getUnit();
                        // The unit symbol, converted or raw, goes through the temperature
                        // normalizer before display.
                        symbol = TemperatureUnitNormalizer.normalizeTemperatureUnit(symbol);
                        return symbol;
                    }
                }

                // A null item or a column other than 0 to 2 shows empty text.
                return "";
            }

        };
    }

    // ---------------------------------------------------- end ---------------------------------------------------

}
