/*
 * Builds the heartbeat reply. The constructor puts the given screen type, the visual id and action
 * 6 on a new FeedbackData, so the object is complete once built. An optional scan status can be
 * added afterwards through the feedback's setter.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * <pre>
 *     desc:        心跳包回传数据
 * </pre>
 */
public class HeartBeatReplyData extends BaseReplyData<HeartBeatReplyData.FeedbackData> {

    public HeartBeatReplyData(String uiType, String visualId) {
        FeedbackData feedbackData = new FeedbackData();
        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setAction(6);
        setFeedbackData(feedbackData);
    }

    public static class FeedbackData extends BaseFeedbackData {

        /**
         * Boxed so that it can be absent: while it is null, the SS key is left out of the JSON.
         */
        @JsonProperty("SS")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private Integer mScanStatus;

        public Integer getmScanStatus() {
            return mScanStatus;
        }

        public void setScanStatus(Integer scanStatus) {
            mScanStatus = scanStatus;
        }

    }

}
