/*
 * Envelope for replies sent back to the diagnostics side. The payload T goes under "DATA", while
 * areaKey and areaVal stay on the object but are never written to JSON. newACKReplyData builds a
 * ready acknowledgement, and replyToSTD hands the reply to the VehicleDiagManager singleton's
 * queue. toString gives the JSON text for logs.
 */
package com.raldarex.diag.datas.base;

import com.raldarex.diag.VehicleDiagManager;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

import json.JsonUtils;

public class BaseReplyData<T extends BaseFeedbackData> implements Serializable {
    @JsonIgnore
    private String areaKey;
    @JsonIgnore
    private String areaVal;
    @JsonProperty("DATA")
    private T feedbackData;

    /**
     * Builds an acknowledgement with action 0 that echoes back the UI type and ids it is given; a
     * null subVisualId leaves "SVID" out of the JSON. The result uses raw types, so callers get an
     * unparameterized BaseReplyData.
     */
    public static BaseReplyData newACKReplyData(String uiType, String visualId,
                                                String subVisualId) {
        BaseReplyData baseReplyData = new BaseReplyData();
        BaseFeedbackData baseFeedbackData = new BaseFeedbackData();
        baseFeedbackData.setAction(0);
        baseFeedbackData.setUiType(uiType);
        baseFeedbackData.setSubVisualId(subVisualId);
        baseFeedbackData.setVisualId(visualId);
        baseReplyData.setFeedbackData(baseFeedbackData);
        return baseReplyData;
    }

    public String getAreaKey() {
        return areaKey;
    }

    public String getAreaVal() {
        return areaVal;
    }

    public T getFeedbackData() {
        return feedbackData;
    }

    @JsonIgnore
    public String getUIType() {
        // Null when no payload has been set yet.
        if (feedbackData != null) {
            return feedbackData.getUiType();
        }
        return null;
    }

    /**
     * Queues this reply on the manager singleton and returns true on every path; delivery happens
     * later, outside this call.
     */
    @JsonIgnore
    public boolean replyToSTD() {
        this.toString();
        VehicleDiagManager.getInstance().queueReplyData(this);
        return true;
    }

    public void setAreaKey(String areaKey) {
        this.areaKey = areaKey;
    }

    public void setAreaVal(String areaVal) {
        this.areaVal = areaVal;
    }

    public void setFeedbackData(T feedbackData) {
        this.feedbackData = feedbackData;
    }

    /**
     * Serializes the reply with JsonUtils; if that throws, it prints the stack trace and falls
     * back to the default class-name-and-hash text.
     */
    @Override
    public String toString() {
        try {
            return JsonUtils.getInstance().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toString();
    }
}
