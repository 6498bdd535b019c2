/*
 * Keeps a rolling history of readings and draws it as a hellocharts line chart, either as numeric
 * series per channel or as a stepped series of switch texts. Callers feed values through
 * addDigitalValue or addSwitchValue, which trim the history to a window derived from maxPoints and
 * pointStep and rebuild the point lists in chartPoints. refreshChart then builds lines from those
 * lists, sets the axes through configureData and fits the viewport. configureData fills minValue
 * and maxValue through buildYAxis or buildSwitchAxis before refreshChart reads them for the
 * viewport. refreshCount grows with each refresh and shifts the x-axis numbering once the window
 * is full; clearData resets it along with the current type's history.
 */
package com.raldarex.diag.graphics;

import android.graphics.Color;
import android.view.View;

import app.log.Logger;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import chartmodel.ChartAxis;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class DataStreamGraphic {

    public enum DataStreamType {
        Unknown,    //  未知
        Digital,    //  数值
        Switch      //  开关
    }

    /**
     * One sample of a digital channel: its numeric value and the text drawn as that point's label.
     */
    public class PointData {
        public BigDecimal value;
        public String label;

        @Override
        public String toString() {
            return "PointData{" +
                    "value=" + value +
                    ", label='" + label + '\'' +
                    '}';
        }
    }

    public final int invalidIndex = -1;
    public int yLabelChars = 6;
    public int xLabelChars = 6;
    public int channelCount = 1;
    /**
     * Channel number, 0 to channelCount-1, mapped to a LinkedList of PointData, oldest first;
     * initialize creates one list per channel.
     */
    public Map history;
    /**
     * Channel number mapped to the PointValue list a Line is drawn from, rebuilt on every add;
     * switch mode uses channel 0 only.
     */
    public Map chartPoints;
    /**
     * Switch text mapped to its y level; levels stay contiguous from 1 upward, because
     * addSwitchValue renumbers them when a text leaves the window.
     */
    public Map labelIndexes;
    public LinkedList switchHistory;
    public int maxPoints = 120;
    public int tickCount = 10;
    /**
     * -1 means unset; outside setTimestamp, only initialize and clearData write it.
     */
    public long timestamp;
    public DataStreamType type;
    public LineChartView chartView;
    public int refreshCount=0;
    public float labelPadding = 0;

    /**
     * The y range for the viewport, filled by the axis builders during configureData.
     */
    public float maxValue = 0;
    public float minValue = 0;
    public List yLabels = new ArrayList();
    public List xTicks = new ArrayList();
    public List yTicks = new ArrayList();
    public List xLabels = new ArrayList();
    public int paddingLeft = 1;
    public int paddingTop = 1;
    public int paddingRight = 1;
    /**
     * Must be at least 1, since the window size is computed by dividing by it.
     */
    public int pointStep = 1;  //  取点跳跃区间 如：1-3-5-7-...
    public float zoom = 10;
    public float panOffset = 0;
    public float density = 0;


    /**
     * channelCount and chartView must be set before this runs, since one list is made per channel
     * and setupChart uses the view; calling it again discards all history.
     */
    public final void initialize() {
        history = new HashMap();
        chartPoints = new HashMap();

        for (int index = 0; index < channelCount; index++) {
            history.put(index, new LinkedList<PointData>());
            chartPoints.put(index, new LinkedList<PointValue>());

        }

        labelIndexes = new LinkedHashMap();
        switchHistory = new LinkedList();
        timestamp = -1;
        type = DataStreamType.Unknown;
        setupChart();
    }

    public DataStreamGraphic(LineChartView chartView, int channelCount, int maxPoints, int tickCount) {
        this.chartView = chartView;
        this.channelCount = channelCount;
        this.maxPoints = maxPoints;
        this.tickCount = tickCount;

        initialize();
    }

    public void addDigitalValue(int index, BigDecimal value, String label) {
        // The type becomes Digital even when the index is rejected below.
        type = DataStreamType.Digital;
        if (index < 0 || index >= channelCount) {
            return;
        }

        List pointList = (List) chartPoints.get(index);
        pointList.clear();

        LinkedList historyList = (LinkedList) history.get(index);
        PointData data = new PointData();
        data.value = value;
        data.label = label;
        historyList.addLast(data);
        //  下面代码是为了保证最终从0点开始, 且最后一刻点为最新的时刻, 其他中间插值可能不完整但不影响;
        int max = maxPoints-1;
        // a is 1 when max is not a multiple of pointStep and 0 otherwise, so step is max rounded
        // up to a multiple of pointStep: maxPoints 120 with pointStep 1 gives step 119; with
        // pointStep 5, max 119 gives a 1, b 23, step 120.
        int a = (max%pointStep + pointStep-1)/pointStep ;
        int b = (max-max%pointStep)/pointStep;
        int step = (a+b) * pointStep;

        // At most one value is dropped per call, so after maxPoints shrinks the history shortens
        // by one value per add.
        if (historyList.size() > step + 1) { // 获取指定点后,删除第一个点,保证大小不变
            historyList.removeFirst();
        }

        // Each point's x is its position in the window, 0 for the oldest, so the newest value
        // always sits at the right end.
        for (int i = 0; i < historyList.size(); i++) {
            pointList.add(new PointValue(i, (float) ((PointData)(historyList.get(i))).value.doubleValue()).setLabel(((PointData)(historyList.get(i))).label));
        }
    }

    public void addSwitchValue(String value) {

        type = DataStreamType.Switch;
        switchHistory.addLast(value);

        //  下面代码是为了保证最终从0点开始, 且最后一刻点为最新的时刻, 其他中间插值可能不完整但不影响;
        int max = maxPoints-1;
        // Same window size as in addDigitalValue.
        int a = (max%pointStep + pointStep-1)/pointStep ;
        int b = (max-max%pointStep)/pointStep;
        int step = (a+b) * pointStep;

        if (switchHistory.size() > step + 1) { // 获取指定点后,删除第一个点,保证大小不变

            String removeValue = (String) switchHistory.removeFirst();
            // The dropped text's level is freed only when no value left in the window still uses
            // it.
            if (!switchHistory.contains(removeValue)) {

                // Levels above the freed one move down by one; the longest text is measured before
                // the removal below, so the dropped text still counts toward yLabelChars.
                Integer removeValueIndex = (Integer) labelIndexes.get(removeValue);
                int textLength = 0;
                //  所有的value都往前移动
                for(Map.Entry entry : (Set<Map.Entry>)labelIndexes.entrySet()) {

                    if (((Integer)(entry.getValue())) > removeValueIndex) {
                        entry.setValue(((Integer)entry.getValue()) - 1);
                    }
                    if (((String)entry.getKey()).length() > textLength) {
                        textLength = ((String)entry.getKey()).length();
                    }
                }
                yLabelChars = textLength;

                labelIndexes.remove(removeValue);
            }
        }

        if  (!labelIndexes.containsKey(value)) {
            // A new text takes the next level after the highest, counting from 1: with ON at 1 and
            // OFF at 2, a third text gets 3.
            labelIndexes.put(value, labelIndexes.size() + 1);

        }

        List pointList = (List) chartPoints.get(0);
        pointList.clear();

        // Each value yields two points, at x i and i+1, both at its level, so the line draws a
        // flat step across each slot; n values give 2n points spanning x 0 to n.
        for(int i = 0; i < switchHistory.size(); i++) {
            pointList.add(new PointValue(i, ((Integer)labelIndexes.get(switchHistory.get(i))).intValue()).setLabel((String) switchHistory.get(i)));
            pointList.add(new PointValue(i + 1, ((Integer)labelIndexes.get(switchHistory.get(i))).intValue()).setLabel((String) switchHistory.get(i)));
        }
    }

    public void clearData() {
        // Only the collections of the current type are cleared; refreshCount resets so the next
        // refresh numbers the x axis from 0 again.
        if (type == DataStreamType.Digital) {
            for (int index = 0; index < channelCount; index++) {
                ((LinkedList<PointData>)history.get(index)).clear();
                ((List<PointValue>)chartPoints.get(index)).clear();
            }

        }

        if (type == DataStreamType.Switch) {
            labelIndexes.clear();
            switchHistory.clear();
        }

        timestamp = -1;
        type = DataStreamType.Unknown;
        refreshCount = 0;
        zoom = 10;
        panOffset = 0;
    }

    /**
     * The chart view and the chart list both take the line's position in the chart list here, since
     * buildLines skips channels that have no points.
     */
    public final void highlightLastPoints(List chartList) {
        for (int index = 0; index < chartList.size(); index++) {
            // Selects the last value of each line, the newest sample; lines without points never
            // reach the list, so the index is never negative.
            SelectedValue node = new SelectedValue();
            node.set(index,
                    ((Line) chartList.get(index)).getValues().size()-1,
                    SelectedValue.SelectedValueType.NONE
            );

            chartView.selectValue(node);
        }
    }

    public void refreshChart() {
        // With type Unknown the chart data is removed and refreshCount restarts instead of
        // drawing.
        List chartList = buildLines();
        if (type == DataStreamType.Unknown) {
            chartView.setLineChartData(null);
            refreshCount = 0;
            return;
        }

        LineChartData chartData = new LineChartData();
        chartData.setLines(chartList);

        // Must run before setViewport: it fills minValue and maxValue, which become the viewport's
        // top and bottom.
        configureData(chartData, type);

        chartView.setLineChartData(chartData);

        int max = maxPoints-1;
        int a = (max%pointStep + pointStep-1)/pointStep ;
        int b = (max-max%pointStep)/pointStep;
        int step = (a+b) * pointStep;

        // The x range always spans the full window, 0 to step, even before the history fills it.
        setViewport(this.chartView, 0, step, maxValue, minValue);

        highlightLastPoints(chartList);
        // Counted after drawing, so configureData on the next refresh sees how many refreshes came
        // before.
        refreshCount++;
    }

    public final void buildXAxis(int currentRefresh) {
        xLabels.clear();
        xTicks.clear();

        int max = maxPoints-1;
        int a = (max%pointStep + pointStep-1)/pointStep ;
        int b = (max-max%pointStep)/pointStep;
        int step = (a+b) * pointStep;

        String lastLabel = "";
        // step+1 labels numbered from currentRefresh: with 11 and step 119 they read 11 to 130;
        // the top-axis ticks share those positions with empty text.
        for (int i = 0; i < step+1; i++) {
            lastLabel = String.valueOf(currentRefresh+i);
            xLabels.add(new AxisValue(i).setLabel(lastLabel));
            xTicks.add(new AxisValue(i).setLabel(""));
        }

        // The last label has the highest number, so its length sizes the bottom axis.
        xLabelChars = lastLabel.length();
    }

    public final void buildYAxis(List<PointData> pointDatas) {

        BigDecimal[] range = computeRange(pointDatas);

        BigDecimal min = range[0];
        BigDecimal max = range[1];
        BigDecimal dis = max.subtract(min);

        // The quotient is rounded to DECIMAL128 precision, so it is defined for any tickCount.
        BigDecimal stepValue = dis.divide(BigDecimal.valueOf(tickCount), MathContext.DECIMAL128);

        yLabels.clear();
        yTicks.clear();

        BigDecimal y = min;
        String lastLabel = "";
        // Runs to one step past max, inclusive: for a range 9.8 to 12.2 with tickCount 10 the step
        // is 0.24 and labels run 9.80, 10.04 up to 12.44, twelve in all.
        for (; y.compareTo(max.add(stepValue)) <= 0; y = y.add(stepValue)) {
            //  保存小数点2位
            String label = new DecimalFormat("0.00").format(y);
            lastLabel = label;
            // The text uses DecimalFormat's default rounding while the axis position is rounded up
            // to two decimals, so the two can differ in the last digit.
            yLabels.add(new AxisValue(y.setScale(2, RoundingMode.UP).floatValue()).setLabel(label));
            yTicks.add(new AxisValue(y.setScale(2, RoundingMode.UP).floatValue()).setLabel(""));
        }

        yLabelChars = lastLabel.length();

        // The loop ascends, so the first and last labels give minValue and maxValue: 9.8 and 12.44
        // in the example above.
        updateRangeFromLabels();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DataStreamType getType() {
        return type;
    }

    public BigDecimal getLastValue(int channelId) {
        if (channelId < 0 || channelId >= channelCount || type != DataStreamType.Digital) {
            return null;
        }

        LinkedList<PointData> historyList = (LinkedList<PointData>) history.get(channelId);
        if (historyList == null) {
            return null;
        }
        // getLast throws on an empty list; that case returns null, as an invalid channel or a
        // non-Digital type does.
        try {

            return ((PointData)historyList.getLast()).value;
        } catch (Exception e) {
        }

        return null;
    }

    public final List buildLines() {

        List chartList = new ArrayList();
        for (int index = 0; index < channelCount; index++) {
            // Empty channels yield no line, so a line's position in the result can differ from its
            // channel number.
            if (((List<PointValue>) chartPoints.get(index)).size() == 0) {
                continue;
            }

            Line line = new Line();

            // Colour is picked by channel number, so channelCount must not exceed the length of
            // ChartUtils.COLORS.
            line.setColor(ChartUtils.COLORS[index]);

            //  设置图形展示样式
            line.setShape(ValueShape.CIRCLE);
            line.setPointColor(0xffffff00);
            line.setStrokeWidth(1);
            line.setCubic(false);
            line.setPointRadius(3);
            line.setFilled(false);
            line.setHasPoints(true);
            line.setHasLabels(true);
            line.setHasLines(true);
            line.setHasLabelsOnlyForSelected(false);

            line.setValues(((List<PointValue>) chartPoints.get(index)));

            chartList.add(line);
        }

        return chartList;
    }

    public final BigDecimal[] computeRange(List<PointData> pointDatas) {

        Logger.info("SDSDSDSDDSDS", "pointDatas = " + pointDatas);

        BigDecimal min = new BigDecimal("0.0");
        BigDecimal max = new BigDecimal("0.0");
        BigDecimal[] minMax = new BigDecimal[2];

        // The first value seeds both bounds; an empty list leaves both at 0.
        for(int i = 0; i < pointDatas.size(); i++) {

            BigDecimal pv = pointDatas.get(i).value;
            if (i == 0) {
                max = pv;
                min = max;
            } else {
                if (pv.compareTo(max) > 0) {
                    max = pv;
                }
                if (pv.compareTo(min) < 0) {
                    min = pv;
                }
            }
        }

        BigDecimal dis = max.subtract(min);

        // Same rounded division as in buildYAxis: the result depends on tickCount.
        BigDecimal space = dis.divide(BigDecimal.valueOf(tickCount), MathContext.DECIMAL128);

        double multiplierMax = 0;
        double multiplierMin = 0;
        if (Math.abs(min.floatValue()) > 8388607.0f || Math.abs(max.floatValue()) > 8388607.0f) {
            //  数值过大时, 按数量级取整
            if (Math.abs(min.floatValue()) > 8388607.0f) {

                // The multiplier is 10 to the power of one more than the character count of the
                // integer part of value/10^7: 50,000,000 gives "5", so 100, and the bound is cut
                // toward zero to a multiple of 100; a minus sign adds a character.
                multiplierMin = Math.pow(10, (min.divide(BigDecimal.valueOf(10000000L))).toBigInteger().toString().length()+1);
                min = BigDecimal.valueOf(min.divide(BigDecimal.valueOf(multiplierMin)).toBigInteger().doubleValue()).multiply(BigDecimal.valueOf(multiplierMin));
            }

            if (Math.abs(max.floatValue()) > 8388607.0f) {
                multiplierMax = Math.pow(10, (max.divide(BigDecimal.valueOf(10000000L))).toBigInteger().toString().length()+1);
                max = BigDecimal.valueOf(max.divide(BigDecimal.valueOf(multiplierMax)).toBigInteger().doubleValue()).multiply(BigDecimal.valueOf(multiplierMax));
            }

            BigDecimal unit;
            // The unit is the multiplier of the bound with the larger magnitude, which is one past
            // the threshold, so the unit is never 0.
            if (Math.abs(max.floatValue()) > Math.abs(min.floatValue())) {
                unit = BigDecimal.valueOf(multiplierMax);
            } else {
                unit = BigDecimal.valueOf(multiplierMin);
            }

            // A space below the unit becomes the unit; otherwise it becomes the integer quotient
            // (space + unit) / unit, e.g. space 5,000,000 with unit 100 gives 50001.
            if (space.compareTo(unit) < 0) {
                space = unit;
            } else {
                space = BigDecimal.valueOf((double) ((space.intValue() + unit.intValue()) / unit.intValue()));
            }
        } else if (Math.abs(space.doubleValue()) < 0.1) {
            // Built from the double 0.1, which is slightly above one tenth, so the rounding below
            // pushes small ranges out further.
            space = new BigDecimal(0.1);
        }

        // Each bound moves out by space and is rounded away from zero to one decimal: values 10
        // and 12 with tickCount 10 give space 0.2, so 9.8 and 12.2; an empty list gives -0.2 and
        // 0.2.
        min =  min.subtract(space).setScale(1, RoundingMode.UP);
        max =  max.add(space).setScale(1, RoundingMode.UP);
        minMax[0] = min;
        minMax[1] = max;
        Logger.info("SDSDSDSDDSDS", "minValue = " + min + "  , maxValue = " + max);

        return minMax;
    }

    public int computeLabelInterval(int refXLabels) {
        // Divides a base size by density and truncates: base 11 with density 2.75 gives 4; results
        // below 1 become 1.
        int interval = (int)(refXLabels / density);
        if (interval <= 0) {
            interval = 1;
        }
        return interval;
    }

    public final void buildSwitchAxis(Map labels) {
        labelPadding = 1.0f;
        yLabels.clear();
        yTicks.clear();

        minValue = 0;
        maxValue = 0;
        // A blank label at 0 sits below the lowest level, which is 1.
        AxisValue zeroValue = new AxisValue(0).setLabel("");
        yLabels.add(zeroValue);
        yTicks.add(zeroValue);

        // Entries are read in map order, not by level, so maxValue tracks the highest level seen.
        for(Map.Entry entry : (Set<Map.Entry>)labels.entrySet()) {
            AxisValue label = new AxisValue(((Integer)(entry.getValue())).intValue()).setLabel((String)entry.getKey());
            yLabels.add(label);
            yTicks.add(new AxisValue(((Integer)(entry.getValue())).intValue()).setLabel(""));

            if (maxValue < ((Integer)(entry.getValue())).intValue()) {
                maxValue = ((Integer)(entry.getValue())).intValue();
            }
        }

        //  堆叠最大值
        maxValue += labelPadding;


        // The top is the highest level plus labelPadding, with a blank label there: levels 1 and 2
        // give an axis from 0 to 3.
        AxisValue topValue = new AxisValue(maxValue).setLabel("");
        yLabels.add(topValue);
        yTicks.add(topValue);



    }

    public final void updateRangeFromLabels() {
        // With fewer than two labels the previous range is kept.
        if (yLabels.size() <= 1) {
            return;
        }

        minValue = ((AxisValue)yLabels.get(0)).getValue();
        maxValue = ((AxisValue)yLabels.get(yLabels.size() - 1)).getValue();
    }

    public final void setupChart() {

        // Called from initialize and setChartView, so every attached view gets these settings.
        chartView.setInteractive(false);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setMaxZoom(3.0f);

        chartView.setVisibility(View.VISIBLE);

    }

    public final void setViewport(LineChartView chartView, float left, float right, float top, float bottom) {
        // All four edges of the copy are overwritten, and setting it as both the maximum and the
        // current viewport makes the visible area exactly this box.
        Viewport tempViewport = new Viewport(chartView.getMaximumViewport());
        tempViewport.bottom = bottom;
        tempViewport.top = top;
        tempViewport.left = left;
        tempViewport.right = right;

        chartView.setMaximumViewport(tempViewport);
        chartView.setCurrentViewport(tempViewport);
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(DataStreamType type) {
        this.type = type;
    }

    public void setMaxPoints(int count) {
        maxPoints = count;
    }

    public void setMargins(int left, int top, int right, int step) {
        // Without a view nothing is stored, pointStep included; the bottom padding keeps the
        // view's current value.
        if (chartView != null) {
            chartView.setPadding(left, top, right, chartView.getPaddingBottom());
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            pointStep = step;
        }
    }

    public void setChartView(LineChartView chartView) {
        this.chartView = chartView;
        setupChart();
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public final void configureData(LineChartData data, DataStreamType type) {
        int index = 0;
        // Once refreshes reach maxPoints the x numbering slides: maxPoints 120 and refreshCount
        // 130 start the labels at 11.
        if (refreshCount >= maxPoints) {
            index = refreshCount - maxPoints + 1;
        }
        buildXAxis(index);
        ChartAxis bottomAxis = new ChartAxis();

        bottomAxis.setHasLines(true);
        bottomAxis.setTextColor(Color.parseColor("#555555"));
        // Text sizes come from computeLabelInterval, so they shrink as density grows.
        bottomAxis.setTextSize(computeLabelInterval(9));
        bottomAxis.setMaxLabelChars(xLabelChars);
        bottomAxis.setValues(xLabels);
        bottomAxis.setHasSeparationLine(true);
        bottomAxis.setAutoGenerated(false);

        ChartAxis topAxis = new ChartAxis();

        topAxis.setTextColor(Color.parseColor("#555555"));
        topAxis.setTextSize(computeLabelInterval(4));
        topAxis.setMaxLabelChars(xLabelChars);
        topAxis.setValues(xTicks);
        topAxis.setHasSeparationLine(false);
        topAxis.setAutoGenerated(false);


        //  y轴比较特殊, 会根据数值显示不同的格式

        if (DataStreamType.Switch == type) {
            // Switch mode draws the text levels; otherwise the y range follows channel 0's history
            // only.
            buildSwitchAxis(labelIndexes);
        } else {
            buildYAxis((List<PointData>)history.get(0));
        }

        ChartAxis leftAxis = new ChartAxis();

        leftAxis.setTextSize(computeLabelInterval(11));
        // In switch mode yLabelChars holds whatever addSwitchValue last measured, or its earlier
        // value, since buildSwitchAxis leaves it unchanged.
        leftAxis.setMaxLabelChars(yLabelChars);
        leftAxis.setTextColor(Color.parseColor("#555555"));
        leftAxis.setValues(yLabels);
        leftAxis.setHasSeparationLine(true);
        leftAxis.setAutoWidth();
        leftAxis.setAutoGenerated(false);

        ChartAxis rightAxis = new ChartAxis();

        rightAxis.setTextSize(computeLabelInterval(4));
        rightAxis.setMaxLabelChars(2);
        rightAxis.setValues(yTicks);
        rightAxis.setTextColor(Color.parseColor("#555555"));
        rightAxis.setAutoWidth();
        rightAxis.setAutoGenerated(false);


        data.setAxisXBottom(bottomAxis);
        data.setAxisXTop(topAxis);
        data.setAxisYLeft(leftAxis);
        data.setAxisYRight(rightAxis);
    }
}
