/*
 * Holds the JSON model of a code-setting screen. Jackson fills UIData from "WR", "BS" and "IS",
 * giving a list of integers named for column width ratios, a button list, and labelled item rows
 * whose values are integer lists. All setters return void, and getters return the stored lists
 * themselves.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 设码
 */
public class DiagSetCodeData extends BaseDiagData<DiagSetCodeData.UIData> {

    /**
     * The type argument of BaseDiagData. Each list stays null when its key is absent.
     */
    public static class UIData extends BaseUIData {
        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }
    }

    /**
     * Nested in DiagSetCodeData itself rather than in UIData, and separate from the EIA ButtonInfo
     * though it reads the same ID/LB/EN keys. Missing keys leave id 0 and enable false.
     */
    public static class ButtonInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("EN")
        private boolean enable;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * Adds LB and VA to BaseItemInfo. Here "VA" is a list of integers, so {"LB":"x","VA":[1,0,3]}
     * gives label "x" and value [1, 0, 3].
     */
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("VA")
        private List<Integer> value;

        public String getLabel() {
            return label;
        }

        public List<Integer> getValue() {
            return value;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(List<Integer> value) {
            this.value = value;
        }
    }
}
