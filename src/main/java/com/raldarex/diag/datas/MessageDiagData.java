/*
 * Holds a message screen: one text from "MSG" and a list of buttons, each with a label, an int id
 * and an enabled flag, parsed through Jackson 1.x. Both fields are null when their keys are
 * absent.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MessageDiagData extends BaseDiagData<MessageDiagData.UIData> {

    public static class UIData extends BaseUIData {
        @JsonProperty("MSG")
        private String message;
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public UIData() {
        }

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

    /**
     * A missing "ID" key leaves id at 0, so 0 cannot be told apart from an absent id.
     */
    public static class ButtonInfo implements Serializable {
        @JsonProperty("LB")
        private String label;
        @JsonProperty("ID")
        private int id;
        /**
         * A missing "EN" key leaves this false, so such a button reads as disabled.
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
