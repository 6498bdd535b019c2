/*
 * Holds a screen of items plus a list of buttons, parsed through Jackson 1.x. Each item is a file
 * path with a prompt text. Each button has a label, an int id and an enabled flag. These are plain
 * holders that neither load the file nor act on the buttons.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseItemInfo;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class GuidePictureDiagData extends BaseDiagData<GuidePictureDiagData.UIData> {

    public static class UIData extends BaseUIData {
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public UIData() {
        }

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }
    }

    public static class ItemInfo extends BaseItemInfo {
        /**
         * Stored as given; nothing here checks that the path exists or can be opened.
         */
        @JsonProperty("FP")
        private String filePath;
        @JsonProperty("PT")
        private String prompt;

        public ItemInfo() {
        }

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

    /**
     * Same fields and JSON keys as MessageDiagData.ButtonInfo, but a separate class, so lists of
     * the two are not interchangeable.
     */
    public static class ButtonInfo implements Serializable {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("ID")
        private int id;
        /**
         * False when "EN" is absent, so a button without the key reads as disabled.
         */
        @JsonProperty("EN")
        private boolean enable;

        public ButtonInfo() {
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
