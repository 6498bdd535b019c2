/*
 * Carries one table-style diagnostic screen as JSON-mapped beans: UIData holds column width
 * ratios, rows of ItemInfo and a row of ButtonInfo, plus a save-button flag and a cursor.
 * Jackson's codehaus annotations map each private field to a short key, so the JSON names, not the
 * Java names, set the wire format. The three nested types hold no logic beyond accessors and
 * toString and share no state, and UIData keeps whatever lists it is handed.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class OBDVehicleInfoDiagData extends BaseDiagData<OBDVehicleInfoDiagData.UIData> {

    public static class UIData extends BaseUIData {

        /**
         * Column width ratios under "WR", kept as given with no check against the number of
         * columns or the row data.
         */
        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;
        @JsonProperty("SSB")
        private boolean isShowSaveButton;
        /**
         * Starts at -1, so when the incoming JSON has no "CS" key Jackson leaves this value in
         * place and getCursor reports -1 rather than 0.
         */
        @JsonProperty("CS")
        private long cursor = -1;

        /**
         * Getters here return the stored references, not copies, so a caller that edits a returned
         * list changes this UIData too.
         */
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

        public boolean isShowSaveButton() {
            return isShowSaveButton;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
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

        public void setShowSaveButton(boolean showSaveButton) {
            isShowSaveButton = showSaveButton;
        }

        /**
         * Lists print through their own toString, so nested ItemInfo and ButtonInfo entries appear
         * via their overrides, and a null list prints as "null".
         */
        @Override
        public String toString() {
            return "UIData{" +
                    "columnWidthRatioList=" + columnWidthRatioList +
                    ", itemInfoList=" + itemInfoList +
                    ", buttonInfoList=" + buttonInfoList +
                    ", isShowSaveButton=" + isShowSaveButton +
                    ", cursor=" + cursor +
                    '}';
        }
    }

    /**
     * One table row, its label under "LB" and its value text under "VA", the same keys the row
     * types in the sibling data classes use.
     */
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        /**
         * A single String under "VA", read and written as is; no parsing into separate values
         * happens here.
         */
        @JsonProperty("VA")
        private String valueList;

        public String getLabel() {
            return label;
        }

        public String getValueList() {
            return valueList;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValueList(String valueList) {
            this.valueList = valueList;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "label='" + label + '\'' +
                    ", valueList=" + valueList +
                    '}';
        }
    }

    /**
     * Serializable, and all three of its fields are of serializable types. A new instance has
     * enable false, so a button read from JSON without "EN" comes out disabled.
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

        @Override
        public String toString() {
            return "ButtonInfo{" +
                    "id=" + id +
                    ", label='" + label + '\'' +
                    ", enable=" + enable +
                    '}';
        }
    }
}
