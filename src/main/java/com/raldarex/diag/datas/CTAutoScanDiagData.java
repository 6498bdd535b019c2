/*
 * Holds the JSON result of a monitored auto scan. UIData has a label, an optional status and
 * system type, and a list of ItemInfo rows, each with its own DTCItemInfo list under IES. Two
 * fields are marked @JsonIgnore, systemID on a DTC entry and isExpand on a row, so they exist only
 * in memory and change only through their setters, never from the JSON. All three nested classes
 * override toString, and nested lists print through their elements' own toString, so one call on
 * UIData dumps every row and DTC entry.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 监听自动扫描结果数据
 */

public class CTAutoScanDiagData extends BaseDiagData<CTAutoScanDiagData.UIData> {

    /**
     * Adds the FFE and HP flags to the DID, STAT and DDE keys; both are primitive booleans, so
     * each is false when its key is absent.
     */
    public static class DTCItemInfo implements Serializable {

        @JsonProperty("DID") private String id;
        @JsonProperty("STAT") private String status;
        @JsonProperty("DDE") private String desc;
        @JsonProperty("FFE") private boolean freezeFrameExist;
        @JsonProperty("HP") private boolean help;

        @JsonIgnore
        private long systemID;

        public String getDesc() {
            return desc;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public long getSystemID() {
            return systemID;
        }

        public boolean isFreezeFrameExist() {
            return freezeFrameExist;
        }

        public boolean isHelp() {
            return help;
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

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSystemID(long systemID) {
            this.systemID = systemID;
        }

        @Override
        public String toString() {
            return "DTCItemInfo{" +
                    "id='" + id + '\'' +
                    ", status='" + status + '\'' +
                    ", desc='" + desc + '\'' +
                    ", help=" + help +
                    ", freezeFrameExist=" + freezeFrameExist +
                    ", systemID=" + systemID +
                    '}';
        }
    }

    /**
     * 监听自动扫描的结果数项信息
     */
    public static class ItemInfo extends BaseItemInfo {

        @JsonProperty("LB") private String label;
        @JsonProperty("VA") private String value;
        //系统id
        @JsonProperty("SystemType") private int systemType;
        /**
         * STAT is an int here but a String in DTCItemInfo, so the same key name holds different
         * types at the two levels.
         */
        @JsonProperty("STAT") private int scanStatus;
        @JsonProperty("IES") private List<DTCItemInfo> mDTCItemInfoList;

        /**
         * Excluded from JSON, so isExpand is false on every newly deserialized row and changes
         * only through setExpand.
         */
        @JsonIgnore
        private boolean isExpand;

        public List<DTCItemInfo> getDTCItemInfoList() {
            return mDTCItemInfoList;
        }

        public String getLabel() {
            return label;
        }

        public int getScanStatus() {
            return scanStatus;
        }

        public int getSystemType() {
            return systemType;
        }

        public String getValue() {
            return value;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setDTCItemInfoList(List<DTCItemInfo> DTCItemInfoList) {
            mDTCItemInfoList = DTCItemInfoList;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setScanStatus(int scanStatus) {
            this.scanStatus = scanStatus;
        }

        public void setSystemType(int systemType) {
            this.systemType = systemType;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // Prints the DTC list through DTCItemInfo.toString and quotes systemType even though
            // it is an int; for example, label "ABS", null value, systemType 3, scanStatus 1 and
            // an empty list give ItemInfo{label='ABS', value='null', systemType='3', scanStatus=1,
            // mDTCItemInfoList=[], isExpand=false}.
            return "ItemInfo{" +
                    "label='" + label + '\'' +
                    ", value='" + value + '\'' +
                    ", systemType='" + systemType + '\'' +
                    ", scanStatus=" + scanStatus +
                    ", mDTCItemInfoList=" + mDTCItemInfoList +
                    ", isExpand=" + isExpand +
                    '}';
        }
    }

    /**
     * UI数据
     */
    public static class UIData extends BaseUIData {

        @JsonProperty("LB") private String label;
        /**
         * Both Integer fields are boxed and marked NON_NULL, so a null status or system type is
         * left out of serialized JSON rather than written as null.
         */
        @JsonProperty("STAT") @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL) private Integer status;
        @JsonProperty("SystemType") @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL) private Integer systemType;
        @JsonProperty("IS") private List<ItemInfo> itemInfoList;

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public String getLabel() {
            return label;
        }

        public Integer getStatus() {
            return status;
        }

        /**
         * May return null when SystemType was absent, so a caller that unboxes it to an int needs
         * a null check first.
         */
        public Integer getSystemType() {
            return systemType;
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

        public void setSystemType(Integer systemType) {
            this.systemType = systemType;
        }

        @Override
        public String toString() {
            // Prints systemType first and each item through ItemInfo.toString; null fields print
            // as null.
            return "UIData{" +
                    "systemType=" + systemType +
                    ", label='" + label + '\'' +
                    ", itemInfoList=" + itemInfoList +
                    ", status=" + status +
                    '}';
        }
    }

}
