/*
 * Renders a scrolling window of sampled data-stream values as a hellocharts line chart, either
 * numeric (Digital) or labelled levels (Switch). Callers first load data with loadDigital or
 * loadSwitch, which fill the shared point and label maps, then call updateChart with the running
 * sample count. updateChart builds Line series from pointValues, and applyChartData rebuilds all
 * four axes from the loaded data and the window start. The viewport is then pinned to the x tick
 * range and to the y extremes taken from the label lists. The y range fields, label widths and
 * offset are shared state that each update overwrites.
 */
package com.raldarex.diag.graphics;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import chartmodel.ChartAxis;

import com.raldarex.common.utils.ApplicationUtil;
import com.raldarex.diag.datas.DataStreamBean;

import java.io.Serializable;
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
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;

public class MyLineChartView extends LineChartView {

    public final int noSelection = -1;
    /**
     * Maps a line index to the list of PointData used for y scaling; loadDigital keeps only the
     * last loaded index, while applyChartData reads only key 0.
     */
    public final Map digitalDataSets = new HashMap<>();
    /**
     * Maps a line index to the hellocharts point list drawn for that line; getLines reads keys 0
     * to lineCount-1.
     */
    public final Map pointValues = new HashMap<>();
    public DataStreamType dataType = DataStreamType.Unknown;
    public long dataStreamID;

    /**
     * buildSwitchLabels reads each entry as a label string mapped to an integer y level.
     */
    public final Map switchValues = new HashMap<Integer, ArrayList<String>>();
    public final LinkedList switchDataValues = new LinkedList<String>();
    /**
     * Character width reserved for the left y labels, overwritten with the length of the last
     * label built.
     */
    public int yMaxLabelChars = 6;
    public int labelWidth = 6;

    public int lineCount = 1;
    public int segmentX = 120;  // 默认采样Data数量, x轴格数
    public int segmentY = 10;  // y轴的格数
    /**
     * Sample count passed to the last updateChart; reset to 0 when the type is Unknown.
     */
    public int offset = 0;
    /**
     * Set to 1 only by buildSwitchLabels; digital scaling uses a local step instead.
     */
    public float yStep = 0;
    public float yMax = 0;   //y轴坐标最大值
    public float yMin = 0;  // 最小值
    public final List<AxisValue> yLabels = new ArrayList<>();  // y轴标注
    public final List<AxisValue> xAxisValues = new ArrayList<>(); // x轴网格标注
    public final List<AxisValue> yAxisValues = new ArrayList<>(); //y轴网格
    public final List<AxisValue> xLabels = new ArrayList<>();
    /**
     * tickStep groups the x grid; the right x edge is rounded up to a multiple of it.
     */
    public int axisLeft = 1, axisTop = 1, axisRight = 1, tickStep = 1;

    public float defaultZoom = 10f;
    public float minValue, fontScale = 0f;


    public long getDataStreamID() {
        return dataStreamID;
    }

    public void setDataStreamID(long dataStreamID) {
        this.dataStreamID = dataStreamID;
    }

    // 数据流类别
    public enum DataStreamType {
        Unknown(-1),
        Digital(0),
        Switch(1);

        /**
         * Maps a stored integer code back to a constant; any code other than 0 or 1 gives Unknown.
         */
        public static DataStreamType init(int value) {
            if (value == Digital.getValue()) {
                return Digital;
            } else if (value == Switch.getValue()) {
                return Switch;
            } else {
                return Unknown;
            }
        }

        private final int value;

        private DataStreamType(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    public DataStreamType getDataType() {
        return dataType;
    }

    public void setDataType(DataStreamType dataType) {
        this.dataType = dataType;
    }

    public MyLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineCount = 1;
        // Replaces the 120-sample field default with a 30-sample window.
        segmentX = 30;  // 默认采样Data数量, x轴格数
        segmentY = 10;  // y轴的格数
        initView();
    }

    public MyLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineCount = 1;
        segmentX = 30;  // 默认采样Data数量, x轴格数
        segmentY = 10;  // y轴的格数
        initView();
    }

