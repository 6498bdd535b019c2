package com.raldarex.webservicev2.response;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of the workshop-system list: one entry per system the account may send reports to.
 */
public class WMSListData implements Serializable {
    private List<WMSItem> wmsLists;

    public List<WMSItem> getWmsLists() {
        return wmsLists;
    }

    public void setWmsLists(List<WMSItem> wmsLists) {
        this.wmsLists = wmsLists;
    }

    public static class WMSItem implements Serializable {
        private long id;
        private String name;
        private String methodName;

        public long getId() { return id; }
        public void setId(long id) { this.id = id; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getMethodName() { return methodName; }
        public void setMethodName(String methodName) { this.methodName = methodName; }
    }
}
