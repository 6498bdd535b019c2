/*
 * Header fields shared by every incoming screen payload: UI type, visual id, optional sub visual
 * id, title, a waiting-for-user flag and a heartbeat time. Each screen's UIData extends this
 * class, and BaseDiagData's helper getters read the type, ids and heartbeat through it. The class
 * holds only accessors and a log string.
 */
package com.raldarex.diag.datas.base;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class BaseUIData implements Serializable {
    @JsonProperty("UT")
    private String uiType;
    @JsonProperty("VID")
    private String visualId;
    /**
     * SVID and TT are left out of written JSON when null.
     */
    @JsonProperty("SVID")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private String subVisualId;
    @JsonProperty("TT")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private String title;
    /**
     * False when the "WU" key is absent from the incoming JSON.
     */
    @JsonProperty("WU")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private boolean waitingUser = false;
    /**
     * An Integer rather than an int, so a missing "HT" stays null and can be told apart from an
     * explicit 0.
     */
    @JsonProperty("HT")
    @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
    private Integer heartBeatTime;

    public Integer getHeartBeatTime() {
        return heartBeatTime;
    }

    public String getSubVisualId() {
        return subVisualId;
    }

    public String getTitle() {
        return title;
    }

    public String getUiType() {
        return uiType;
    }

    public String getVisualId() {
        return visualId;
    }

    public boolean isWaitingUser() {
        return waitingUser;
    }

    public void setHeartBeatTime(Integer heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    public void setSubVisualId(String subVisualId) {
        this.subVisualId = subVisualId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public void setVisualId(String visualId) {
        this.visualId = visualId;
    }

    public void setWaitingUser(boolean waitingUser) {
        this.waitingUser = waitingUser;
    }

    /**
     * Lists only these header fields; subclasses that override toString show their own fields
     * instead.
     */
    @Override
    public String toString() {
        return "BaseUIData{" +
                "uiType='" + uiType + '\'' +
                ", visualId='" + visualId + '\'' +
                ", subVisualId='" + subVisualId + '\'' +
                ", title='" + title + '\'' +
                ", waitingUser=" + waitingUser +
                ", heartBeatTime=" + heartBeatTime +
                '}';
    }
}
