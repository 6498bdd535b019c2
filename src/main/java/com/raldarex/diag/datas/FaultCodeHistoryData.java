/*
 * Keeps a history as a list of systems, each holding entries with an id, a description and a
 * status, mapped to JSON keys through Jackson 1.x. addSystemItemInfo merges by system name. A new
 * system is appended, while an existing system has its entry list replaced, not extended. Unlike
 * the other data classes here, it does not extend BaseDiagData.
 */
package com.raldarex.diag.datas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class FaultCodeHistoryData implements Serializable {

    @JsonProperty("SYS_LIST")
    private List<SystemItemInfo> systemItemInfoList;

    public FaultCodeHistoryData() {
    }

    /**
     * Merge rule by example: with [A:{x}], adding A:{y} leaves [A:{y}], and adding B:{z} then
     * gives [A:{y}, B:{z}]. A null info is ignored.
     */
    public void addSystemItemInfo(SystemItemInfo info) {
        if (info == null) {
            return;
        }
        // The first add creates the list lazily. Until something is added or set,
        // getSystemItemInfoList returns null.
        if (systemItemInfoList == null) {
            systemItemInfoList = new ArrayList<>();
            systemItemInfoList.add(info);
            return;
        }

        for (SystemItemInfo itemInfo : systemItemInfoList) {
            // Stored entries with a null name never match. An incoming info whose name is null
            // also never matches, so it is always appended as a new entry.
            if (itemInfo != null && itemInfo.getSystemName() != null
                    && itemInfo.getSystemName().equals(info.getSystemName())) {

                // The existing entry object is kept and only its list reference is swapped. It now
                // shares that list with the incoming info.
                itemInfo.setItemList(info.getItemList());
                return;
            }
        }
        systemItemInfoList.add(info);
    }

    public List<SystemItemInfo> getSystemItemInfoList() {
        return systemItemInfoList;
    }

    public void setSystemItemInfoList(List<SystemItemInfo> systemItemInfoList) {
        this.systemItemInfoList = systemItemInfoList;
    }

    public static class SystemItemInfo implements Serializable {

        @JsonProperty("SYSN")
        private String systemName;
        @JsonProperty("IS")
        private List<ItemInfo> itemList;

        public SystemItemInfo() {
        }

        public List<ItemInfo> getItemList() {
            return itemList;
        }

        public String getSystemName() {
            return systemName;
        }

        public void setItemList(List<ItemInfo> itemList) {
            this.itemList = itemList;
        }

        public void setSystemName(String systemName) {
            this.systemName = systemName;
        }
    }

    public static class ItemInfo implements Serializable {
        @JsonProperty("DID")
        private String DTCId;
        @JsonProperty("DDE")
        private String desc;
        @JsonProperty("STAT")
        private String status;

        public ItemInfo() {
        }

        public String getDesc() {
            return desc;
        }

        public String getDTCId() {
            return DTCId;
        }

        public String getStatus() {
            return status;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDTCId(String DTCId) {
            this.DTCId = DTCId;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
