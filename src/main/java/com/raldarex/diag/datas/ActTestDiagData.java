/*
 * Models the JSON result of an action test command as Jackson-bound beans. The outer class sets
 * its base's type parameter to the nested UIData, which holds the column width ratios, a list of
 * ItemInfo rows, a list of ButtonInfo entries, three flags and a cursor. Each field is tied to a
 * short JSON key by @JsonProperty, so renaming a Java field leaves the wire format unchanged, but
 * editing a key string changes it. The beans hold no logic: getters and setters only read and
 * write fields, and lists are stored and returned as the same instances.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Global Act Test Command return data.
 */

public class ActTestDiagData extends BaseDiagData<ActTestDiagData.UIData> {

    /**
     * Button component information.
     */
    public static class ButtonInfo implements Serializable {

        /**
         * Button component id.
         */
        @JsonProperty("ID") private int id;
        /**
         * Button component label.
         */
        @JsonProperty("LB") private String label;
        /**
         * Button component enable.
         */
        @JsonProperty("EN") private boolean enable;

        /**
         * The int id comes from the ID key, and a message without ID leaves it at 0 because the
         * field has no initializer.
         */
        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Reads the EN key, and it is false when the key is absent because the field has no
         * initializer.
         */
        public boolean isEnable() {
            return enable;
        }

        /**
         * None of these setters checks its argument, so a null label or any int id is stored as
         * given.
         */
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
     * Act Test Command return item information.
     */
    public static class ItemInfo extends BaseItemInfo {
        /**
         * Act Test Command return item label.
         */
        @JsonProperty("LB") private String label;
        /**
         * Act Test Command return item value.
         */
        @JsonProperty("VA") private String value;
        /**
         * Act Test Command return item unit.
         */
        @JsonProperty("UNT") private String unit;

        /**
         * ItemInfo adds label, value and unit to BaseItemInfo, all held as Strings, so this class
         * never parses or converts a value.
         */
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
            // Builds a debug string of the three text fields, and a null prints as the word null;
            // for example, label "Speed", value null and unit "rpm" give ItemInfo{label='Speed',
            // value='null', unit='rpm'}.
            return "ItemInfo{" +
                    "label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", unit='" + unit + '\'' +
                    '}';
        }
    }

    /**
     * Act Test Command return ui data.
     */
    public static class UIData extends BaseUIData {
        /**
         * Act Test Command return list of column width ratio.
         */
        @JsonProperty("WR") private List<Integer> columnWidthRatioList;
        /**
         * Act Test Command return button information.
         */
        @JsonProperty("BS") private List<ButtonInfo> buttonInfoList;
        /**
         * Act Test Command return list of item information.
         */
        @JsonProperty("IS") private List<ItemInfo> itemInfoList;
        /**
         * First row is locked or not.
         */
        @JsonProperty("FRL") private boolean isFirstRowLock = true;
        /**
         * Enable user go back or not.
         */
        @JsonProperty("CBK") private boolean isCanGoBack = true;
        /**
         * Clear item list or not.
         */
        @JsonProperty("CI") private boolean isClearItems = false;

        /**
         * The CS key starts at -1, so a message without CS leaves the cursor at -1 rather than 0.
         */
        @JsonProperty("CS")
        private long cursor = -1;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        /**
         * Returns the WR ratios as the same list that was deserialized or set, not a copy, so
         * changes made through it show up here too.
         */
        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public long getCursor() {
            return cursor;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        /**
         * isCanGoBack and isFirstRowLock start as true and isClearItems as false, so each keeps
         * that value when its key (CBK, FRL or CI) is missing from the JSON.
         */
        public boolean isCanGoBack() {
            return isCanGoBack;
        }

        public boolean isClearItems() {
            return isClearItems;
        }

        public boolean isFirstRowLock() {
            return isFirstRowLock;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setCanGoBack(boolean canGoBack) {
            isCanGoBack = canGoBack;
        }

        public void setClearItems(boolean clearItems) {
            isClearItems = clearItems;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        /**
         * Accepts any long, including negative values; -1 is the value the field starts with.
         */
        public void setCursor(long cursor) {
            this.cursor = cursor;
        }

        public void setFirstRowLock(boolean firstRowLock) {
            isFirstRowLock = firstRowLock;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

    }

}
