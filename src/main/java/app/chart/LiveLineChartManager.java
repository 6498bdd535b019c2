/*
 * Plots up to four live data series on one hellocharts LineChartView, each in its own sliding
 * window. addValue appends a raw BigDecimal to a slot's queue and trims the queue to the window.
 * It then works out padded bounds for that slot with computeAxisBounds and rescales every queued
 * value into the shared viewport height, so series with very different ranges overlap on one grid
 * while each keeps its own value labels from buildSeriesLabels. refreshChart turns the non-empty
 * slots into lines, rebuilds the axes and counts refreshes, and that count numbers the X axis. The
 * constructor runs initSeries, and the viewport height used for scaling comes from its
 * initDefaultRange step.
 */
package app.chart;

import android.graphics.Color;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

import chartmodel.ChartAxis;

public class LiveLineChartManager {
    /**
     * Sentinel stored for every slot by initSeries and returned by getTimestamp when a slot has no
     * entry.
     */
    public final long unsetTime = -1;
    /**
     * Left, top and right padding of the chart view, applied in configureChart and replaced by
     * setAxesStyle; the bottom padding is kept as the view has it.
     */
    public int axisStyleX = 1;
    public int axisStyleY = 1;
    public int axisStyleZ = 1;
    /**
     * Granularity of the window: the visible point count is windowSize - 1 rounded up to a
     * multiple of this value.
     */
    public int pointStep = 1;
    /**
     * Divisor for pixelsToCount; it stays 0 until setPixelRatio sets it.
     */
    public float pixelRatio = 0;
    /**
     * 默认的Y轴标签  6个
     */
    public int labelCount = 6;
    /**
     * Per-slot maximum label characters for the series axes, overwritten by buildSeriesLabels with
     * the length of that slot's last label.
     */
    public int labelWidths[] = { 6, 6, 6, 6 };
    public LineChartView chartView;
    /**
     * 数据队列
     */
    public Map valueQueues;
    /**
     * 实时显示点的列表
     */
    public Map pointLists;
    /**
     * Y轴标签列表
     */
    public Map labelLists;
    /**
     * 每个通道的时间戳
     */
    public Map timestamps;
    /**
     * 通道数(固定为4)
     */
    public final int seriesCount = 4;
    /**
     * 窗口大小
     */
    public int windowSize = 120;
    /**
     * 默认的纵坐标分割数目
     */
    public int ySegments = 10;
    /**
     * 数据更新次数
     */
    public int updateCount = 0;
    /**
     * 界面Y轴范围
     */
    public float viewportTop = 1;
    /**
     * With viewportTop, starts at 0..1, but initDefaultRange sets both from the default Y ticks to
     * 0 and 10; their difference is the height every series is scaled into.
     */
    public float viewportBottom = 0;
    /**
     * Slot indices matched in applyAxis; they must stay compile-time constants to be usable as
     * case labels.
     */
    public final int slotFirst = 0;
    public final int slotSecond = 1;
    public final int slotThird = 2;
    public final int slotFourth = 3;
    /**
     * Left and right Y ticks from buildYAxis; both lists carry empty labels, so the left axis
     * shows only positions unless slot 0's series axis replaces it.
     */
    public List yLabels = new ArrayList();
    public List xLabelsBlank = new ArrayList();
    public List yLabelsBlank = new ArrayList();
    /**
     * Bottom X labels with sample numbers from buildXLabels; xLabelsBlank holds the same positions
     * with empty text for the top axis.
     */
    public List xLabels = new ArrayList();
    /**
     * Integer bounds from computeYRange that buildYAxis steps between.
     */
    public int yMinRounded;
    public int yMaxRounded = 10;

    /**
     * chartView is assigned before initSeries because configureChart inside it uses the view.
     */
    public LiveLineChartManager(LineChartView lineChart, int windowSize) {
        this.chartView = lineChart;
        this.windowSize = windowSize;
        initSeries();
    }

