/*
 * Holds the JSON result of reading DTCs. UIData carries a list of ItemInfo entries under IS,
 * column width ratios under WR, an ECD flag and a cursor. Each ItemInfo is one entry with DID,
 * STAT and DDE strings plus FFE and HP flags. Fields map to short JSON keys by @JsonProperty, and
 * the classes hold no logic beyond field access.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Global DTC result data.
 */

public class DTCDiagData extends BaseDiagData<DTCDiagData.UIData> {

    public static class ItemInfo extends BaseItemInfo {

        @JsonProperty("DID")
        private String DTCId;
        @JsonProperty("STAT")
        private String status;
        @JsonProperty("DDE")
        private String desc;
        /**
         * FFE and HP are primitive booleans, so each is false when its key is missing.
         */
        @JsonProperty("FFE")
        private boolean freezeFrameExist;
        @JsonProperty("HP")
        private boolean help;

        @JsonIgnore
        public String getDTCId() {
            return DTCId;
        }

        public String getDesc() {
            return desc;
        }

        public String getStatus() {
            return status;
        }

        public boolean isFreezeFrameExist() {
            return freezeFrameExist;
        }

        public boolean isHelp() {
            return help;
        }

        @JsonIgnore
        public void setDTCId(String DTCId) {
            this.DTCId = DTCId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFreezeFrameExist(boolean freezeFrameExist) {
            this.freezeFrameExist = freezeFrameExist;
        }

        public void setHelp(boolean help) {
            this.help = help;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }

    /**
     * Global DTC Result UI Data.
     */
    public static class UIData extends BaseUIData {

        @JsonProperty("IS") private List<ItemInfo> itemInfoList;
        @JsonProperty("WR") private List<Integer> columnWidthRatioList;
        /**
         * The ECD key is false when absent, because the field has no initializer.
         */
        @JsonProperty("ECD") private boolean enableClearDTC;

        /**
         * Unlike the cursors in ActTestDiagData and AutoScanDiagData, which start at -1, this one
         * has no initializer and starts at 0, so a message without CS looks the same as one that
         * sends CS 0.
         */
        @JsonProperty("CS") private long cursor;

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public long getCursor() {
            return cursor;
        }

        /**
         * Returns null when the IS key is missing; otherwise it returns the same list instance
         * that was set or deserialized, not a copy.
         */
        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public boolean isEnableClearDTC() {
            return enableClearDTC;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setCursor(long cursor) {
            this.cursor = cursor;
        }

        public void setEnableClearDTC(boolean enableClearDTC) {
            this.enableClearDTC = enableClearDTC;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

    }

}
