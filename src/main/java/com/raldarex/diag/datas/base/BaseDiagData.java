/*
 * JSON envelope shared by every incoming screen message: a JSON version, an STD version and the
 * screen payload under "DATA". Each screen class extends it with its own UIData type as T. The
 * helper getters reach into the payload for type, ids and heartbeat time and return null when no
 * payload is set, so callers need no separate null check.
 */
package com.raldarex.diag.datas.base;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BaseDiagData<T extends BaseUIData> implements Serializable {
    /**
     * Read from the "JVer" key.
     */
    @JsonProperty("JVer")
    private String jsonVersion;
    @JsonProperty("STDVer")
    private String STDVersion;
    @JsonProperty("DATA")
    private T mUIData;

    @JsonIgnore
    public Integer getHeartBeatTime() {
        if (mUIData == null) {
            return null;
        }
        return mUIData.getHeartBeatTime();
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    @JsonIgnore
    public String getSTDVersion() {
        return STDVersion;
    }

    /**
     * Annotated on the accessors as well as the field so both map to "DATA"; the subclass's choice
     * of T tells Jackson which UIData class to create.
     */
    @JsonProperty("DATA")
    public T getUIData() {
        return mUIData;
    }

    /**
     * Returns the payload's UT value, or null when there is no payload.
     */
    @JsonIgnore
    public String getUIDataType() {
        if (mUIData == null) {
            return null;
        }
        return mUIData.getUiType();
    }

    @JsonIgnore
    public String getUISubVisualId() {
        if (mUIData == null) {
            return null;
        }
        return mUIData.getSubVisualId();
    }

    @JsonIgnore
    public String getUIVisualId() {
        if (mUIData == null) {
            return null;
        }
        return mUIData.getVisualId();
    }

    public void setJsonVersion(String jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    @JsonIgnore
    public void setSTDVersion(String STDVersion) {
        this.STDVersion = STDVersion;
    }

    @JsonProperty("DATA")
    public void setUIData(T mUIData) {
        this.mUIData = mUIData;
    }

    /**
     * Appends the payload's own toString, so subclasses that override it show their full contents.
     */
    @Override
    public String toString() {
        return "BaseDiagData{" +
                "jsonVersion='" + jsonVersion + '\'' +
                ", STDVersion='" + STDVersion + '\'' +
                ", mUIData=" + mUIData +
                '}';
    }
}