    /**
     * Recreates all per-slot maps with keys 0..3, so any earlier data is dropped, then fixes the
     * default 0..10 viewport height and configures the view.
     */
    public final void initSeries() {
        valueQueues = new HashMap();
        pointLists = new HashMap();
        labelLists = new HashMap();
        timestamps = new HashMap();
        for (int i = 0; i < seriesCount; i++) {
            valueQueues.put(i, new LinkedList<DataPoint>());
            pointLists.put(i, new LinkedList<PointValue>());
            labelLists.put(i, new ArrayList<AxisValue>());
            timestamps.put(i, unsetTime);
        }
        initDefaultRange();
        configureChart();
    }

    /**
     * 设置某个通道达到的时间戳
     */
    public void setTimestamp(int slotNum, long timestamp) {
        timestamps.put(slotNum, timestamp);
    }

    /**
     * A null map or a slot at or beyond the map's size yields unsetTime instead of a lookup.
     */
    public long getTimestamp(int slotNum) {
        if (timestamps != null && timestamps.size() > slotNum) {
            return (long) timestamps.get(slotNum);
        }
        else {
            return unsetTime;
        }
    }

    /**
     * 添加某个通道的数据点
     */
    public void addValue(int slotNum, BigDecimal value, String timeString) {
        // Slots outside 0..3 are ignored without error.
        if (slotNum >= 0 && slotNum < seriesCount) {
            List points = (List) pointLists.get(slotNum);
            // The displayed points are rebuilt from the whole queue on every call, because the
            // bounds, and so every scaled y, can change with each new value.
            points.clear();
            LinkedList points2display =
                (LinkedList) valueQueues.get(slotNum);
            /**
             * 这里的Add表示的是队尾
             */
            BigDecimal[] comRange;
            DataPoint dp = new DataPoint();
            dp.value = value;
            dp.label = timeString;
            points2display.addLast(dp);
            // windowSize - 1 rounded up to a multiple of pointStep: windowSize 120 with step 1
            // gives 119, with step 5 gives 24 * 5 = 120.
            int pointsToShow =
                (windowSize - 1) / pointStep
                    + (((windowSize - 1) % pointStep) + pointStep - 1)
                        / pointStep;
            pointsToShow *= pointStep;
            // The queue keeps at most pointsToShow + 1 values, one per x position 0..pointsToShow;
            // with windowSize 120 and step 1, adding the 121st value drops the oldest.
            if (points2display.size() > (pointsToShow + 1)) {
                points2display.removeFirst();
            }
            // Bounds are computed over the trimmed queue, so a dropped extreme value stops
            // widening the range.
            comRange = computeAxisBounds(slotNum, points2display);
            buildSeriesLabels(slotNum, comRange);
            // Each value maps linearly from [min bound, max bound] onto [0, viewport height]: with
            // bounds 4.9 and 5.2 and height 10, a value of 5 gives 0.1 * 10 / 0.3 = 3.333...,
            // rounded up to 3.34.
            BigDecimal delta = comRange[1].subtract(comRange[0]);
            BigDecimal yRange = BigDecimal.valueOf(viewportTop - viewportBottom);
            // The x coordinate is the queue index, so the newest value sits at the right end and
            // older ones shift left by one per call once the queue is full.
            for (int i = 0; i < points2display.size(); i++) {
                DataPoint pointdp = (DataPoint) (points2display.get(i));
                BigDecimal yVal = pointdp.value.subtract(comRange[0]);
                yVal = yVal.multiply(yRange);
                yVal = yVal.divide(delta, 2, RoundingMode.CEILING);
                // Every point carries its own time label.
                points.add(new PointValue(i, yVal.floatValue()).setLabel(pointdp.label));
            }
        }
    }

    /**
     * Empties queues, points and series labels of all slots and restarts the X numbering;
     * timestamps and viewport bounds stay as they are.
     */
    public void clearData() {
        for (int i = 0; i < valueQueues.size(); i++) {
            ((LinkedList) valueQueues.get(i)).clear();
            ((List) pointLists.get(i)).clear();
            ((List) labelLists.get(i)).clear();
        }
        updateCount = 0;
    }