    /**
     * The font scale must be stored before any axis is built, since labelStep divides by it.
     */
    public void initView() {

        setNeedScale(ApplicationUtil.getScaleFontSize(getContext()));

        setupChart();
    }

    // 获取实时采样数据表 (多线)
    private List<Line> getLines() {
        // Only non-empty series become Line objects, so the result can hold fewer than lineCount
        // lines.
        List<Line> lines = new ArrayList<>();
        // 每条线条都要有自己的PointValue数据集合
        for (int i = 0; i < this.lineCount; i++) {
            if (((List) pointValues.get(i)).size() != 0) {
                Line lineSeries = new Line();
                // ChartUtils.COLORS needs at least lineCount entries.
                lineSeries.setColor(ChartUtils.COLORS[i]);
                lineSeries.setShape(ValueShape.CIRCLE);
                lineSeries.setPointColor(Color.YELLOW);  //这个是坐标点顶点颜色不是xy轴上顶点颜色，拐点处的颜色
                lineSeries.setStrokeWidth(1);    //线的宽度
                lineSeries.setCubic(false);  // 曲线
                lineSeries.setPointRadius(3);
                lineSeries.setFilled(false);  // 线条下的面积 filling
                lineSeries.setHasPoints(true);  // 拐点(黄点)
                lineSeries.setHasLabels(true);  //拐点处数据显示
                lineSeries.setHasLines(true);   //线条
                lineSeries.setHasLabelsOnlyForSelected(false); //touch时显示点的值
                lineSeries.setValues((List) pointValues.get(i));

                lines.add(lineSeries);
            }
        }
        return lines;
    }

    //计算可视区坐标范围
    private void getViewSectionY() {
        // With fewer than two labels the previous y range is kept; otherwise the first and last
        // labels give the padded extremes built by buildYLabels.
        if (yLabels.size() > 1) {
            yMin = yLabels.get(0).getValue();
            yMax = yLabels.get(yLabels.size() - 1).getValue();
        }
    }

    /**
     * Switches to Digital mode for one line: digitalDataSets is emptied and holds only this index,
     * while pointValues gains or replaces only this index and keeps its other entries.
     */
    public void loadDigital(int index, DataStreamBean dataStreamBean) {
        dataType = DataStreamType.Digital;
        digitalDataSets.clear();
        digitalDataSets.put(index, (LinkedList) dataStreamBean.getMapDSDigitalDataSet().get(index));
        pointValues.put(index, (List) dataStreamBean.getMapPointValues().get(index));
    }

    /**
     * Replaces the switch labels, level values and every point list from the bean in one step.
     */
    public void loadSwitch(final DataStreamBean dataStreamBean) {
        dataType = DataStreamType.Switch;
        yMaxLabelChars = dataStreamBean.getmYMaxLabelChars();
        switchDataValues.clear();
        switchDataValues.addAll(dataStreamBean.getmSwitchDataValues());

        switchValues.clear();
        switchValues.putAll(dataStreamBean.getMapDSSwitchValue());

        pointValues.clear();
        pointValues.putAll(dataStreamBean.getMapPointValues());
    }

    public final void selectLines(List lines) {
        for (int i = 0; i < lineCount; ++i) {
            SelectedValue selectedValue = new SelectedValue();
            int lastIdx = ((Line) lines.get(i)).getValues().size() - 1;
            selectedValue.set(i, lastIdx, SelectedValue.SelectedValueType.NONE);
            selectValue(selectedValue);
        }
    }

    /**
     * count is the total number of samples received so far; it fixes the first x label and is kept
     * in offset afterwards.
     */
    public void updateChart(int count) {

        List<Line> lines = getLines();

        // Unknown means nothing was loaded, so the chart data is cleared and the window restarts
        // at sample 0.
        if (dataType == DataStreamType.Unknown) {
            setLineChartData(null);
            offset = 0;
            return;
        } else {
            LineChartData lineChartData = new LineChartData();
            lineChartData.setLines(lines);
            applyChartData(lineChartData, dataType, count);
            setLineChartData(lineChartData);
        }

        // x轴右边界向上取整为tickStep的倍数
        int e = ((segmentX - 1) % tickStep + tickStep - 1) / tickStep + (segmentX - 1) / tickStep;
        // e is (segmentX-1)/tickStep rounded up: for segmentX 30 and tickStep 4, 29 % 4 = 1 gives
        // (1+3)/4 = 1, plus 29/4 = 7, so 8 ticks and a right edge of 32; a zero remainder adds 0.
        e *= tickStep;
        // Top and bottom come from the yMax and yMin fields set while the y labels were built.
        setViewport(MyLineChartView.this, 0, e, yMax, yMin);

        selectLines(lines);

        offset = count;
    }


