/*
 * Describes a progress screen that also carries buttons: UIData holds a prompt, a progress count
 * and a maximum under the same keys "PT", "PG" and "MAV" as ProgressDiagData, plus a ButtonInfo
 * list under "BS". Its ButtonInfo is a separate nested type that matches
 * OBDVehicleInfoDiagData.ButtonInfo field for field and key for key, but has no toString override.
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TPMSProgressDiagData extends BaseDiagData<TPMSProgressDiagData.UIData> {

    public static class UIData extends BaseUIData {

        @JsonProperty("PT")
        private String prompt;
        @JsonProperty("PG")
        private int progress;
        @JsonProperty("MAV")
        private int maxValue;
        /**
         * Stored by reference and null when "BS" is absent. Printing this UIData or a ButtonInfo
         * gives Object's default class@hash form, since neither overrides toString.
         */
        @JsonProperty("BS")
        private List<ButtonInfo> buttonInfoList;

        public List<ButtonInfo> getButtonInfoList() {
            return buttonInfoList;
        }

        public int getMaxValue() {
            return maxValue;
        }

        public int getProgress() {
            return progress;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setButtonInfoList(List<ButtonInfo> buttonInfoList) {
            this.buttonInfoList = buttonInfoList;
        }

        public void setMaxValue(int maxValue) {
            this.maxValue = maxValue;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }

    /**
     * A new instance has id 0 and enable false, so a button whose JSON lacks "EN" comes out
     * disabled.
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
}
