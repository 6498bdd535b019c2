/*
 * Builds replies for a normal menu screen. Clicking an item gives a reply with action 1 and the
 * item id, while the help request goes through ButtonReplyData with a fixed button id. The
 * two-argument replyClickItem fills in the "NM" type that the class annotation also carries.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.diag.datas.base.ContentReply;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@ContentReply(uiType = "NM")
public class NormalMenuReplyData extends BaseReplyData<NormalMenuReplyData.FeedbackData> {

    /**
     * Takes the screen type and visual id from the menu data itself, so the reply matches the
     * screen that produced it. data must not be null.
     */
    public static final ButtonReplyData buildHelpInfo(NormalMenuDiagData data) {
        return ButtonReplyData.buildClickButton(data.getUIDataType(), data.getUIVisualId(), 2147483644);
    }

    public static final NormalMenuReplyData replyClickItem(String visualId, long itemId){
        return replyClickItem("NM", visualId, itemId);
    }

    public static final NormalMenuReplyData replyClickItem(String uiType, String visualId, long itemId){

        NormalMenuReplyData normalMenuReplyData = new NormalMenuReplyData();
        NormalMenuReplyData.FeedbackData feedbackData = new NormalMenuReplyData.FeedbackData();
        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setAction(1);
        feedbackData.setItemId(itemId);
        normalMenuReplyData.setFeedbackData(feedbackData);

        return normalMenuReplyData;
    }


    public static class FeedbackData extends BaseFeedbackData{

        /**
         * The item id is a long here and is written under IS.
         */
        @JsonProperty("IS")
        @JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
        private long itemId;

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }
    }


}