    /**
     * Builds es+1 ticks at x positions 0 to es labelled offset to offset+es; the blank-labelled
     * copies feed the top grid axis, and labelWidth takes the last, longest label.
     */
    public final void buildXLabels(int offset) {
        xLabels.clear();
        xAxisValues.clear();
        String nXLabel = "";
        int es = ((segmentX - 1) % tickStep + tickStep - 1) / tickStep + (segmentX - 1) / tickStep;
        es *= tickStep;
        for (int i = 0; i < es + 1; ++i) {
            nXLabel = String.valueOf(offset + i);  // 每一次的起始值为0
            AxisValue xAxisValue = new AxisValue((float) i).setLabel(nXLabel);
            xLabels.add(xAxisValue);
            xAxisValue = new AxisValue((float) i).setLabel("");
            xAxisValues.add(xAxisValue);
        }
        labelWidth = nXLabel.length();
    }

    public final void buildYLabels(List<PointData> pointDatas) {

        BigDecimal[] yMinMax = computeYRange(pointDatas);

        BigDecimal yMin = yMinMax[0];
        BigDecimal yMax = yMinMax[1];
        // The step splits the padded range into segmentY parts, e.g. 1.5 to 7.5 with segmentY 10
        // gives 0.6.
        BigDecimal yStep = yMax.subtract(yMin).divide(BigDecimal.valueOf(segmentY));
        // 重置集合初始状态
        yLabels.clear();
        yAxisValues.clear();
        String nYLabel = "";
        // The loop runs one step past yMax, so 1.5 to 7.5 in steps of 0.6 yields 12 labels ending
        // at 8.1, which becomes the viewport top.
        for (; yMin.compareTo(yMax.add(yStep)) <= 0; yMin = yMin.add(yStep)) {
            nYLabel = new DecimalFormat("0.00").format(yMin);
            // Tick positions are rounded up to two decimals to sit with the printed text.
            AxisValue axisValue = new AxisValue((yMin.setScale(2, RoundingMode.UP)).floatValue()).setLabel(nYLabel);
            yLabels.add(axisValue);
            axisValue = new AxisValue((yMin.setScale(2, RoundingMode.UP)).floatValue()).setLabel("");
            yAxisValues.add(axisValue);
        }
        yMaxLabelChars = nYLabel.length();
        // 计算坐标范围
        this.getViewSectionY();
    }

