/*
 * Builds replies for an OBD function screen, covering item selection and one fixed button in a
 * single factory. The flags choose the action code. The list of item ids is always attached, and
 * the result is a fresh reply carrying the caller's type and visual ids.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class OBDFunAppReplyData extends BaseReplyData<OBDFunAppReplyData.FeedbackData> {

    public static OBDFunAppReplyData clickButton(String uiType, String visualId, String subVisualId, List<Long> itemIdList,
                                                 boolean multiSelect, boolean isButton){

        OBDFunAppReplyData OBDFunAppReplyData = new OBDFunAppReplyData();
        FeedbackData feedbackData = new FeedbackData();

        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setSubVisualId(subVisualId);

        // isButton takes priority over multiSelect. With isButton true, the action is 3 and the
        // button id is fixed, whatever multiSelect says. Otherwise, multiSelect true gives action
        // 2 and false gives action 1, and buttonId stays at its default 0.
        if(isButton){
            feedbackData.setAction(3);
            feedbackData.setButtonId(2147483593);
        }else{
            feedbackData.setAction(multiSelect? 2: 1);
        }
        // Item ids are attached on every path, so a button reply also carries whatever list the
        // caller passed, null included.
        feedbackData.setItemIdList(itemIdList);


        OBDFunAppReplyData.setFeedbackData(feedbackData);

        return OBDFunAppReplyData;
    }

    public static class FeedbackData extends BaseFeedbackData {

        // Button ID
        @JsonProperty("BS")
        private int buttonId;
        // Item ID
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

        @Override
        public String toString() {
            return "FeedbackData{" +
                    "buttonId=" + buttonId +
                    ", itemIdList=" + itemIdList +
                    '}';
        }
    }
}
