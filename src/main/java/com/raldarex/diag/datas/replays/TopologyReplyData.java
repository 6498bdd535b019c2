/*
 * Builds replies for a topology screen in two forms. clickButton reports a button press with
 * action 3 and a button id, and entrySystem reports entering a system with action 1 and no button
 * id. Both attach the caller's item id list and the screen's type and visual ids to a new
 * FeedbackData.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class TopologyReplyData extends BaseReplyData<TopologyReplyData.FeedbackData> {

    /**
     * buttonId is unboxed into the int setter, so a null value throws NullPointerException.
     * Callers must pass a real id.
     */
    public static TopologyReplyData clickButton(String uiType, String visualId, String subVisualId, Integer buttonId, List<Long> itemIdList){

        TopologyReplyData topologyReplyData = new TopologyReplyData();
        FeedbackData feedbackData = new FeedbackData();

        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setSubVisualId(subVisualId);
        feedbackData.setAction(3);
        feedbackData.setButtonId(buttonId);
        feedbackData.setItemIdList(itemIdList);

        topologyReplyData.setFeedbackData(feedbackData);

        return topologyReplyData;
    }

    /**
     * No button is set here, so BS is written as the default 0.
     */
    public static TopologyReplyData entrySystem(String uiType, String visualId, String subVisualId, List<Long> itemIdList){

        TopologyReplyData topologyReplyData = new TopologyReplyData();
        FeedbackData feedbackData = new FeedbackData();

        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setSubVisualId(subVisualId);
        feedbackData.setAction(1);
        feedbackData.setItemIdList(itemIdList);

        topologyReplyData.setFeedbackData(feedbackData);

        return topologyReplyData;
    }

    public static class FeedbackData extends BaseFeedbackData {

        /**
         * Button and item ids map to BS and IS. The item ids are longs.
         */
        @JsonProperty("BS")
        private int buttonId;

        @JsonProperty("IS")
        private List<Long> itemIdList;

        public int getButtonId() {
            return buttonId;
        }

        public List<Long> getItemIdList() {
            return itemIdList;
        }

        public void setButtonId(int buttonId) {
            this.buttonId = buttonId;
        }

        public void setItemIdList(List<Long> itemIdList) {
            this.itemIdList = itemIdList;
        }
    }
}