    /**
     * Returns {min, max} of the values widened by one step and given one decimal, rounded away
     * from zero; an empty list yields -0.1 to 0.1.
     */
    public final BigDecimal[] computeYRange(List<PointData> pointDatas) {
        BigDecimal nMax = new BigDecimal("0.0");
        BigDecimal nMin = new BigDecimal("0.0");

        BigDecimal[] yMinMax = new BigDecimal[2];
        for (int i = 0; i < pointDatas.size(); i++) {
            BigDecimal nValue = pointDatas.get(i).value;
            // The first value seeds both extremes.
            if (i == 0) {
                nMax = nValue;
                nMin = nValue;
            } else {
                if (nValue.compareTo(nMax) > 0) {
                    nMax = nValue;
                }
                if (nValue.compareTo(nMin) < 0) {
                    nMin = nValue;
                }
            }
        }

        // E.g. values 2 to 7 with segmentY 10 give a step of 0.5 and a final range of 1.5 to 7.5.
        BigDecimal yStep = nMax.subtract(nMin).divide(BigDecimal.valueOf(segmentY));
        // 超出float精度范围时按10的幂取整
        if ((Math.abs(nMin.floatValue()) > 8388607f) || (Math.abs(nMax.floatValue()) > 8388607f)) {
            double scaleYMax = 0;
            double scaleYMin = 0;
            if (Math.abs(nMax.floatValue()) > 8388607f) {
                // The scale is 10 raised to one more than the digit count of value/10^7: 123456789
                // gives 12, two digits, scale 1000, and nMax truncates toward zero to 123456000.
                scaleYMax = Math.pow(10, nMax.divide(BigDecimal.valueOf(10000000)).toBigInteger().toString().length() + 1);
                nMax = BigDecimal.valueOf(nMax.divide(BigDecimal.valueOf(scaleYMax)).toBigInteger().doubleValue())
                        .multiply(BigDecimal.valueOf(scaleYMax));
            }
            if (Math.abs(nMin.floatValue()) > 8388607f) {
                scaleYMin = Math.pow(10, nMin.divide(BigDecimal.valueOf(10000000)).toBigInteger().toString().length() + 1);
                nMin = BigDecimal.valueOf(nMin.divide(BigDecimal.valueOf(scaleYMin)).toBigInteger().doubleValue())
                        .multiply(BigDecimal.valueOf(scaleYMin));
            }
            // The step floor is the scale of the endpoint with the larger magnitude.
            BigDecimal maxScaleY = Math.abs(nMax.floatValue()) > Math.abs(nMin.floatValue()) ? BigDecimal.valueOf(scaleYMax) : BigDecimal.valueOf(scaleYMin);
            if (yStep.compareTo(maxScaleY) < 0) {
                yStep = maxScaleY;
            } else {
                yStep = BigDecimal.valueOf((double) ((yStep.intValue() + maxScaleY.intValue()) / maxScaleY.intValue()));
            }
        } else if (Math.abs(yStep.doubleValue()) < 0.1) {
            // A flat series, such as a constant value, still gets a step of 0.1 and so a visible
            // range.
            yStep = new BigDecimal(0.1);
        }
        // y轴上下各多留一个步长
        BigDecimal yMin = nMin.subtract(yStep).setScale(1, RoundingMode.UP); // y轴的原点
        // RoundingMode.UP rounds away from zero, so -1.25 becomes -1.3 and 1.25 becomes 1.3.
        BigDecimal yMax = nMax.add(yStep).setScale(1, RoundingMode.UP); // y轴的最大刻度
        yMinMax[0] = yMin;
        yMinMax[1] = yMax;
        return yMinMax;
    }

    /**
     * Shrinks a base text size by the font scale, e.g. 9 at scale 1.5 gives 6, with 1 as the lower
     * bound.
     */
    public int labelStep(int label) {
        int nLabel = (int) (label / fontScale);
        return nLabel <= 0 ? 1 : nLabel;
    }

    /**
     * Puts a blank tick at 0, one named tick per entry at its integer level and a blank tick one
     * step above the highest level; e.g. OFF=0 and ON=1 give ticks 0, 0, 1 and 2, with yMin 0 and
     * yMax 2. Label order follows the map's iteration order.
     */
    public final void buildSwitchLabels(final Map switchValues) {
        yStep = 1;
        yLabels.clear();
        yAxisValues.clear();
        yMin = 0f;
        yMax = 0f;
        // The same blank AxisValue object is shared by both lists.
        AxisValue axisValue = new AxisValue(0f).setLabel("");
        yLabels.add(axisValue);
        yAxisValues.add(axisValue);
        for (Object o : switchValues.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            axisValue = new AxisValue((Integer) entry.getValue()).setLabel((String) entry.getKey());
            yLabels.add(axisValue);
            axisValue = new AxisValue((Integer) entry.getValue()).setLabel("");
            yAxisValues.add(axisValue);
            if (yMax < (Integer) entry.getValue()) {
                yMax = (Integer) entry.getValue();
            }
        }
        yMax += yStep;
        axisValue = new AxisValue(yMax).setLabel("");
        yLabels.add(axisValue);
        yAxisValues.add(axisValue);
    }