    public void refreshChart() {
        // configureAxes runs before updateCount is incremented, so the first refresh numbers the X
        // axis from 0.
        List<Line> data = createLines();
        if (data.size() > 0) {
            LineChartData chartData = new LineChartData();
            chartData.setLines(data);
            configureAxes(chartData);
            chartView.setLineChartData(chartData);
            int pointsToShow =
                (windowSize - 1) / pointStep
                    + (((windowSize - 1) % pointStep) + pointStep - 1)
                        / pointStep;
            pointsToShow *= pointStep;
            // The viewport spans the same x range 0..pointsToShow that addValue uses, with the
            // fixed height, so the visible range does not follow the data.
            setViewport(
                chartView,
                0,
                pointsToShow,
                viewportTop,
                viewportBottom);
            updateCount++;
        }
        else {
            // With no points in any slot the chart is cleared and the refresh count restarts.
            chartView.setLineChartData(null);
            updateCount = 0;
        }
    }

    /**
     * Makes pointsToShow + 1 labels at x 0..pointsToShow reading startValue, startValue + 1 and so
     * on, so the numbers shift as the window scrolls.
     */
    public final void buildXLabels(int startValue) {
        xLabels.clear();
        xLabelsBlank.clear();
        int labelsToShow =
            (windowSize - 1) / pointStep
                + (((windowSize - 1) % pointStep) + pointStep - 1) / pointStep;
        labelsToShow *= pointStep;
        for (int i = 0; i < (labelsToShow + 1); i++) {
            AxisValue xLabel =
                new AxisValue(i).setLabel(String.valueOf(startValue + i));
            xLabels.add(xLabel);

            AxisValue xLabelBlank = new AxisValue(i).setLabel("");
            xLabelsBlank.add(xLabelBlank);
        }
    }

    public final void buildYAxis(List value) {
        computeYRange(value);
        // Subtraction and division are done in int before conversion to float: bounds 0 and 10
        // with 10 segments give step 1 and eleven ticks 0..10.
        float step = (yMaxRounded - yMinRounded) / ySegments;
        AxisValue axisValue = null;
        yLabels.clear();
        yLabelsBlank.clear();
        for (float i = yMinRounded; i <= yMaxRounded; i += step) {
            axisValue = new AxisValue(i).setLabel("");
            yLabels.add(axisValue);

            axisValue = new AxisValue(i).setLabel("");
            yLabelsBlank.add(axisValue);
        }
        // Copies the first and last tick into the viewport bounds.
        updateViewportBounds();
    }

    public final void buildSeriesLabels(int slot, BigDecimal[] comRange) {
        List currentSeriesLabels = (List) labelLists.get(slot);
        currentSeriesLabels.clear();
        BigDecimal mMin = comRange[0];
        BigDecimal mMax = comRange[1];
        BigDecimal step = mMax.subtract(mMin);
        // BigDecimal.divide without a scale throws ArithmeticException when the quotient does not
        // terminate; dividing by the default ySegments of 10 always terminates.
        step = step.divide(BigDecimal.valueOf(ySegments));
        BigDecimal begin = mMin;
        String strength = "";
        // The loop runs up to one step past the max bound: bounds -10.0 and 110.0 give step 12 and
        // labels -10.00, 2.00, ..., 110.00, 122.00, twelve in all.
        for (; begin.compareTo(mMax.add(step)) <= 0; begin =
            begin.add(step)) {
            DecimalFormat format = new DecimalFormat("0.00");
            strength = format.format(begin);
            // Positions use the same mapping as the points in addValue, so a label sits at the
            // height of a point with that value.
            AxisValue axisValue =
                new AxisValue(
                    begin.subtract(mMin)
                        .multiply(BigDecimal.valueOf(viewportTop - viewportBottom))
                        .divide(mMax.subtract(mMin), 2, RoundingMode.CEILING)
                        .floatValue())
                        .setLabel(strength);
            currentSeriesLabels.add(axisValue);
        }
        // Width comes from the last, highest label, so "122.00" gives 6.
        labelWidths[slot] = strength.length();
    }

    /**
     * Math.round rounds halves up: 2.5 gives 3, -2.5 gives -2.
     */
    public final int roundFloat(float num) {
        return Math.round(num);
    }

