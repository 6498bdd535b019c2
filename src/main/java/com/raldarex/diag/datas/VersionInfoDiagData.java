/*
 * Data model for a version information table, mapped to JSON by codehaus Jackson and wrapped in
 * BaseDiagData under "DATA". UIData holds column width ratios, table rows as ItemInfo, buttons, a
 * save-button flag and a cursor. ItemInfo is also an Android Parcelable: writeToParcel writes the
 * id through BaseItemInfo and then label and values, and the Parcel constructor reads them back in
 * that same order. A row can therefore be passed between Android components as well as parsed from
 * JSON.
 */
package com.raldarex.diag.datas;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class VersionInfoDiagData extends BaseDiagData<VersionInfoDiagData.UIData> {

    /**
     * Button descriptor with the same ID, LB and EN keys used on the other screens.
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
     * One table row: a label plus a list of value strings, with the row id inherited from
     * BaseItemInfo.
     */
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        /**
         * Taken from the "VA" array; a row with three values has three strings here, in the order
         * sent.
         */
        @JsonProperty("VA")
        private List<String> valueList;

        public String getLabel() {
            return label;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValueList(List<String> valueList) {
            this.valueList = valueList;
        }

        /**
         * A no-argument constructor is needed because Jackson builds rows with it before filling
         * the fields.
         */
        public ItemInfo() {
        }

        /**
         * The super call must come first so the id leads the parcel; the Parcel constructor relies
         * on this exact order of id, label, then value list.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(label);
            dest.writeStringList(valueList);
        }

        /**
         * Mirrors writeToParcel step by step; changing the order in one without the other shifts
         * every later read.
         */
        public ItemInfo(Parcel in) {
            super(in);
            label = in.readString();
            // Gives back a new ArrayList, or null when a null list was written.
            valueList = in.createStringArrayList();
        }

        /**
         * Declared here to hide BaseItemInfo.CREATOR, so unparceling by ItemInfo's creator yields
         * ItemInfo rows with label and values instead of bare BaseItemInfo objects.
         */
        public static final Parcelable.Creator<ItemInfo> CREATOR = new Parcelable.Creator<ItemInfo>() {
            @Override
            public ItemInfo createFromParcel(Parcel source) {
                return new ItemInfo(source);
            }

            @Override
            public ItemInfo[] newArray(int size) {
                return new ItemInfo[size];
            }
        };
    }

    public static class UIData extends BaseUIData {
        /**
         * Integer ratios read from the "WR" array, kept in order.
         */
        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;
        /**
         * Defaults to false when "SSB" is absent.
         */
        @JsonProperty("SSB")
        private boolean isShowSaveButton;
        /**
         * Stays -1 when the JSON has no "CS" key; any value sent replaces it.
         */
        @JsonProperty("CS")
        private long cursor=-1;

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
    }
}
