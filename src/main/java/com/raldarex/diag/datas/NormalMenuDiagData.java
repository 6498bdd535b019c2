/*
 * Holds a menu screen parsed through Jackson 1.x: a title, labelled items, a cursor, column width
 * ratios and a help flag. Each item stores the pinyin of its label when the label is set. isFilter
 * then matches a search string against the label or that pinyin, which lets a list be narrowed by
 * typing.
 */
package com.raldarex.diag.datas;

import android.text.TextUtils;

import com.raldarex.common.utils.PinyinIndexUtils;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

import filter.Filterable;

public class NormalMenuDiagData extends BaseDiagData<NormalMenuDiagData.UIData> {

    public static class UIData extends BaseUIData {
        @JsonProperty("MT")
        private String menuTitle;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        /**
         * Starts at -1 so an absent "CS" key differs from a real 0. It is a long here, unlike the
         * int cursor in FreezeFrameDiagData.
         */
        @JsonProperty("CS")
        private long cursor = -1;
        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;
        @JsonProperty("HP")
        private boolean isHelpInfo;

        public UIData() {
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

        public String getMenuTitle() {
            return menuTitle;
        }

        public boolean isHelpInfo() {
            return isHelpInfo;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setCursor(long cursor) {
            this.cursor = cursor;
        }

        public void setHelpInfo(boolean helpInfo) {
            isHelpInfo = helpInfo;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

        public void setMenuTitle(String menuTitle) {
            this.menuTitle = menuTitle;
        }
    }

    public static class ItemInfo extends BaseItemInfo implements Filterable {
        @JsonProperty("LB")
        private String label;
        private String pinYin = "";

        public ItemInfo() {
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
            // The pinyin is recomputed on every call, with no empty check, so a null or empty
            // label goes straight to PinyinIndexUtils.
            this.pinYin = PinyinIndexUtils.getPinyin(this.label);
        }

        @Override
        public boolean isFilter(String filterStr) {
            // Only null or empty means no filter. A whitespace-only string such as " " is searched
            // literally, so it matches only labels or pinyin that contain a space.
            if (TextUtils.isEmpty(filterStr)) {
                return true;
            }
            // Both sides are lower-cased, so matching ignores case.
            String filter = filterStr.toLowerCase();
            if (label != null && label.toLowerCase().contains(filter)) {
                return true;
            }
            // The null check is needed because the result of getPinyin is stored exactly as
            // returned.
            return pinYin != null && pinYin.toLowerCase().contains(filter);
        }
    }

}
