/*
 * Wraps one data-stream item for the search page together with its selection flag and index.
 * isFilter decides whether the item matches a search text. Matching is a case-insensitive
 * substring test, first on the label and then on the pinyin.
 */
package com.raldarex.app.diag.beans;

import android.text.TextUtils;

import com.raldarex.diag.datas.DataStreamDiagData;

import filter.Filterable;

/**
 * 
 * @description:
 * 数据流搜索页面数据bean
 */
public class DataStreamSearchBean implements Filterable {
    /**
     * The data-stream entry that isFilter searches; it is null until setItemInfo is called.
     */
    private DataStreamDiagData.ItemInfo itemInfo;
    /** 是否选择 */
    private boolean isChose = false;
    /** 索引 */
    private int index = 0;
    /**
     * 
     * @return Returns the index.
     */
    public int getIndex() {
        return index;
    }
    /**
     * 
     * @return Returns the itemInfo.
     */
    public DataStreamDiagData.ItemInfo getItemInfo() {
        return itemInfo;
    }
    /**
     * 
     * @return Returns the isChose.
     */
    public boolean isChose() {
        return isChose;
    }

    @Override
    public boolean isFilter(String text) {
        new StringBuilder().append("isFilter: text = ").append(text).append(" , getItemInfo() = ").append(getItemInfo());
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return true;
        }
        if (getItemInfo().getLabel() != null && getItemInfo().getLabel().toLowerCase().contains(text.toLowerCase())) {
            return true;
        }
        if (getItemInfo().getPinYin().toLowerCase().contains(text.toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * 
     * @param isChose
     *            The isChose to set.
     */
    public void setChose(boolean isChose) {
        this.isChose = isChose;
    }
    /**
     * 
     * @param index
     *            The index to set.
     */
    public void setIndex(int index) {
        this.index = index;
    }
    /**
     * 
     * @param itemInfo
     *            The itemInfo to set.
     */
    public void setItemInfo(DataStreamDiagData.ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "DataStreamSearchBean{" +
                "itemInfo=" + itemInfo +
                ", isChose=" + isChose +
                ", index=" + index +
                '}';
    }
}
