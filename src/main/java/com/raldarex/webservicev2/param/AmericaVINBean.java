package com.raldarex.webservicev2.param;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply of the public US VIN decoder (DecodeVinExtended, JSON format): one result row per
 * decoded variable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AmericaVINBean implements Serializable {
    @JsonProperty("Count")
    private int count;
    @JsonProperty("Message")
    private String message;
    @JsonProperty("Results")
    private List<ResultsBean> results;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * The decoded vehicle as variable name to value, leaving out variables without a value;
     * null when the reply holds no value at all.
     */
    public static Map<String, String> productVehicleJson(AmericaVINBean bean) {
        if (bean == null || bean.results == null) {
            return null;
        }
        Map<String, String> vehicle = new LinkedHashMap<>();
        for (ResultsBean r : bean.results) {
            if (r != null && r.variable != null && r.value != null && !r.value.trim().isEmpty()) {
                vehicle.put(r.variable, r.value.trim());
            }
        }
        return vehicle.isEmpty() ? null : vehicle;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResultsBean implements Serializable {
        @JsonProperty("Variable")
        private String variable;
        @JsonProperty("Value")
        private String value;

        public String getVariable() {
            return variable;
        }

        public void setVariable(String variable) {
            this.variable = variable;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
