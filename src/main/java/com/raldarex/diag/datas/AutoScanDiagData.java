/*
 * Holds the JSON result of an auto scan. UIData has a label, an optional status, two counters, a
 * cursor and a list of ItemInfo rows, and each row can carry its own list of DTCItemInfo entries
 * under IES. ItemInfoCompare shares the label, value and status keys but keeps three separate DTC
 * lists (new, cleared and remaining), which callers fill through its setters; nothing here
 * computes them. The STAT key has a different type at each level: a String in DTCItemInfo, an int
 * in the item classes and a nullable Integer in UIData. All classes are Jackson-bound beans with
 * no logic beyond field access.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Global Auto Scan result data.
 */

public class AutoScanDiagData extends BaseDiagData<AutoScanDiagData.UIData> {

    /**
     * One DTC entry with DID, STAT and DDE keys, each kept as a String with no parsing.
     */
    public static class DTCItemInfo implements Serializable {

        @JsonProperty("DID") private String id;
        @JsonProperty("STAT") private String status;
        @JsonProperty("DDE") private String desc;

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Global Auto Scan Diag Data UI Item Info.
     */
    public static class ItemInfo extends BaseItemInfo {

        @JsonProperty("LB")
        private String label;
        @JsonProperty("VA")
        private String value;
        /**
         * STAT here is an int, unlike the String status in DTCItemInfo, and it is 0 when the key
         * is absent.
         */
        @JsonProperty("STAT")
        private int scanStatus;
        /**
         * The field name has an m prefix, but its accessors are getDTCItemInfoList and
         * setDTCItemInfoList, and the setter stores the list as given; it is null when IES is
         * missing.
         */
        @JsonProperty("IES")
        private List<DTCItemInfo> mDTCItemInfoList;

        public List<DTCItemInfo> getDTCItemInfoList() {
            return mDTCItemInfoList;
        }

        public String getLabel() {
            return label;
        }

        public int getScanStatus() {
            return scanStatus;
        }

        public String getValue() {
            return value;
        }

        public void setDTCItemInfoList(List<DTCItemInfo> DTCItemInfoList) {
            mDTCItemInfoList = DTCItemInfoList;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setScanStatus(int scanStatus) {
            this.scanStatus = scanStatus;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Uses the same LB, VA and STAT keys as ItemInfo, but splits the DTCs into three lists instead
     * of one IES list.
     */
    public static class ItemInfoCompare extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("VA")
        private String value;
        @JsonProperty("STAT")
        private int scanStatus;
        private List<DTCItemInfo> mNewDTCItemInfoList;
        private List<DTCItemInfo> mClearedDTCItemInfoList;
        private List<DTCItemInfo> mRemainingDTCItemInfoList;

        public String getLabel() {
            return label;
        }

        public int getScanStatus() {
            return scanStatus;
        }

        public String getValue() {
            return value;
        }

        public List<DTCItemInfo> getmClearedDTCItemInfoList() {
            return mClearedDTCItemInfoList;
        }

        public List<DTCItemInfo> getmNewDTCItemInfoList() {
            return mNewDTCItemInfoList;
        }

        public List<DTCItemInfo> getmRemainingDTCItemInfoList() {
            return mRemainingDTCItemInfoList;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setScanStatus(int scanStatus) {
            this.scanStatus = scanStatus;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setmClearedDTCItemInfoList(List<DTCItemInfo> mClearedDTCItemInfoList) {
            this.mClearedDTCItemInfoList = mClearedDTCItemInfoList;
        }

        public void setmNewDTCItemInfoList(List<DTCItemInfo> mNewDTCItemInfoList) {
            this.mNewDTCItemInfoList = mNewDTCItemInfoList;
        }

        public void setmRemainingDTCItemInfoList(List<DTCItemInfo> mRemainingDTCItemInfoList) {
            this.mRemainingDTCItemInfoList = mRemainingDTCItemInfoList;
        }
    }

    /**
     * Global Auto Scan Diag Data UI Data.
     */
    public static class UIData extends BaseUIData {

        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("LB")
        private String label;
        /**
         * The status is boxed so a missing value stays null, and with NON_NULL a null status is
         * left out of serialized JSON instead of being written as a null STAT.
         */
        @JsonProperty("STAT")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private Integer status;
        /**
         * CNT and IDX are plain ints that are 0 when absent, and nothing here checks one against
         * the other.
         */
        @JsonProperty("CNT")
        private int totalCount;
        @JsonProperty("IDX")
        private int currentIndex;
        /**
         * The cursor starts at -1, so a message without CS leaves it at -1, unlike DTCDiagData's
         * cursor, which starts at 0.
         */
        @JsonProperty("CS")
        private long cursor = -1;

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public long getCursor() {
            return cursor;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public String getLabel() {
            return label;
        }

        /**
         * May return null, so unboxing it to an int without a null check throws a
         * NullPointerException.
         */
        public Integer getStatus() {
            return status;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setCurrentIndex(int currentIndex) {
            this.currentIndex = currentIndex;
        }

        public void setCursor(long cursor) {
            this.cursor = cursor;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

    }

}
