/*
 * Builds the reply for an OBD vehicle-info screen. The factory puts action 4, the caller's screen
 * type and visual ids, a button id and a list of id/value pairs on a new FeedbackData. Each pair
 * is an ItemInfo, written as an object with keys ID and VA inside the INS array, next to the
 * button id under BS.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>
 *      Description: OBD 车辆信息
 */

public class OBDVehicleInfoReplyData extends BaseReplyData<OBDVehicleInfoReplyData.FeedbackData> {

	public static OBDVehicleInfoReplyData clickButton(String uiType, String visualId, String subVisualId, long buttonId, List<ItemInfo> itemIdList){

        // The local variable has the same name as the class. Java resolves the name to the
        // variable, so the setFeedbackData call below acts on this new instance.
        OBDVehicleInfoReplyData OBDVehicleInfoReplyData = new OBDVehicleInfoReplyData();
        FeedbackData feedbackData = new FeedbackData();

        feedbackData.setUiType(uiType);
        feedbackData.setVisualId(visualId);
        feedbackData.setSubVisualId(subVisualId);
        feedbackData.setAction(4);

	    feedbackData.setButtonId(buttonId);
		feedbackData.setItemIdList(itemIdList);

        OBDVehicleInfoReplyData.setFeedbackData(feedbackData);

        return OBDVehicleInfoReplyData;
	}

    public static class FeedbackData extends BaseFeedbackData {

        /**
         * The button id is a long here, unlike the int used by the topology and function replies.
         */
        @JsonProperty("BS")
        private long buttonId;

        @JsonProperty("INS")
        private List<ItemInfo> itemIdList;

        public long getButtonId() {
            return buttonId;
        }

        public List<ItemInfo> getItemIdList() {
            return itemIdList;
        }

        public void setButtonId(long buttonId) {
            this.buttonId = buttonId;
        }

        public void setItemIdList(List<ItemInfo> itemIdList) {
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

	 /**
	  * A separate class from the ItemInfo in the TPMS home reply, even though the two have the
	  * same shape, so a list of one cannot be passed as a list of the other.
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