    /**
     * Builds one line per slot that has points, coloured by slot index from ChartUtils.COLORS and
     * showing each point's time label; an empty result tells refreshChart to clear the chart.
     */
    public final List createLines() {
        List<Line> lineSeries = new ArrayList<>();
        for (int i = 0; i < seriesCount; i++) {
            if (((List) pointLists.get(i)).size() != 0) {
                Line lineSeries1 = new Line();
                lineSeries1.setColor(ChartUtils.COLORS[i]);
                lineSeries1.setShape(ValueShape.CIRCLE);
                lineSeries1.setPointColor(Color.YELLOW);
                lineSeries1.setStrokeWidth(1);
                lineSeries1.setCubic(false);
                lineSeries1.setPointRadius(2);
                lineSeries1.setFilled(false);
                lineSeries1.setHasPoints(true);
                lineSeries1.setHasLabels(true);
                lineSeries1.setHasLines(true);
                lineSeries1.setHasLabelsOnlyForSelected(false);
                lineSeries1.setValues((List) pointLists.get(i));
                lineSeries.add(lineSeries1);
            }
        }
        return lineSeries;
    }

    /**
     * An empty list leaves both bounds at 0.
     */
    public final void computeYRange(List value) {
        float maxValue = 0;
        float minValue = 0;
        for (int i = 0; i < value.size(); i++) {
            Float data = (Float) value.get(i);
            if (i == 0) {
                maxValue = data;
                minValue = data;
            }
            else {
                if (data > maxValue) {
                    maxValue = data;
                }
                if (data < minValue) {
                    minValue = data;
                }
            }
        }
        yMaxRounded = this.roundFloat(maxValue);
        yMinRounded = this.roundFloat(minValue);
    }

    /**
     * pixel转Count
     */
    public int pixelsToCount(int pixels) {
        // Truncates pixels / pixelRatio and lifts results below 1 to 1: with ratio 2, 11 gives 5
        // and 4 gives 2; with ratio 5, 4 gives 0 and so 1.
        int counts = (int) (pixels / pixelRatio);
        if (counts <= 0) {
            counts = 1;
        }
        return counts;
    }

