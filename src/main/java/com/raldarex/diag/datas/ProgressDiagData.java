/*
 * Describes a progress screen: UIData carries a prompt text, a current progress count and a
 * maximum, mapped to the JSON keys "PT", "PG" and "MAV".
 */
package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProgressDiagData extends BaseDiagData<ProgressDiagData.UIData> {
    public static class UIData extends BaseUIData {

        @JsonProperty("PT")
        private String prompt;
        /**
         * Nothing here keeps progress within 0..maxValue, and both start at 0 when their keys are
         * absent.
         */
        @JsonProperty("PG")
        private int progress;
        @JsonProperty("MAV")
        private int maxValue;

        public int getMaxValue() {
            return maxValue;
        }

        public int getProgress() {
            return progress;
        }

        public String getPrompt() {
            return prompt;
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
}
