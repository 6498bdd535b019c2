/*
 * Builds the reply for a TPMS screen when one of its buttons is pressed. The static factory fills
 * a new FeedbackData with the fixed screen type "TPMS", action 3 and the caller's ids, then
 * attaches it to a new reply object. The field annotations set the JSON keys the ids are written
 * under.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;

public class DiagTPMSReplyTriggerData extends BaseReplyData<DiagTPMSReplyTriggerData.FeedbackData>{


    /**
     * Each call returns a fresh reply. The strings are stored as passed, so a null activeId or
     * unitId stays null in the feedback.
     */
    public static DiagTPMSReplyTriggerData replyData(int buttonId, String visualId, int itemId, String activeId, String unitId){


        DiagTPMSReplyTriggerData diagReplyTriggerData = new DiagTPMSReplyTriggerData();

        DiagTPMSReplyTriggerData.FeedbackData feedbackData = new DiagTPMSReplyTriggerData.FeedbackData();
        feedbackData.setUiType("TPMS");
        feedbackData.setVisualId(visualId);
        feedbackData.setAction(3);
        feedbackData.setButtonId(buttonId);
        feedbackData.setItemId(itemId);
        feedbackData.setActiveId(activeId);
        feedbackData.setUnitId(unitId);

        diagReplyTriggerData.setFeedbackData(feedbackData);


        return diagReplyTriggerData;
    }


    public static class FeedbackData extends BaseFeedbackData {

        /**
         * Sensor, button and item ids map to the keys PSENSORID, BS and IS. The int fields default
         * to 0 if never set.
         */
        @JsonProperty("PSENSORID")
        private String activeId;
        @JsonProperty("BS")
        private int buttonId;
        @JsonProperty("IS")
        private int itemId;

        public String getActiveId() {
            return activeId;
        }

        public int getButtonId() {
            return buttonId;
        }

        public int getItemId() {
            return itemId;
        }

        public void setActiveId(String activeId) {
            this.activeId = activeId;
        }

        public void setButtonId(int buttonId) {
            this.buttonId = buttonId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        @JsonProperty("IDUNIT")
        private String unitId;

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }
    }
}
