/*
 * Describes a topology view: UIData holds a path string, a cursor, a total count and current
 * index, a label, an optional status and a list of ItemInfo. Each ItemInfo carries a label, a
 * value, an "SID" identifier, a simple name, an int status and a nested list of DTCItemInfo, and
 * each DTCItemInfo carries an id, a status text and a description. Jackson builds this two-level
 * tree from the keys on the fields. "STAT" appears at all three levels with a different Java type
 * each time: a nullable Integer, an int and a String.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class TopologyCombineData extends BaseDiagData<TopologyCombineData.UIData> {
    public static class UIData extends BaseUIData {

        @JsonProperty("TOP_PATH")
        private String path;
        /**
         * Starts at -1, so an absent "CS" leaves -1, as in OBDVehicleInfoDiagData.
         */
        @JsonProperty("CS")
        private long cursor = -1;
        /**
         * totalCount and currentIndex are independent ints; nothing ties them to the size of
         * itemInfoList or keeps currentIndex below totalCount, so indexing the list with
         * currentIndex needs a bounds check.
         */
        @JsonProperty("CNT")
        private int totalCount;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("IDX")
        private int currentIndex;
        @JsonProperty("LB")
        private String label;
        /**
         * An Integer rather than an int so it can be null; with NON_NULL the key is left out of
         * the output when unset, while ItemInfo's int status is always written.
         */
        @JsonProperty("STAT")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private Integer status;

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

        public String getPath() {
            return path;
        }

        public Integer getStatus() {
            return status;
        }

        public int getTotalCount() {
            return totalCount;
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

        public void setPath(String path) {
            this.path = path;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        @Override
        public String toString() {
            return "UIData{" +
                    "totalCount=" + totalCount +
                    ", currentIndex=" + currentIndex +
                    ", label='" + label + '\'' +
                    ", path='" + path + '\'' +
                    ", cursor=" + cursor +
                    ", status=" + status +
                    ", itemInfoList=" + itemInfoList +
                    '}';
        }
    }

    public static class ItemInfo extends BaseItemInfo {
        /**
         * 标签
         */
        @JsonProperty("LB")
        private String label;

        /**
         * 值
         */
        @JsonProperty("VA")
        private String value;

        /**
         * 标识
         */
        @JsonProperty("SID")
        private String systemID;

        /**
         * 状态
         */
        @JsonProperty("STAT")
        private int status;

        /**
         * 子节点列表
         */
        @JsonProperty("IES")
        private List<DTCItemInfo> mDTCItemInfoList;

        @JsonProperty("SYS_SIMPLE_NAME")
        private String systemName;

        /**
         * The getter and setter use the name DTCItemInfoList while the field is mDTCItemInfoList;
         * the "IES" annotation on the field sets its JSON name.
         */
        public List<DTCItemInfo> getDTCItemInfoList() {
            return mDTCItemInfoList;
        }

        public String getLabel() {
            return label;
        }

        public int getStatus() {
            return status;
        }

        public String getSystemID() {
            return systemID;
        }

        public String getSystemName() {
            return systemName;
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

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSystemID(String systemID) {
            this.systemID = systemID;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Each DTCItemInfo prints through its own toString, so printing a whole UIData expands
         * every level of the tree.
         */
        @Override
        public String toString() {
            return "ItemInfo{" +
                    "label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", systemID='" + systemID + '\'' +
                    ", status=" + status +
                    ", mDTCItemInfoList=" + mDTCItemInfoList +
                    '}';
        }
    }

    /**
     * Keeps id, status and description all as strings, so its "STAT" is text while ItemInfo's
     * "STAT" is an int; the shared key name does not mean a shared JSON type.
     */
    public static class DTCItemInfo implements Serializable {
        /**
         * 标识
         */
        @JsonProperty("DID")
        private String id;

        /**
         * 状态
         */
        @JsonProperty("STAT")
        private String status;

        /**
         * 描述
         */
        @JsonProperty("DDE")
        private String desc;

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

        @Override
        public String toString() {
            return "DTCItemInfo{" +
                    "id='" + id + '\'' +
                    ", status='" + status + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
