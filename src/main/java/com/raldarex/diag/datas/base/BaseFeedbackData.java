/*
 * Common part of an outgoing reply payload: UI type, visual id, optional sub visual id and an
 * action code. It goes under "DATA" in BaseReplyData, and newACKReplyData there fills it with
 * action 0. The class has only accessors.
 */
package com.raldarex.diag.datas.base;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class BaseFeedbackData implements Serializable {
    @JsonProperty("UT")
    private String uiType;
    @JsonProperty("VID")
    private String visualId;
    /**
     * Left out of the written JSON when null, so a reply without a sub id has no "SVID" key.
     */
    @JsonProperty("SVID")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private String subVisualId;
    /**
     * An int, so an unset action is 0, the same value newACKReplyData sets on purpose.
     */
    @JsonProperty("ACT")
    private int action;

    public int getAction() {
        return action;
    }

    public String getSubVisualId() {
        return subVisualId;
    }

    public String getUiType() {
        return uiType;
    }

    public String getVisualId() {
        return visualId;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setSubVisualId(String subVisualId) {
        this.subVisualId = subVisualId;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setVisualId(String visualId) {
        this.visualId = visualId;
    }

    @Override
    public String toString() {
        return "BaseFeedbackData{" +
                "uiType='" + uiType + '\'' +
                ", visualId='" + visualId + '\'' +
                ", subVisualId='" + subVisualId + '\'' +
                ", action=" + action +
                '}';
    }
}
