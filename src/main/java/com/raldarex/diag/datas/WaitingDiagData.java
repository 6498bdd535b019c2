/*
 * Data model for a waiting screen: UIData carries a message and a list of buttons on top of the
 * BaseUIData header. Jackson maps it to short JSON keys, and BaseDiagData wraps it under "DATA".
 * The class has only accessors.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class WaitingDiagData extends BaseDiagData<WaitingDiagData.UIData> {

    /**
     * Button descriptor repeated per screen class; same ID, LB and EN keys as elsewhere.
     */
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

    /**
     * Either field stays null when its key (MSG or BS) is missing from the JSON.
     */
    public static class UIData extends BaseUIData {
        @JsonProperty("MSG")
        private String message;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public String getMessage() {
            return message;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
