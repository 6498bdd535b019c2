/*
 * Builds the reply for the TPMS home screen. The factory sets action 4 and the caller's screen
 * type and visual ids, then attaches a list of id/value pairs. Each pair is an ItemInfo serialised
 * with keys ID and VA inside the INS array. No button id is sent.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>
 *      Description: TPMS 封装回传数据
 */

public class TpmsNewHomeReplyData extends BaseReplyData<TpmsNewHomeReplyData.FeedbackData> {

	public static TpmsNewHomeReplyData clickButton(String uiType, String visualId, String subVisualId, List<ItemInfo> itemIdList){

        // The local variable has the same name as the class. Java resolves the name to the
        // variable, so setFeedbackData below is called on the new reply.
        TpmsNewHomeReplyData TpmsNewHomeReplyData = new TpmsNewHomeReplyData();
        FeedbackData feedbackData = new FeedbackData();

        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setSubVisualId(subVisualId);
        feedbackData.setAction(4);
	    feedbackData.setItemIdList(itemIdList);

        TpmsNewHomeReplyData.setFeedbackData(feedbackData);

        return TpmsNewHomeReplyData;
	}

    public static class FeedbackData extends BaseFeedbackData {

        @JsonProperty("INS")
		private List<ItemInfo> itemIdList;

        public List<ItemInfo> getItemIdList() {
            return itemIdList;
        }

        public void setItemIdList(List<ItemInfo> itemIdList) {
            this.itemIdList = itemIdList;
        }

        /**
         * Prints only the list, so readable entries depend on ItemInfo's own toString.
         */
        @Override
        public String toString() {
            return "FeedbackData{" +
                    "itemIdList=" + itemIdList +
                    '}';
        }
    }

	/**
	 * Has the same shape as the ItemInfo in the vehicle-info reply but is a distinct type. The
	 * no-argument constructor and the setters let Jackson build it from JSON.
	 */
	public static class ItemInfo implements Serializable {
		@JsonProperty("ID")
		private int id;

		@JsonProperty("VA")
		private String value;

        public ItemInfo() {
        }

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ItemInfo{" +
                    "id=" + id +
                    ", value='" + value + '\'' +
                    '}';
        }

        public ItemInfo(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }
}