    /**
     * 计算某个通道Y轴的上下界
     */
    public final BigDecimal[] computeAxisBounds(int slotNum, List queue) {
        // addValue calls this right after appending, so the queue is not empty and the zero start
        // values are replaced by the first element.
        BigDecimal maxValue = new BigDecimal("0.0");
        BigDecimal minValue = new BigDecimal("0.0");
        BigDecimal comVal[] = new BigDecimal[2];
        for (int i = 0; i < queue.size(); i++) {
            DataPoint dp = (DataPoint) queue.get(i);
            BigDecimal data = dp.value;
            if (i == 0) {
                maxValue = data;
                minValue = data;
            }
            else {
                if (data.compareTo(maxValue) > 0) {
                    maxValue = data;
                }
                if (data.compareTo(minValue) < 0) {
                    minValue = data;
                }
            }
        }
        // Margin added below and above the data, a tenth of the span: values 0..100 give 10 and
        // bounds -10.0 and 110.0; division by 10 terminates as in buildSeriesLabels.
        BigDecimal maxComRange =
            maxValue.subtract(minValue).divide(BigDecimal.valueOf(ySegments));
        // Values beyond the 8388607 threshold as float take a branch that truncates the affected
        // bound toward zero to a multiple of a power of ten.
        if ((Math.abs(minValue.floatValue()) > 8388607f) ||
            (Math.abs(maxValue.floatValue()) > 8388607f)) {
            /**
             * 修改上界
             */
            double maxTemp = 0;
            if (Math.abs(maxValue.floatValue()) > 8388607f) {
                // maxTemp is 10 raised to one more than the digit count of max / 10^7 truncated:
                // max 123456789 gives 12, two digits, so 1000, and max becomes 123456000; a minus
                // sign counts as a digit.
                maxTemp =
                    Math.pow(
                        10,
                        (maxValue.divide(BigDecimal.valueOf(10000000)))
                            .toBigInteger().toString().length() + 1);
                BigDecimal tempMax =
                    BigDecimal
                        .valueOf((maxValue.divide(BigDecimal
                            .valueOf(maxTemp))).toBigInteger()
                                .doubleValue());
                maxValue = tempMax.multiply(BigDecimal.valueOf(maxTemp));
            }
            double minTemp = 0;
            if (Math.abs(minValue.floatValue()) > 8388607f) {
                minTemp =
                    Math.pow(
                        10,
                        (minValue.divide(BigDecimal.valueOf(10000000)))
                            .toBigInteger().toString().length() + 1);
                BigDecimal tempMin =
                    BigDecimal
                        .valueOf((minValue.divide(BigDecimal
                            .valueOf(minTemp))).toBigInteger()
                                .doubleValue());
                minValue = tempMin.multiply(BigDecimal.valueOf(minTemp));
            }
            // comTemp is the power of ten of whichever bound is larger in magnitude; a margin
            // smaller than it is raised to it.
            BigDecimal comTemp =
                (Math.abs(maxValue.floatValue()) > Math.abs(minValue
                    .floatValue())) ? BigDecimal.valueOf(maxTemp)
                    : BigDecimal.valueOf(minTemp);
            if (maxComRange.compareTo(comTemp) < 0) {
                maxComRange = comTemp;
            }
            else {
                maxComRange = BigDecimal
                    .valueOf((double) ((maxComRange.intValue() + comTemp.intValue())
                        / comTemp.intValue()));
            }
        }
        else {
            // A span under 1 gets a margin of new BigDecimal(0.1), whose exact binary value is
            // slightly above 0.1.
            if (Math.abs(maxComRange.doubleValue()) < 0.1) {
                maxComRange = new BigDecimal(0.1);
            }
        }
        // RoundingMode.UP rounds away from zero at one decimal, so that slight excess matters:
        // values all equal to 5 give bounds 4.9 and 5.2.
        BigDecimal yMin = minValue.subtract(maxComRange)
            .setScale(1, RoundingMode.UP);
        BigDecimal yMax = maxValue.add(maxComRange)
            .setScale(1, RoundingMode.UP);
        comVal[0] = yMin;
        comVal[1] = yMax;
        return comVal;
    }

    /**
     * Fewer than two ticks leave the previous viewport bounds in place.
     */
    public final void updateViewportBounds() {
        if (yLabels.size() > 1) {
            viewportBottom = ((AxisValue) yLabels.get(0)).getValue();
            viewportTop =
                ((AxisValue) (yLabels.get(yLabels.size() - 1))).getValue();
        }
    }

    /**
     * 默认的边界
     */
    public final void initDefaultRange() {
        // Fixed 0 and 10 give the viewport 0..10, the height addValue and buildSeriesLabels scale
        // every series into.
        List defaultValues = new ArrayList();
        defaultValues.add(0f);
        defaultValues.add(10f);
        buildYAxis(defaultValues);
    }

