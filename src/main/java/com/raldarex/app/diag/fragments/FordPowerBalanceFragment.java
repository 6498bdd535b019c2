/*
 * Shows a power-balance screen: a label and unit with a progress bar for the average value, plus a
 * line chart. showResults must come before showEvents. It builds chartHelper over chartView from
 * the maximum value, cylinder count, icon and data, and showEvents drops values while chartHelper
 * is null. Each showEvents call turns its item list into one float array and appends it to the
 * chart as a series.
 */
package com.raldarex.app.diag.fragments;

import mvp.DiagPresenter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.FordPowerBalanceDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

import app.chart.StaticLineChartBuilder;

import lecho.lib.hellocharts.view.LineChartView;

import app.ui.callbacks.FordPowerView;

@ContentLayout(resId = R.layout.fragment_diag_ford_power_balance)
public class FordPowerBalanceFragment extends ListDiagFragment<DiagPresenter> implements FordPowerView {
    public static final String TAG = "FordPowerBalanceFragment";

    public TextView labelView, unitView;
    public ProgressBar averageBar;


    public LineChartView chartView;
    public StaticLineChartBuilder chartHelper;
    public boolean enabled;

    public FordPowerBalanceFragment() {
        super();
    }

    @Override
    public void showPower(FordPowerBalanceDiagData.PowerInfo data) {
        labelView.setText(data.getLabel());
        unitView.setText(data.getUnit());

        // Setting the maximum before the progress matters, because ProgressBar clamps progress to
        // the current maximum. With an old max of 100 and an average of 150, the progress would
        // stick at 100 if the order were reversed.
        averageBar.setMax(data.getMaxValue());
        averageBar.setProgress(data.getAverageValue());
    }

    @Override
    public void showEvents(List data) {
        // A null or empty list appends nothing.
        if (null != data && data.size() > 0) {
            float[] values = new float[data.size()];
            for (int i = 0; i < data.size(); i++) {
                // A null entry leaves 0 at its index, so values stay aligned with data. For
                // example, [a, null, c] gives [a's value, 0, c's value].
                if (null == data.get(i)) {
                    continue;
                }
                FordPowerBalanceDiagData.ItemInfo info = (FordPowerBalanceDiagData.ItemInfo) data.get(i);
                values[i] = info.getValue();
            }

            if (null != chartHelper) {
                chartHelper.appendSeries(values);
            }
        }
    }

    @Override
    public void showResults(boolean enabled, int numCylinders, int maxValue, int iconResId, List data) {
        this.enabled = enabled;

        // Replaces any earlier builder, so later showEvents calls append to the new chart setup.
        chartHelper = new StaticLineChartBuilder(chartView, maxValue, numCylinders, iconResId, data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        new StringBuilder().append("当前页面： ").append(FordPowerBalanceFragment.TAG);
        chartView = view.findViewById(R.id.line_chart_power_balance);
        // Lets the chart respond to touch gestures.
        chartView.setInteractive(true);
        labelView = view.findViewById(R.id.tv_power_label);
        unitView = view.findViewById(R.id.tv_power_unit);
        averageBar = view.findViewById(R.id.pb_power_average);
    }
}
