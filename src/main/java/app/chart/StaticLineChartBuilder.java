/*
 * Draws a static line chart that compares the newest series of category values with the one before
 * it, each category owning two x units. The constructor builds the category labels and value ticks
 * once. appendSeries turns a value array into a line through buildPoints, greys the previous line,
 * keeps at most two lines in previousSeries and redraws with fixed axes. The viewport spans
 * 0..2n+1 on x for n categories and minValue..maxValue on y. buildPoints reads the previous line's
 * points, so a new series starts from where the last one ended.
 */
package app.chart;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import chartmodel.ChartAxis;

/**
 * 静态拼接表格
 */
public class StaticLineChartBuilder {
    public LineChartView chartView;
    /**
     * 可在这里定义维度起始值与横坐标
     */
    public int maxValue;
    /**
     * minValue and maxValue bound both the value ticks and the viewport height; step spaces the
     * ticks.
     */
    public int minValue;
    public int step;
    /**
     * One label per category; its size also sets the viewport width in appendSeries.
     */
    public List<String> categories;
    public List<AxisValue> valueTicks = new ArrayList<>();
    /**
     * Gets a tick only at value 0, so the right axis marks just that level.
     */
    public List<AxisValue> valueTicksBlank = new ArrayList<>();
    public List<AxisValue> categoryLabels = new ArrayList<>();
    public List<AxisValue> categoryLabelsBlank = new ArrayList<>();
    /**
     * Lines currently shown, oldest first; appendSeries keeps at most two and buildPoints reads
     * the last.
     */
    public LinkedList<Line> previousSeries = new LinkedList<>();

    /**
     * Labels and ticks are built only here, so later changes to these fields do not rebuild them.
     */
    public StaticLineChartBuilder(LineChartView chartView, int maxValue,
                                  int minValue, int step,
                                  List<String> categories) {
        this.chartView = chartView;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
        this.categories = categories;
        initChart();
    }

    /**
     * Keeps at most two lines: the newest in blue and the previous one grey with point radius 4. Null
     * input is ignored.
     */
    public void appendSeries(float series[]) {
        if (series == null) {
            return;
        }
        // 不超过两条线
        if (previousSeries != null && previousSeries.size() > 0) {
            // 设置之前的线条颜色与模式
            previousSeries.getLast().setColor(Color.LTGRAY);
            previousSeries.getLast()
                    .setPointRadius(4);
            // With [A, B] shown, B is greyed, A removed and the new line added, leaving [B, new].
            if (previousSeries.size() == 2) {
                previousSeries.removeFirst();
            }
        }
        // Built before the new line is added, so buildPoints still sees the previous line as the
        // last one.
        Line lineSeries = createSeries(series);
        previousSeries.add(lineSeries);
        /**
         * 曲线数据
         */
        LineChartData chartData = new LineChartData(previousSeries);
        /**
         * 设置轴
         */
        configureAxes(chartData);
        /**
         * 设置基准线
         */
        chartData.setBaseValue(Float.NEGATIVE_INFINITY);
        chartView.setLineChartData(chartData);
        // x runs 0..2n+1 for n categories, so the end padding point at 2n fits.
        setViewport(
                chartView,
                0,
                categories.size() * 2 + 1,
                maxValue,
                minValue);
    }

    /**
     * Appends without clearing, so it relies on running once from initChart; n categories give
     * labels at odd x 1, 3, ..., 2n-1 and blank ticks at even x 0..2n.
     */
    public final void buildCategoryLabels(List<String> categories) {
        // 坐标轴标签要在点与点之间
        for (int i = 0; i < categories.size() * 2 + 1; i++) {
            if (i % 2 == 0) {
                categoryLabelsBlank.add(new AxisValue(i).setLabel(""));
            }
            else {
                categoryLabels.add(
                        new AxisValue(i).setLabel(String.valueOf(categories.get(i / 2))));
            }
        }
    }

    /**
     * step must be positive for the loop to end; the blank tick exists only if 0 falls on the
     * stepped sequence.
     */
    public final void buildValueTicks(int start, int end, int step) {
        for (int i = start; i <= end; i += step) {
            AxisValue tick = new AxisValue(i).setLabel(String.valueOf(i));
            valueTicks.add(tick);
            if (i == 0) {
                AxisValue tickBlank = new AxisValue(i).setLabel(String.valueOf(""));
                valueTicksBlank.add(tickBlank);
            }
        }
    }

    /**
     * New lines are blue with radius 3; appendSeries greys the previous one and enlarges it to
     * radius 4 when the next arrives.
     */
    public final Line createSeries(float[] series) {
        List<PointValue> lineSeriesValues = buildPoints(series);
        /**
         * 设置数据点
         */
        Line lineSeries = new Line(lineSeriesValues);
        lineSeries.setColor(Color.BLUE);
        lineSeries.setShape(ValueShape.CIRCLE);
        lineSeries.setCubic(false);
        lineSeries.setPointRadius(3);
        lineSeries.setFilled(false);
        lineSeries.setHasPoints(true);
        lineSeries.setHasLines(true);
        lineSeries.setHasLabelsOnlyForSelected(false);
        return lineSeries;
    }

