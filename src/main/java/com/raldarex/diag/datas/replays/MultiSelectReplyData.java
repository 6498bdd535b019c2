/*
 * Wraps the items a user checked on a multi-select screen into a reply. The constructor sets type
 * "MSEL", action 1 and the visual id, and stores the list of selected item ids.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class MultiSelectReplyData extends BaseReplyData<MultiSelectReplyData.FeedbackData> {

    public MultiSelectReplyData(String visualId, List<Integer> itemSelectList) {
        FeedbackData feedbackData = new FeedbackData();
        feedbackData.setItemSelectList(itemSelectList);

        feedbackData.setUiType("MSEL");
        feedbackData.setVisualId(visualId);
        feedbackData.setAction(1);

        setFeedbackData(feedbackData);
    }

    public static class FeedbackData extends BaseFeedbackData{

        /**
         * The list reference is kept, not copied, so later changes to the caller's list show up
         * here. It is written under IS.
         */
        @JsonProperty("IS")
        private List<Integer> itemSelectList;

        public List<Integer> getItemSelectList() {
            return itemSelectList;
        }

        public void setItemSelectList(List<Integer> itemSelectList) {
            this.itemSelectList = itemSelectList;
        }
    }

}
