package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Payload for the TPMS quick-entry home ("TPMSQUICKENTER"): labelled rows and the buttons under
 * them.
 */
public class TpmsNewHomeData extends BaseDiagData<TpmsNewHomeData.UIData> {
    public static class UIData extends BaseUIData {
        @JsonProperty("IS")
        private List<ItemInfo> itemInfoList;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public List<ItemInfo> getItemInfoList() {
            return itemInfoList;
        }

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public void setItemInfoList(List<ItemInfo> itemInfoList) {
            this.itemInfoList = itemInfoList;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }
    }

    public static class ItemInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("VA")
        private String value;
        @JsonProperty("EN")
        private boolean enable;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    public static class ButtonInfo implements Serializable {
        @JsonProperty("ID")
        private int id;
        @JsonProperty("LB")
        private String label;
        @JsonProperty("EN")
        private boolean enable;

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
