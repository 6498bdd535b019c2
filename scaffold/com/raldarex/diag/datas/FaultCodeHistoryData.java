package com.raldarex.diag.datas;

import java.io.Serializable;
import java.util.List;

/** Scaffold twin of pending/com/raldarex/diag/datas/FaultCodeHistoryData.java (part P5): signatures only. */
public class FaultCodeHistoryData implements Serializable {
    public List<SystemItemInfo> getSystemItemInfoList() { return null; }

    public static class SystemItemInfo implements Serializable {
        public List<Object> getItemList() { return null; }
    }
}
