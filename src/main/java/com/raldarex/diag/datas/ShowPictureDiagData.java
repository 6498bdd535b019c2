/*
 * Describes a picture screen: UIData holds a list of ItemInfo under the JSON key "IS", each
 * pairing a file path ("FP") with a prompt ("PT"). Only accessors are present, and the classes
 * keep what they are given.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class ShowPictureDiagData extends BaseDiagData<ShowPictureDiagData.UIData> {
    public static class ItemInfo extends BaseItemInfo {
        @JsonProperty("FP")
        private String filePath;
        @JsonProperty("PT")
        private String prompt;

        public String getFilePath() {
            return filePath;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }

    public static class UIData extends BaseUIData {

        /**
         * Stored by reference and null when "IS" is absent from the JSON, so code iterating it
         * needs a null check.
         */
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }
    }
}
