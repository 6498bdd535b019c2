package com.raldarex.webservice.model;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * Result fields every SOAP method reply carries: a state flag and an error name (see the ERROR_*
 * names in BaseAction). Fields a reply adds that a bean does not know are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse implements Serializable {
    @JsonProperty("STATE")
    private boolean state;
    @JsonProperty("ERROR")
    private String error;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "BaseResponse{state=" + state + ", error='" + error + "'}";
    }
}
