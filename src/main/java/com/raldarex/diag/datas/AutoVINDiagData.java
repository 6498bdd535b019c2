package com.raldarex.diag.datas;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseUIData;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Payload for the automatic VIN screen ("AUTOVIN"): a status code and a message.
 */
public class AutoVINDiagData extends BaseDiagData<AutoVINDiagData.UIData> {
    public static class UIData extends BaseUIData {
        @JsonProperty("STAT")
        private int status;
        @JsonProperty("MSG")
        private String message;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
