/*
 * Describes a diagnostic report screen received as JSON: a row of buttons and a list of sections.
 * Each section has a label, subtitles, column width ratios and rows of string cells. The classes
 * hold data only, with no parsing or checks, so any field the JSON does not supply stays null, 0
 * or false.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 报告类
 */
public class DiagCodeReportData extends BaseDiagData<DiagCodeReportData.UIData>{

    /**
     * Button and section lists stay null when their keys are missing.
     */
    public static class UIData extends BaseUIData {

        /**
         * 按钮列表
         */
        @JsonProperty(value = "BS")
        private List<ButtonInfo> buttonInfoList;
        /**
         * Item列表
         */
        @JsonProperty(value = "IS")
        private List<ItemInfo> itemInfoList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }
    }

    /**
     * Holds only JSON fields. The buttons' id and label values are taken as received.
     */
    public static class ButtonInfo implements Serializable{

        @JsonProperty(value = "EN")
        private boolean enable;
        @JsonProperty(value = "ID")
        private int id;
        @JsonProperty(value = "LB")
        private String label;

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
     * One report section. It appears to be drawn as a table, with subTitles as column headers,
     * itemBeans as rows and columnWidthRatioList as relative column widths.
     */
    public static class ItemInfo extends BaseItemInfo{

        /**
         * 标题
         */
        @JsonProperty(value = "LB")
        private String label;

        @JsonProperty(value = "SUBTITLE")
        private List<String> subTitles;

        @JsonProperty(value = "IS")
        private List<ISBean> itemBeans;

        /**
         * 列的比例
         */
        @JsonProperty(value = "WR")
        private List<Integer> columnWidthRatioList;

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public List<ISBean> getItemBeans() {
            return itemBeans;
        }

        public String getLabel() {
            return label;
        }

        public List<String> getSubTitles() {
            return subTitles;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setItemBeans(List<ISBean> itemBeans) {
            this.itemBeans = itemBeans;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSubTitles(List<String> subTitles) {
            this.subTitles = subTitles;
        }

        /**
         * One row. contentList holds the cell texts in column order, and id identifies the row.
         */
        public static class ISBean implements Serializable{
            @JsonProperty(value = "ID")
            private int id;

            @JsonProperty(value = "VA")
            private List<String> contentList;

            public List<String> getContentList() {
                return contentList;
            }

            public int getId() {
                return id;
            }

            public void setContentList(List<String> contentList) {
                this.contentList = contentList;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
