/*
 * Describes a coding screen exchanged as JSON: a list of items, each with label, status and type,
 * and a list of buttons. The screen data also holds a back-navigation flag, a cursor and column
 * width ratios. The classes only hold values; the defaults apply whenever the JSON leaves a key
 * out.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 车辆诊断之间数据格式
 */
public class DiagCodingData extends BaseDiagData<DiagCodingData.UIData>{
    public DiagCodingData() {

    }

    public static class UIData extends BaseUIData {
        /**
         * 所有内容项
         */
        @JsonProperty(value = "IS")
        private List<ItemInfo> itemInfoList;
        /**
         * 所有按钮项
         */
        @JsonProperty(value = "BS")
        private List<ButtonInfo> buttonInfoList;
        /**
         * 是否可以返回
         */
        @JsonProperty(value = "CBK")
        private boolean isCanGoBack = true;
        /**
         * 当前的游标
         */
        @JsonProperty(value = "CS")
        private long cursor = -1;

        /**
         * 列的比例，数量要和列数一致
         */
        @JsonProperty(value = "WR")
        private List<Integer> columnWidthRatioList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public long getCursor() {
            return cursor;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public boolean isCanGoBack() {
            return isCanGoBack;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setCanGoBack(boolean canGoBack) {
            isCanGoBack = canGoBack;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setCursor(long cursor) {
            this.cursor = cursor;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }
    }

    /**
     * Status, label and type are kept as raw strings; no value set is enforced here.
     */
    public static class ItemInfo extends BaseItemInfo{

        // status
        @JsonProperty(value = "STAT")
        private String status;

        @JsonProperty(value = "LB")
        private String label;

        @JsonProperty(value = "TYPE")
        private String type;

        public String getLabel() {
            return label;
        }

        public String getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Has the same shape and JSON keys as the button class in the report data, but is a separate
     * type.
     */
    public static class ButtonInfo implements Serializable{
        //按钮使能
        @JsonProperty(value = "EN")
        private boolean enable;
        //按钮ID
        @JsonProperty(value = "ID")
        private int id;
        //按钮显示内容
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
}
