/*
 * Holds a selection screen parsed through Jackson 1.x: items with a label, the selected ids as a
 * list of longs and integer column width ratios. Which item each id refers to is not decided here.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MultiSelectDiagData extends BaseDiagData<MultiSelectDiagData.UIData> {

    public static class UIData extends BaseUIData {
        /**
         * Ids arrive as Long values from "Sel". The list is null when the key is absent, not an
         * empty list.
         */
        @JsonProperty("Sel")
        private List<Long> selectedIdList;
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("WR")
        private List<Integer> columnWidthRatioList;

        public UIData() {
        }

        public List<Integer> getColumnWidthRatioList() {
            return columnWidthRatioList;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public List<Long> getSelectedIdList() {
            return selectedIdList;
        }

        public void setColumnWidthRatioList(List<Integer> columnWidthRatioList) {
            this.columnWidthRatioList = columnWidthRatioList;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

        public void setSelectedIdList(List<Long> selectedIdList) {
            this.selectedIdList = selectedIdList;
        }
    }

    /**
     * Adds only a label to BaseItemInfo.
     */
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("LB")
        private String label;

        public ItemInfo() {
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
