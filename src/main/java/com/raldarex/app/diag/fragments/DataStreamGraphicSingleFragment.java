/*
 * Plots the value of the first selected data-stream item as a live line chart. Each batch of items
 * arrives through showListRange, which calls refreshGraphic only while dataEnabled is true
 * (confirmExport sets it). refreshGraphic converts the item's value to the current unit system and
 * classifies the stream once as Digital or Switch. It then appends the value to the
 * DataStreamGraphic and redraws. onViewCreated creates the graphic, or reattaches a retained one,
 * reads the stored unit type and registers the unit listener, which onDestroy removes.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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

@ContentLayout(resId = R.layout.fragment_diag_datastream_graphic_single)
public class DataStreamGraphicSingleFragment extends SpinnerDiagFragment {
    public static final String LOG_TAG = DataStreamGraphicSingleFragment.class.getSimpleName();
    public LineChartView chartView;
    public DataStreamGraphic graphic;
    public int unitType;
    /**
     * Gate for refreshGraphic, switched by confirmExport; while false, incoming batches still
     * reach the base class but the chart is not updated.
     */
    public boolean dataEnabled = true;
    /**
     * Only records the new unit type; it is applied at the start of the next refreshGraphic call,
     * so the chart changes units with the next data batch, not immediately.
     */
    public final UnitChangeListener unitChangeListener = newUnitType -> {
        unitType = newUnitType;
    };
    public final UnitConverterCache unitHelper = new UnitConverterCache();

    @Override
    public int getSpinnerCount() {
        return 1;
    }

    @Override
    public Spinner[] findSpinners(View fragmentView) {
        return new Spinner[]{fragmentView.findViewById(R.id.sp_diag_data_stream_graphic_single)};
    }

    @Override
    public void showListRange(List itemInfoList, long timestamp, long baseId) {
        super.showListRange(itemInfoList, timestamp, baseId);
        if (dataEnabled) {
            refreshGraphic(itemInfoList);
        }
    }

    /**
     * Linear scan that returns the first item whose id equals baseId, or null when the list is
     * null or has no match.
     */
    public final DataStreamDiagData.ItemInfo findItemById(List<DataStreamDiagData.ItemInfo> itemInfoList, long baseId) {
        if (itemInfoList != null) {
            for (int i = 0; i < itemInfoList.size(); ++i) {
                if (itemInfoList.get(i).getId() == baseId) {
                    return itemInfoList.get(i);
                }
            }
        }
        return null;
    }

    public final void refreshGraphic(List<DataStreamDiagData.ItemInfo> itemInfoList) {
        // Does nothing for a null or empty batch or before onViewCreated has built the graphic.
        if (itemInfoList != null && itemInfoList.size() > 0 && graphic != null) {
            // The converter cache is switched to the current unit system before this batch's units
            // are cached, so the converters looked up below follow the latest setting.
            unitHelper.changeUnit(UnitType.init(unitType));
            unitHelper.cacheDataStreamUnits(itemInfoList);

            if (selectedIds != null && selectedIds.size() > 0) {
                // Only the first selected id is plotted; any further selections are ignored by
                // this view.
                long baseId = selectedIds.get(0);
                // 从列表中查找.
                DataStreamDiagData.ItemInfo info = findItemById(itemInfoList, baseId);
                // The selected item is missing from this batch, so the chart is emptied rather
                // than left showing stale points.
                if (info == null) {
                    graphic.clearData();
                    graphic.refreshChart();
                    return;
                }

                // The graphic's timestamp holds the id of the item being plotted. Selecting
                // another item, for example going from id 5 to id 7, drops the old series before
                // the new value is added.
                if (graphic.getTimestamp() != baseId) {
                    graphic.clearData();
                    graphic.setTimestamp(baseId);
                    graphic.refreshChart();
                }

                String value = info.getValue();
                // An empty value adds no point and skips the final redraw.
                if (TextUtils.isEmpty(value)) return;

                String unit = info.getUnit();
                UnitConverter converter = unitHelper.getConverter(unit);
                // The unit and value are rewritten in place on the ItemInfo, so anything else
                // reading this list afterwards sees the converted figures.
                if (converter != null) {
                    unit = converter.getDisplayUnit();
                    unit = TemperatureUnitNormalizer.normalizeTemperatureUnit(unit);
                    info.setUnit(unit);

                    value = converter.convertText(info.getValue());
                    info.setValue(value);
                }

                // The stream is classified only while its type is Unknown. A numeric value with a
                // non-empty unit, such as "12.5" with "km/h", becomes Digital. "ON", or "12" with
                // no unit, becomes Switch.
                if (DataStreamGraphic.DataStreamType.Unknown == graphic.getType()) {
                    if (!TextUtils.isEmpty(unit) && (ValidationUtils.isInteger(value) || ValidationUtils.isDecimal(value))) {
                        graphic.setType(DataStreamGraphic.DataStreamType.Digital);
                    } else {
                        graphic.setType(DataStreamGraphic.DataStreamType.Switch);
                    }
                }

                if (DataStreamGraphic.DataStreamType.Digital == graphic.getType()) {
                    graphic.setMaxPoints(30);
                    graphic.setMargins(1, 1, 1, 2);

                    BigDecimal val;
                    // A non-numeric reading on a digital chart repeats the last value of series 0.
                    // If there is none yet, no point is added.
                    if (ValidationUtils.isInteger(value) || ValidationUtils.isDecimal(value)) {
                        val = new BigDecimal(value);
                    } else {
                        val = graphic.getLastValue(0);
                    }

                    if (val != null) {
                        graphic.addDigitalValue(0, val, value);
                    }
                } else {
                    graphic.setMaxPoints(20);
                    graphic.setMargins(1, 1, 1, 1);
                    graphic.addSwitchValue(value);
                }

                graphic.refreshChart();
            }
        }
    }

    @Override
    public boolean confirmExport(boolean flag) {
        dataEnabled = flag;
        return flag;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UnitChangeManager.getInstance().removeListener(unitChangeListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 页面创建
        chartView = view.findViewById(R.id.line_chart_data_stream);

        // The graphic outlives the view. On a recreated view it is only pointed at the new chart
        // view, so the collected points survive.
        if (graphic == null) {
            graphic = new DataStreamGraphic(chartView, 1, 30, 10);
            graphic.setDensity(ApplicationUtil.getScaleFontSize(context));
        } else {
            graphic.setChartView(chartView);
        }

        // The unit system comes from the stored "UNIT_TYPE" value, defaulting to metric, and later
        // changes arrive through the listener.
        int type = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
        unitType = type;

        UnitChangeManager.getInstance().addListener(unitChangeListener);
    }

    /**
     * Clears the plotted series and redraws an empty chart.
     */
    @Override
    public void onReset() {
        super.onReset();
        if (graphic != null) {
            graphic.clearData();
            graphic.refreshChart();
        }
    }
}
