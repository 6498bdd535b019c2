/*
 * Builds the reply for a version-info screen that asks for updates. The factory puts type "VV",
 * action 2, the chosen id and the list of item ids to update on a new FeedbackData. The chosen id
 * goes under CS, while the update list under IS is left out when it is null.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class VersionInfoReplyData extends BaseReplyData<VersionInfoReplyData.FeedbackData> {

    /**
     * The list is stored by reference, not copied. A null updateItemIds drops the IS key because
     * of the field's NON_NULL rule.
     */
    public static VersionInfoReplyData replyUpdate(String visualId, long selectId, List<Long> updateItemIds){

        VersionInfoReplyData versionInfoReplyData = new VersionInfoReplyData();

        FeedbackData feedbackData = new FeedbackData();
        feedbackData.setUiType("VV");
        feedbackData.setVisualId(visualId);
        feedbackData.setAction(2);
        feedbackData.setSelectID(selectId);
        feedbackData.setItemSelectedList(updateItemIds);

        versionInfoReplyData.setFeedbackData(feedbackData);

        return versionInfoReplyData;
    }


    public static class FeedbackData extends BaseFeedbackData{

        // Item ID
        @JsonProperty("CS")
        private long selectID;
        // 多item
        @JsonProperty("IS")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private List<Long> itemSelectedList;

        public List<Long> getItemSelectedList() {
            return itemSelectedList;
        }

        public long getSelectID() {
            return selectID;
        }

        public void setItemSelectedList(List<Long> itemSelectedList) {
            this.itemSelectedList = itemSelectedList;
        }

        public void setSelectID(long selectID) {
            this.selectID = selectID;
        }
    }
}
