/*
 * Holds one screen's data parsed by Jackson 1.x: a value range, a Y step, items each with an int
 * value, a help flag and one PowerInfo summary. PowerInfo has its own label, average, unit and
 * range. All the types are plain holders. Nothing here checks that values fall inside the range or
 * that the minimum is below the maximum.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FordPowerBalanceDiagData extends BaseDiagData<FordPowerBalanceDiagData.UIData> {


    /**
     * UIData is an inner class, not static, so each instance holds a reference to the outer object; changing
     * that affects how Jackson can build it.
     */
    public class UIData extends BaseUIData {

        /**
         * Defaults to 0 when "MIV" is absent, as do maxValue and intervalY, so a missing range
         * reads as 0 to 0.
         */
        @JsonProperty("MIV")
        private int minValue;
        @JsonProperty("MAV")
        private int maxValue;
        @JsonProperty("IY")
        private int intervalY;
        /**
         * Items carry int values from "VA". The list is null when "IS" is absent.
         */
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        /**
         * False when "HP" is absent.
         */
        @JsonProperty("HP")
        private boolean help;
        /**
         * Nested object under "PW". It is null when the key is absent, so callers must check it
         * before use.
         */
        @JsonProperty("PW")
        private PowerInfo powerInfo;

        public UIData() {
        }

        public int getIntervalY() {
            return intervalY;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }

        public PowerInfo getPowerInfo() {
            return powerInfo;
        }

        public boolean isHelp() {
            return help;
        }

        public void setHelp(boolean help) {
            this.help = help;
        }

        public void setIntervalY(int intervalY) {
            this.intervalY = intervalY;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public void setPowerInfo(PowerInfo powerInfo) {
            this.powerInfo = powerInfo;
        }
    }

    /**
     * Adds only an int value to BaseItemInfo; a missing "VA" key leaves it at 0.
     */
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("VA")
        private int value;

        public ItemInfo() {
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Summary block with its own range, separate from UIData's. It uses the same keys "MIV" and
     * "MAV", but they are read inside the "PW" object.
     */
    public static class PowerInfo implements Serializable {
        @JsonProperty("LB")
        private String label;
        /**
         * Held as an int, so any average is whole-numbered by the time it reaches this class.
         */
        @JsonProperty("AV")
        private int averageValue;
        @JsonProperty("UNT")
        private String unit;
        @JsonProperty("MIV")
        private int minValue;
        @JsonProperty("MAV")
        private int maxValue;

        public PowerInfo() {
        }

        public int getAverageValue() {
            return averageValue;
        }

        public String getLabel() {
            return label;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getMinValue() {
            return minValue;
        }

        public String getUnit() {
            return unit;
        }

        public void setAverageValue(int averageValue) {
            this.averageValue = averageValue;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setMinValue(int minValue) {
            this.minValue = minValue;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

}
