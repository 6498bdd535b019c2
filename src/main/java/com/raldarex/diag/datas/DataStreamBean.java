/*
 * Holds the display state of one data stream item: the item itself, sample buffers for each of its
 * lines, switch values and an optional unit converter. The constructor builds an empty buffer for
 * each line index in two parallel maps. If the item has a unit, the constructor also picks a
 * converter from that unit and the stored unit system. The getters return the live collections, so
 * callers add and remove samples in place. The setters replace fields without rebuilding anything
 * else.
 */
package com.raldarex.diag.datas;

import android.text.TextUtils;

import app.log.Logger;
import app.storage.KvStore;

import com.raldarex.diag.DataStreamShowMode;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.graphics.MyLineChartView;
import com.raldarex.unit.UnitType;
import com.raldarex.unit.UnitConverter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.PointValue;

public class DataStreamBean extends BaseItemInfo{
    /**
     * Set from the item's ID in the constructor, but kept separately, so a later setItemInfo does
     * not change it.
     */
    private long id;//item对应的ID
    private DataStreamDiagData.ItemInfo itemInfo;
    private int lineCount;//数据流的条数
    /**
     * Keyed by line index 0 to lineCount - 1. Each line owns its own list of points for the digit
     * and list views.
     */
    private Map<Integer, LinkedList<MyLineChartView.PointData>> MapDSDigitalDataSet;//数据流数字，图标、列表数据
    /**
     * Keyed the same way as MapDSDigitalDataSet. Each value is created as a LinkedList.
     */
    private Map<Integer, List<PointValue>> MapPointValues;//数据流画线，列表数据
    private LinkedList<String> mSwitchDataValues;//开关按钮数据
    /**
     * A LinkedHashMap, so iteration follows insertion order.
     */
    private Map<String, Integer> MapDSSwitchValue;//数据流开关值
    /**
     * Stays null when the item has no unit or no converter matches it. posUnit then stays null
     * too.
     */
    private UnitConverter unitConverter;//单位转换器
    private String posUnit;//对应item的单位

    private int showMode = DataStreamShowMode.DIGIT.getValue();//当前界面显示模式
    private int xLableIndex = 0;//X轴坐标轴
    /**
     * Starts as the chart's Unknown type until a caller sets it.
     */
    private int mDataType = MyLineChartView.DataStreamType.Unknown.getValue();
    private int mYMaxLabelChars = 6;//Y轴坐标轴

    public DataStreamBean(int lineCount, DataStreamDiagData.ItemInfo itemInfo) {
        this.lineCount = lineCount;
        this.itemInfo = itemInfo;

        // Makes getId equal the item's ID from the start.
        setId(itemInfo.getId());
        MapDSDigitalDataSet = new HashMap<>();
        MapPointValues = new HashMap<>();
        // One empty list per line in each map; a lineCount of 0 leaves both maps empty.
        for (int i = 0; i < lineCount; i++) {
            LinkedList<MyLineChartView.PointData> linkedList = new LinkedList<>();
            MapDSDigitalDataSet.put(i, linkedList);
            LinkedList<PointValue> Values = new LinkedList<>();
            MapPointValues.put(i, Values);
        }
        MapDSSwitchValue = new LinkedHashMap<>();
        mSwitchDataValues = new LinkedList<>();


        // Only an item with a non-empty unit gets a converter.
        if (!TextUtils.isEmpty(itemInfo.getUnit())) {
            // The stored unit system is read once, at construction; changing it later does not
            // affect existing beans.
            int unitType = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
            // The unit is lowercased before lookup, so "KM/H" and "km/h" resolve the same way.
            UnitConverter converter = UnitConverter.create(itemInfo.getUnit().toLowerCase(), UnitType.init(unitType));
            Logger.info("adaddffff", "unitConverter = " + converter);
            // When no converter exists, posUnit is left null rather than falling back to the raw
            // unit.
            if (converter != null) {//能获取到converter，按照converter的方式转换
                unitConverter = converter;
                posUnit = converter.getDisplayUnit();
            }
        }

    }

    @Override
    public long getId() {
        return id;
    }

    public DataStreamDiagData.ItemInfo getItemInfo() {
        return itemInfo;
    }

    public int getLineCount() {
        return lineCount;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Integer, LinkedList<MyLineChartView.PointData>> getMapDSDigitalDataSet() {
        return MapDSDigitalDataSet;
    }

    public Map<String, Integer> getMapDSSwitchValue() {
        return MapDSSwitchValue;
    }

    public Map<Integer, List<PointValue>> getMapPointValues() {
        return MapPointValues;
    }

    public String getPosUnit() {
        return posUnit;
    }

    public int getShowMode() {
        return showMode;
    }

    public UnitConverter getUnitConverter() {
        return unitConverter;
    }

    public int getmDataType() {
        return mDataType;
    }

    public LinkedList<String> getmSwitchDataValues() {
        return mSwitchDataValues;
    }

    public int getmYMaxLabelChars() {
        return mYMaxLabelChars;
    }

    public int getxLableIndex() {
        return xLableIndex;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public void setItemInfo(DataStreamDiagData.ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    /**
     * Changes only the count; the maps keep the lists built by the constructor.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setMapDSDigitalDataSet(Map<Integer, LinkedList<MyLineChartView.PointData>> mapDSDigitalDataSet) {
        MapDSDigitalDataSet = mapDSDigitalDataSet;
    }

    public void setMapDSSwitchValue(Map<String, Integer> mapDSSwitchValue) {
        MapDSSwitchValue = mapDSSwitchValue;
    }

    public void setMapPointValues(Map<Integer, List<PointValue>> mapPointValues) {
        MapPointValues = mapPointValues;
    }

    public void setPosUnit(String posUnit) {
        this.posUnit = posUnit;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public void setUnitConverter(UnitConverter unitConverter) {
        this.unitConverter = unitConverter;
    }

    public void setmDataType(int mDataType) {
        this.mDataType = mDataType;
    }

    public void setmSwitchDataValues(LinkedList<String> mSwitchDataValues) {
        this.mSwitchDataValues = mSwitchDataValues;
    }

    public void setmYMaxLabelChars(int mYMaxLabelChars) {
        this.mYMaxLabelChars = mYMaxLabelChars;
    }

    public void setxLableIndex(int xLableIndex) {
        this.xLableIndex = xLableIndex;
    }

    @Override
    public String toString() {
        // Leaves out the sample maps, the switch data and the converter.
        return "DataStreamBean{" +
                "id=" + id +
                ", itemInfo=" + itemInfo +
                ", posUnit=" + posUnit +
                ", showMode=" + showMode +
                ", xLableIndex=" + xLableIndex +
                ", mDataType=" + mDataType +
                ", mYMaxLabelChars=" + mYMaxLabelChars +
                '}';
    }
}
