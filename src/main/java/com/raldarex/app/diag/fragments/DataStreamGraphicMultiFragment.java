/*
 * Charts two chosen data-stream items on separate left and right line charts, each driven by its
 * own DataStreamGraphic. For each list from showListRange, the two selected ids are looked up and
 * their values unit-converted. Each value is then drawn as a numeric line or as a switch trace;
 * the kind is fixed from the first non-empty value seen for that item. The graphics outlive view
 * recreation and are only re-pointed at new chart views. unitType is read from KvStore and updated
 * by a UnitChangeManager listener that onDestroy removes.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import com.raldarex.app.diag.fragments.base.SpinnerDiagFragment;
import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.graphics.DataStreamGraphic;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.TemperatureUnitNormalizer;
import com.raldarex.unit.UnitChangeListener;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;

import java.math.BigDecimal;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

import app.storage.KvStore;

@ContentLayout(resId = R.layout.fragment_diag_datastream_graphic_multi)
public class DataStreamGraphicMultiFragment extends SpinnerDiagFragment {
    public static final String TAG = DataStreamGraphicMultiFragment.class.getSimpleName();
    public LineChartView leftChart;
    public LineChartView rightChart;
    /**
     * Two entries, in spinner order: index 0 drives the left chart and index 1 the right.
     */
    public DataStreamGraphic[] graphics;
    /**
     * Set by confirmExport; while false, lists reach the base class but no graphic is updated.
     */
    public boolean shouldUpdate = true;
    public int unitType;
    public final UnitConverterCache unitConverter = new UnitConverterCache();

    @Override
    public void showListRange(List list, long timeStamp, long oldTimeStamp) {
        super.showListRange(list, timeStamp, oldTimeStamp);
        if (shouldUpdate) {
            updateGraphics(list);
        }
    }

    @Override
    public int getSpinnerCount() {
        return 2;
    }

    @Override
    public Spinner[] findSpinners(View view) {
        Spinner[] spinners = new Spinner[]{
                view.findViewById(R.id.sp_diag_data_stream_multi_left),
                view.findViewById(R.id.sp_diag_data_stream_multi_right)
        };
        return spinners;
    }

    /**
     * Returns the first item with a matching id, or null for a null list or no match.
     */
    public final DataStreamDiagData.ItemInfo findItemById(List list, long id) {
        if (list == null) return null;
        for (int i = 0; i < list.size(); i++) {
            if ((((DataStreamDiagData.ItemInfo) list.get(i)).getId() == id)) {
                return (DataStreamDiagData.ItemInfo) list.get(i);
            }
        }
        return null;
    }

    public final void updateGraphics(List list) {
        if (null == list || list.size() <= 0) return;
        if (null == graphics) return;

        // Refreshed per update, so a unit change stored by unitListener applies to the next list.
        unitConverter.changeUnit(UnitType.init(unitType));
        unitConverter.cacheDataStreamUnits(list);

        long id;
        if (null != selectedIds && selectedIds.size() >= 0) {
            for (int i = 0, count = selectedIds.size(); i < count; i++) {
                // Selections beyond the number of graphics are ignored.
                if (i >= graphics.length) break;
                if (null == graphics[i]) continue;
                id = selectedIds.get(i);
                DataStreamDiagData.ItemInfo info = findItemById(list, id);
                // An item missing from this list empties its chart rather than keeping stale
                // points.
                if (null == info) {
                    graphics[i].clearData();
                    graphics[i].refreshChart();
                    continue;
                }
                // A new id on this graphic clears its old data and remembers the id, so points
                // from two items never share a chart.
                if (graphics[i].getTimestamp() != id) {
                    graphics[i].clearData();
                    graphics[i].setTimestamp(id);
                    graphics[i].refreshChart();
                }

                String value = info.getValue();
                // An empty value adds no point and decides no type; the graphic keeps waiting for
                // a non-empty value.
                if (TextUtils.isEmpty(value)) continue;
                String oldUnit = info.getUnit();
                UnitConverter converter = unitConverter.getConverter(oldUnit);
                if(null != converter) {
                    // oldUnit now holds the converted display unit, so the type check below sees
                    // the unit as displayed.
                    oldUnit = TemperatureUnitNormalizer.normalizeTemperatureUnit(converter.getDisplayUnit());
                    info.setUnit(oldUnit);
                    value = converter.convertText(info.getValue());
                    info.setValue(value);
                }

                // The type is decided only once per item, while it is Unknown. clearData above
                // resets it to Unknown when a new item is charted.
                if (DataStreamGraphic.DataStreamType.Unknown == graphics[i].getType()) {
                    // Digital needs both a non-empty unit and a numeric value. For example, "12.5"
                    // with "km/h" becomes Digital, while "ON", or a number with no unit, becomes
                    // Switch.
                    if (!TextUtils.isEmpty(oldUnit) && (ValidationUtils.isInteger(value) || ValidationUtils.isDecimal(value))) {
                        graphics[i].setType(DataStreamGraphic.DataStreamType.Digital);
                    } else {
                        graphics[i].setType(DataStreamGraphic.DataStreamType.Switch);
                    }
                }

                if (DataStreamGraphic.DataStreamType.Digital == graphics[i].getType()) {
                    int left = 1, top = 1, right = 1, bottom = 2;
                    // Digital charts keep 60 points with a bottom margin of 2; switch charts keep
                    // 20 with a bottom margin of 1.
                    graphics[i].setMaxPoints(60);
                    graphics[i].setMargins(left, top, right, bottom);

                    BigDecimal bigDecimalValue = null;
                    if (ValidationUtils.isInteger(value) || ValidationUtils.isDecimal(value)) {
                        bigDecimalValue = new BigDecimal(value);
                    } else {
                        // A non-numeric value on a Digital chart repeats the last value of series
                        // 0. If there is no earlier value, nothing is added.
                        bigDecimalValue = graphics[i].getLastValue(0);
                    }
                    if (null != bigDecimalValue) {
                        graphics[i].addDigitalValue(0, bigDecimalValue, value);
                    }
                } else {
                    int left = 1, top = 1, right = 1, bottom = 1;
                    graphics[i].setMaxPoints(20);
                    graphics[i].setMargins(left, top, right, bottom);
                    // Switch charts receive the raw text value, which may be non-numeric.
                    graphics[i].addSwitchValue(value);
                }
                graphics[i].refreshChart();
            }
        }
    }

    @Override
    public boolean confirmExport(boolean isExport) {
        this.shouldUpdate = isExport;
        return this.shouldUpdate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnitChangeManager.getInstance().removeListener(unitListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "当前页面： " + TAG);

        leftChart = view.findViewById(R.id.line_chart_data_stream_left);
        rightChart = view.findViewById(R.id.line_chart_data_stream_right);
        // The graphics are built only for the first view; a recreated view re-points the existing
        // ones so their data and types survive.
        if (null == graphics) {
            graphics = new DataStreamGraphic[2];
            graphics[0] = new DataStreamGraphic(leftChart, 1, 60, 10);
            graphics[0].setDensity(ApplicationUtil.getScaleFontSize(this.context));
            graphics[1] = new DataStreamGraphic(rightChart, 1, 60, 10);
            graphics[1].setDensity(ApplicationUtil.getScaleFontSize(this.context));
        } else {
            graphics[0].setChartView(leftChart);
            graphics[1].setChartView(rightChart);
        }
        // Falls back to metric when no unit type has been stored.
        unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
        UnitChangeManager.getInstance().addListener(unitListener);
    }

    public final UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(int newValue) {
            Log.d(TAG, "onUnitSetting: value=" + newValue);
            // Only stores the value; updateGraphics applies it to the next list.
            unitType = newValue;
        }
    };

    @Override
    public void onReset() {
        super.onReset();
        // Tolerates graphics not yet built, and clears and redraws each graphic that exists.
        int count = (null == graphics) ? 0 : graphics.length;
        for (int i = 0; i < count; i++) {
            if (null != graphics[i]) {
                graphics[i].clearData();
                graphics[i].refreshChart();
            }
        }
    }
}
