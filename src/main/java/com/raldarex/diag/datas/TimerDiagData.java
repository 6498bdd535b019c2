package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Payload for a timer screen ("TM"): a message and the time left to show.
 */
public class TimerDiagData extends BaseDiagData<TimerDiagData.UIData> {
    public static class UIData extends BaseUIData {
        @JsonProperty("MSG")
        private String message;
        @JsonProperty("TIME")
        private long time;

        public String getMessage() {
            return message;
        }

        public long getTime() {
            return time;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