    /**
     * 配置表
     */
    public final void configureChart() {
        chartView.setInteractive(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setMaxZoom(3f);
        chartView.setVisibility(View.VISIBLE);
        chartView.setPadding(axisStyleX, axisStyleY, axisStyleZ, chartView.getPaddingBottom());
    }

    public final void setViewport(
                             LineChartView graph,
                             float left,
                             float right,
                             float top,
                             float bottom) {
        // The maximum viewport and the current one get the same box, so the whole window shows at
        // once.
        final Viewport v = new Viewport(graph.getMaximumViewport());
        v.bottom = bottom;
        v.top = top;
        v.left = left;
        v.right = right;
        graph.setMaximumViewport(v);
        graph.setCurrentViewport(v);
    }

    public final void applyAxis(LineChartData lineChartData, int slot,
                           ChartAxis axis) {
        // Slots 0 and 1 take the left and right Y axes in place of the blank ones; hellocharts
        // 1.5.8 draws no further Y axis, so slots 2 and 3 (and other values) get none.
        switch (slot) {
        case slotFirst:
            lineChartData.setAxisYLeft(axis);
            break;
        case slotSecond:
            lineChartData.setAxisYRight(axis);
            break;
        case slotThird:
            break;
        case slotFourth:
            break;
        default:
        }
    }

    public final void configureAxes(LineChartData lineChartData) {
        /**
         * x轴
         */
        int startValue = 0;
        // Once updateCount reaches windowSize, labels start at updateCount - windowSize + 1:
        // windowSize 120 and count 150 give 31..150 with pointStep 1.
        if (updateCount >= windowSize) {
            startValue =
                (updateCount >= windowSize) ? updateCount
                    - windowSize + 1 : 0;
        }
        buildXLabels(startValue);
        ChartAxis cAxis = new ChartAxis();
        cAxis.setHasLines(true);
        cAxis.setTextColor(Color.parseColor("#555555"));
        cAxis.setTextSize(pixelsToCount(11));
        cAxis.setMaxLabelChars(3);
        cAxis.setValues(xLabels);
        cAxis.setHasSeparationLine(true);
        cAxis.setAutoGenerated(false);

        ChartAxis cAxisBlank = new ChartAxis();
        cAxisBlank.setTextColor(Color.parseColor("#555555"));
        cAxisBlank.setTextSize(pixelsToCount(4));
        cAxisBlank.setMaxLabelChars(3);
        cAxisBlank.setValues(xLabelsBlank);
        cAxisBlank.setHasSeparationLine(false);
        cAxisBlank.setAutoGenerated(false);

        ChartAxis yAxis = new ChartAxis();
        yAxis.setTextColor(Color.parseColor("#555555"));
        yAxis.setTextSize(pixelsToCount(11));
        yAxis.setMaxLabelChars(labelCount);
        yAxis.setValues(yLabels);
        yAxis.setHasSeparationLine(true);
        yAxis.setAutoGenerated(false);

        ChartAxis yAxisBlank = new ChartAxis();
        yAxisBlank.setTextColor(Color.parseColor("#555555"));
        yAxisBlank.setTextSize(pixelsToCount(4));
        yAxisBlank.setMaxLabelChars(labelCount);
        yAxisBlank.setValues(yLabelsBlank);
        yAxisBlank.setAutoGenerated(false);
        /**
         * 设置轴
         */
        lineChartData.setAxisXBottom(cAxis);
        lineChartData.setAxisXTop(cAxisBlank);
        // These Y axes are set first and may be replaced per slot by applyAxis below.
        lineChartData.setAxisYLeft(yAxis);
        lineChartData.setAxisYRight(yAxisBlank);

        // Series axes are drawn inside the plot in the series colour, and only slots with labels
        // get one.
        int labelTextSize = pixelsToCount(11);
        for (int i = 0; i < seriesCount; i++) {
            List pointList = (List) labelLists.get(i);
            if (pointList.size() == 0) {
                continue;
            }
            /**
             * 设置Y轴
             */
            final ChartAxis y1Axis = new ChartAxis();
            /**
             * 字体大小
             */
            y1Axis.setTextSize(labelTextSize);
            y1Axis.setMaxLabelChars(labelWidths[i]);
            y1Axis.setValues((List) labelLists.get(i));
            y1Axis.setHasSeparationLine(false);
            y1Axis.setInside(true);
            y1Axis.setAutoGenerated(false);
            y1Axis.setLineColor(ChartUtils.COLORS[i]);
            applyAxis(lineChartData, i, y1Axis);
        }
    }

    /**
     * Only reconfigures the new view; data reaches it on the next refreshChart.
     */
    public void setChartView(LineChartView lineChartView) {
        this.chartView = lineChartView;
        configureChart();
    }

    public void setAxesStyle(int xType, int yType, int centerType,
                             int step) {
        // Without a view nothing is stored, pointStep included.
        if (chartView != null) {
            chartView.setPadding(xType, yType, centerType, chartView.getPaddingBottom());
            axisStyleX = xType;
            axisStyleY = yType;
            axisStyleZ = centerType;
            pointStep = step;
        }
    }

    public void setPixelRatio(float ratio) {
        pixelRatio = ratio;
    }

    /**
     * One queued sample: its time text and unscaled value, so each addValue can rescale the whole
     * queue.
     */
    public class DataPoint {

        public String label;
        public BigDecimal value;
    }

}