    public final void applyChartData(LineChartData lineChartData, DataStreamType dataType, int offset) {
        // 基础 X 轴设置.  垂直网格线设置
        int startIdx = offset >= segmentX ? offset - segmentX + 1 : 0;
        buildXLabels(startIdx);
        ChartAxis axisX = new ChartAxis(); //X轴
        axisX.setHasLines(true);
        axisX.setTextColor(Color.parseColor("#555555"));
        axisX.setTextSize(labelStep(9));
        axisX.setMaxLabelChars(labelWidth);
        axisX.setValues(xLabels);
        // 不使用默认的
        axisX.setHasSeparationLine(true);
        axisX.setAutoGenerated(false);

        // The top axis repeats the x positions with blank labels to draw the vertical grid.
        ChartAxis axisXLine = new ChartAxis(); //X轴网格
        axisXLine.setTextColor(Color.parseColor("#555555"));
        axisXLine.setTextSize(labelStep(4));
        axisXLine.setMaxLabelChars(labelWidth);
        axisXLine.setValues(xAxisValues);

        axisXLine.setHasSeparationLine(false);
        axisXLine.setAutoGenerated(false);

        // 根据数据流类型生成相应的 Y 轴标签和垂直网格线
        if (DataStreamType.Switch == dataType) {
            // The y labels must be built before axisY reads yMaxLabelChars and yLabels below.
            this.buildSwitchLabels(switchValues);
        } else {
            // Digital scaling uses only the data set stored under key 0.
            buildYLabels((List<PointData>) digitalDataSets.get(0));
        }

        ChartAxis axisY = new ChartAxis();
        if (dataType == DataStreamType.Switch) {
            axisY.setHasLines(true);   //默认情况下用于标注y坐标，标注文字分布在外侧，没有网格。
        }
        axisY.setTextSize(labelStep(9));
        axisY.setMaxLabelChars(yMaxLabelChars);
        axisY.setTextColor(Color.parseColor("#555555"));
        axisY.setValues(yLabels);
        axisY.setHasSeparationLine(true);
        axisY.setAutoWidth();
        // 不使用默认的
        axisY.setAutoGenerated(false);

        // The right axis carries blank labels, so it only draws the horizontal grid.
        ChartAxis axisYLine = new ChartAxis();
        axisYLine.setTextSize(labelStep(4));
        axisYLine.setMaxLabelChars(2);
        axisYLine.setValues(yAxisValues);
        axisYLine.setTextColor(Color.parseColor("#555555"));
        axisYLine.setAutoWidth();
        //Y轴标签不显示
        axisYLine.setAutoGenerated(false);

        lineChartData.setAxisXBottom(axisX);
        lineChartData.setAxisXTop(axisXLine);
        lineChartData.setAxisYLeft(axisY);
        lineChartData.setAxisYRight(axisYLine);
    }

    // 图表初始属性
    public final void setupChart() {
        setInteractive(false);
        setZoomType(ZoomType.HORIZONTAL); // 缩放时， 沿X轴展开缩放
        setMaxZoom(3.0f);//最大缩放比例
        setVisibility(View.VISIBLE);
    }

    public final void setViewport(LineChartView view, float left, float right, float top, float bottom) {
        {
            // Starts from a copy of the maximum viewport and overwrites all four edges; giving the
            // maximum and current viewport the same box keeps the chart from showing anything
            // outside it.
            Viewport viewport = new Viewport(view.getMaximumViewport());
            viewport.bottom = bottom;
            viewport.top = top;
            viewport.left = left;
            viewport.right = right;
            view.setMaximumViewport(viewport);
            view.setCurrentViewport(viewport);
        }
    }

    public void setNeedScale(float scale) {
        fontScale = scale;
    }

    public void setSegmentX(int countX) {
        // Takes effect on the next updateChart, which rebuilds the x labels and the viewport.
        segmentX = countX;
    }

    public void setSegmentY(int countY) {
        segmentY = countY;
    }

    public void setAxesMargins(int left, int top, int right, int step) {
        // The view takes the margins as padding before the fields are stored; tickStep must not be 0 since
        // the x range math divides by it.
        setPadding(left, top, right, getPaddingBottom());
        axisLeft = left;
        axisTop = top;
        axisRight = right;
        tickStep = step;
    }

    /**
     * One sample for y scaling; computeYRange reads only value, so value must be set for every
     * entry.
     */
    public static class PointData implements Serializable {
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

}
