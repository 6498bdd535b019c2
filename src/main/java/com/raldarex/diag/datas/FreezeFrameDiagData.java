/*
 * Holds one table screen tied to an id string. It has rows of label, value and unit strings,
 * column width ratios and a cursor, all read from JSON by Jackson 1.x. Values stay as strings, so
 * no parsing or formatting happens in these types.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FreezeFrameDiagData extends BaseDiagData<FreezeFrameDiagData.UIData> {
    public static class UIData extends BaseUIData {
        @JsonProperty("DID")
        private String dtcId;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        /**
         * Integer ratios from "WR"; null when the key is absent.
         */
        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;
        /**
         * Starts at -1, so an absent "CS" key can be told apart from a real value of 0.
         */
        @JsonProperty("CS")
        private int cursor = -1;


        public UIData() {
        }

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public int getCursor() {
            return cursor;
        }

        public String getDtcId() {
            return dtcId;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public void setDtcId(String dtcId) {
            this.dtcId = dtcId;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }
    }

    /**
     * Each row is three strings. toString prints label, value and unit but none of the
     * BaseItemInfo fields.
     */
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("VA")
        private String value;
        @JsonProperty("UNT")
        private String unit;

        public ItemInfo() {
        }

        public String getLabel() {
            return label;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }

}
