/*
 * Wraps a software-info reply, mapping its "SOFTWARE_INFO" array to SoftwareInfoBean items on top
 * of the fields inherited from BaseResponse.
 */
package com.raldarex.webservice.model;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class SoftwareInfoResponse extends BaseResponse {
    /**
     * Stays null when the key is absent, so check before looping.
     */
    @JsonProperty("SOFTWARE_INFO")
    private List<SoftwareInfoBean> softwareInfo;

    public List<SoftwareInfoBean> getSoftwareInfo() {
        return softwareInfo;
    }

    public void setSoftwareInfo(List<SoftwareInfoBean> softwareInfo) {
        this.softwareInfo = softwareInfo;
    }

    @Override
    public String toString() {
        return "SoftwareInfoResponse{" +
                "softwareInfo=" + softwareInfo +
                '}';
    }

}