    public final void initChart() {
        buildCategoryLabels(categories);
        buildValueTicks(minValue, maxValue, step);
        configureChart();
    }

    public final void configureChart() {
        // 监听点击事件
        chartView.setInteractive(true);
        // 只能横向缩放
        chartView.setZoomType(ZoomType.HORIZONTAL);
        // 最大缩放倍数为1
        chartView.setMaxZoom(1f);
        chartView.setVisibility(View.VISIBLE);
    }

    /**
     * n values give n+2 points: values at odd x 1, 3, ..., 2n-1 and a padding point at x 0 and 2n;
     * with no previous line, [2, 4, 6] gives (0,4), (1,2), (3,4), (5,6), (6,4).
     */
    public final List<PointValue> buildPoints(float[] seriesValues) {
        ArrayList<PointValue> arrayList = new ArrayList<>();
        for (int i = 0; i < seriesValues.length * 2 + 1; i++) {
            // 奇数位为数据点，偶数位只在首尾补点
            if (i % 2 > 0) {
                PointValue pointValue =
                        new PointValue(i, seriesValues[i / 2]);
                arrayList.add(pointValue);
            }
            else {
                if (i / 2 == 0) {
                    // 曲线段如果不是首段，取上一段尾点与本段首点的平均值
                    if (previousSeries != null &&
                        previousSeries.size() > 0) {
                        // Index n of the previous line's points is its last data value when both
                        // arrays have the same length, since index 0 there is the start padding.
                        float x =
                                ((PointValue) previousSeries.getLast().getValues()
                                        .get(seriesValues.length))
                                        .getY();
                        PointValue pointValue = new PointValue(
                                i,
                                (x + seriesValues[0]) / 2);
                        arrayList.add(pointValue);
                    }
                    else {
                        float x = seriesValues[0];
                        float y = seriesValues[seriesValues.length - 1];
                        arrayList.add(
                                new PointValue(i, (x + y) / 2));
                    }
                }
                else if (i / 2 == seriesValues.length) {
                    float x = seriesValues[0];
                    float y = seriesValues[seriesValues.length - 1];
                    PointValue pointValue =
                            new PointValue(i, (x + y) / 2);
                    arrayList.add(pointValue);
                }
            }
        }
        return arrayList;
    }

    public final void setViewport(LineChartView graph, float left,
                             float right,
                             float top,
                             float bottom) {
        final Viewport v = new Viewport(graph.getMaximumViewport());
        v.bottom = bottom;
        v.top = top;
        graph.setMaximumViewport(v);
        v.left = left;
        v.right = right;
        graph.setCurrentViewport(v);
    }

    /**
     * Category names go on the top axis and the separating grid lines come from the bottom blank
     * axis; value ticks are drawn inside on the left, while the green right axis carries only the
     * 0 tick.
     */
    public final void configureAxes(LineChartData lineChartData) {
        /**
         * x轴
         */
        ChartAxis cAxis = new ChartAxis();
        cAxis.setTextColor(Color.LTGRAY);
        cAxis.setTextSize(18);
        cAxis.setMaxLabelChars(7);
        cAxis.setValues(categoryLabels);
        cAxis.setHasSeparationLine(false);
        cAxis.setAutoGenerated(false);

        ChartAxis cAxisBlank = new ChartAxis();
        cAxisBlank.setHasLines(true);
        cAxisBlank.setTextColor(Color.LTGRAY);
        cAxisBlank.setTextSize(11);
        cAxisBlank.setMaxLabelChars(7);
        cAxisBlank.setValues(categoryLabelsBlank);
        cAxisBlank.setHasSeparationLine(true);
        cAxisBlank.setAutoGenerated(false);

        ChartAxis yAxis = new ChartAxis();
        yAxis.setTextColor(Color.LTGRAY);
        yAxis.setTextSize(11);
        yAxis.setMaxLabelChars(7);
        yAxis.setValues(valueTicks);
        yAxis.setHasSeparationLine(false);
        yAxis.setInside(true);
        yAxis.setAutoGenerated(false);

        ChartAxis yAxisBlank = new ChartAxis();
        yAxisBlank.setTextColor(Color.LTGRAY);
        yAxisBlank.setTextSize(11);
        yAxisBlank.setMaxLabelChars(7);
        yAxisBlank.setValues(valueTicksBlank);
        yAxisBlank.setHasSeparationLine(true);
        yAxisBlank.setInside(true);
        yAxisBlank.setAutoGenerated(false);
        yAxisBlank.setLineColor(Color.GREEN);
        /**
         * 设置轴
         */
        lineChartData.setAxisXTop(cAxis);
        lineChartData.setAxisXBottom(cAxisBlank);
        lineChartData.setAxisYRight(yAxisBlank);
        lineChartData.setAxisYLeft(yAxis);
    }
}
