/*
 * One software entry from a software-info reply; Jackson fills the name and numeric ID from
 * "software_name" and "software_id", and the class is Serializable so instances can go through
 * Java serialization.
 */
package com.raldarex.webservice.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class SoftwareInfoBean implements Serializable{

    /**
     * software_name	软件名称	string
     * software_id		软件ID	INT32
     */
    @JsonProperty("software_name")
    private String softwareName;

    /**
     * Documented as INT32 but held in a long, so any 32-bit value fits; a reply without the key
     * leaves it 0.
     */
    @JsonProperty("software_id")
    private long softwareID;

    public long getSoftwareID() {
        return softwareID;
    }

    public String getSoftwareName() {
        return softwareName;
    }

    public void setSoftwareID(long softwareID) {
        this.softwareID = softwareID;
    }

    public void setSoftwareName(String softwareName) {
        this.softwareName = softwareName;
    }

    @Override
    public String toString() {
        return "SoftwareInfoBean{" +
                "softwareName='" + softwareName + '\'' +
                ", softwareID=" + softwareID +
                '}';
    }
}
