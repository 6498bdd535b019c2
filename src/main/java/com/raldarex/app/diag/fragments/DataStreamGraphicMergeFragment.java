/*
 * Plots up to four chosen data-stream items as live lines on one shared chart, with each item's
 * latest value shown in a text view coloured to match its line. Each list from showListRange is
 * unit-converted through UnitConverterCache using the current unitType. Then each id in
 * selectedIds is looked up, and its position i picks both the chart channel and the text view.
 * unitType is read from KvStore when the view is created and updated by a UnitChangeManager
 * listener, which onDestroy removes. confirmExport sets whether incoming lists update the chart at
 * all.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import lecho.lib.hellocharts.util.ChartUtils;

import com.raldarex.app.diag.fragments.base.SpinnerDiagFragment;
import com.raldarex.app.diag.models.UnitConverterCache;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.common.utils.ValidationUtils;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.foxscan.phone.R;
import com.raldarex.unit.TemperatureUnitNormalizer;
import com.raldarex.unit.UnitChangeListener;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitConverter;
import com.raldarex.unit.UnitType;

import java.math.BigDecimal;
import java.util.List;

import app.chart.LiveLineChartManager;

import lecho.lib.hellocharts.view.LineChartView;

import app.storage.KvStore;

@ContentLayout(resId = R.layout.fragment_diag_datastream_graphic_merge)
public class DataStreamGraphicMergeFragment extends SpinnerDiagFragment {
    public static final String TAG = DataStreamGraphicMergeFragment.class.getSimpleName();
    /**
     * Created once and kept when the view is recreated; onViewCreated only re-points it at the new
     * LineChartView, so plotted data survives.
     */
    public LiveLineChartManager chart;
    public LineChartView lineChartView;
    /**
     * One slot per spinner; index i matches chart channel i.
     */
    public TextView[] valueViews = new TextView[4];
    /**
     * Set by confirmExport; while false, showListRange still runs the base handling but skips
     * updateCharts.
     */
    public boolean shouldUpdate = true;
    public int unitType;
    public final UnitConverterCache unitConverter = new UnitConverterCache();

    @Override
    public void showListRange(List list, long timeStamp, long oldTimeStamp) {
        super.showListRange(list, timeStamp, oldTimeStamp);
        if (shouldUpdate) {
            updateCharts(list);
        }
    }

    @Override
    public int getSpinnerCount() {
        return 4;
    }

    @Override
    public Spinner[] findSpinners(View view) {
        Spinner[] spinners = new Spinner[getSpinnerCount()];
        spinners[0] = view.findViewById(R.id.sp_diag_data_stream_multi_a);
        spinners[1] = view.findViewById(R.id.sp_diag_data_stream_multi_b);
        spinners[2] = view.findViewById(R.id.sp_diag_data_stream_multi_c);
        spinners[3] = view.findViewById(R.id.sp_diag_data_stream_multi_d);
        return spinners;
    }

    /**
     * Linear scan that returns the first item whose id matches, or null for a null list or no
     * match.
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

    public final void updateCharts(List list) {
        if (null == list || list.size() <= 0) return;
        if (chart == null) return;

        // Refreshed on every update, so a unit change stored by unitListener takes effect with the
        // next list.
        unitConverter.changeUnit(UnitType.init(unitType));
        unitConverter.cacheDataStreamUnits(list);

        long id;
        long lastId = 0;
        String value = "";
        boolean isChannelChanged = false;
        if (null != selectedIds && selectedIds.size() >= 0) {
            for (int i = 0, count = selectedIds.size(); i < count; i++) {
                id = selectedIds.get(i);
                DataStreamDiagData.ItemInfo info = findItemById(list, id);

                // An item missing from this list blanks its text, but its chart channel keeps its
                // previous points.
                if (null == info) {
                    if (i < valueViews.length) {
                        valueViews[i].setText("");
                    }
                    continue;
                }

                String oldUnit = info.getUnit();
                UnitConverter converter = unitConverter.getConverter(oldUnit);
                if(null != converter) {
                    // The item is changed in place: its unit and value are replaced by the
                    // converted display form before plotting.
                    info.setUnit(TemperatureUnitNormalizer.normalizeTemperatureUnit(converter.getDisplayUnit()));
                    value = converter.convertText(info.getValue());
                    info.setValue(value);
                }
                // The chart stores, for each channel, the id it is plotting. For example, if
                // channel 1 held id 7 and the selection is now 9, the channel is marked changed,
                // set to 9, and its text is blanked.
                lastId = chart.getTimestamp(i);
                if(lastId != id){
                    isChannelChanged = true;
                    chart.setTimestamp(i, id);
                    if (i < valueViews.length) {
                        valueViews[i].setText("");
                    }
                }

                // Only integer or decimal strings are plotted; any other value adds no point and
                // leaves the text view as set above.
                if (ValidationUtils.isInteger(info.getValue()) || ValidationUtils.isDecimal(info.getValue())) {
                    BigDecimal bigDecimalValue = new BigDecimal(info.getValue());
                    chart.addValue(i, bigDecimalValue, info.getValue());
                    if (i < valueViews.length) {
                        valueViews[i].setText(info.getValue());
                    }
                }
            }

            // A change on any channel clears all chart data instead of refreshing, so a new item's
            // line does not continue the old item's points.
            if(isChannelChanged){
                chart.clearData();
            }else {
                chart.refreshChart();
            }
        }
    }

    @Override
    public boolean confirmExport(boolean isExport) {
        // The flag returned is the one just stored.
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

        this.valueViews[0] = view.findViewById(R.id.tv_a);
        this.valueViews[1] = view.findViewById(R.id.tv_b);
        this.valueViews[2] = view.findViewById(R.id.tv_c);
        this.valueViews[3] = view.findViewById(R.id.tv_d);
        for (int i = 0; i < 4; i++) {
            // 维持多个Fragment颜色一致
            valueViews[i].setTextColor(ChartUtils.COLORS[i]);
        }
        // Caps the text scaling of the four value views at a factor of 1.3.
        ApplicationUtil.resetLimitFontSize(this.context, 1.3F, this.valueViews);
        lineChartView = view.findViewById(R.id.line_chart_data_stream);
        if (chart == null) {
            // Built only on the first view; later views reuse this manager through setChartView.
            chart = new LiveLineChartManager(lineChartView, 60);
            chart.setPixelRatio(ApplicationUtil.getScaleFontSize(this.context));
            int left = 1, top = 1, right = 1, bottom = 2;
            chart.setAxesStyle(left, top, right, bottom);
        } else {
            chart.setChartView(lineChartView);
        }
        // Falls back to metric when no unit type has been stored.
        unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
        UnitChangeManager.getInstance().addListener(unitListener);
    }

    public final UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(int newValue) {
            Log.d(TAG, "onUnitSetting: value=" + newValue);
            // Only stores the value; updateCharts applies it to the next list.
            unitType = newValue;
        }
    };

    @Override
    public void onReset() {
        super.onReset();
        if (null != chart) {
            // Clears the plotted data and all four texts, then redraws the now-empty chart.
            chart.clearData();
            for (int i = 0; i < valueViews.length; i++) {
                valueViews[i].setText("");
            }
            chart.refreshChart();
        }
    }
}
