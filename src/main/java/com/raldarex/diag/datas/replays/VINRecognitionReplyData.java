/*
 * Builds the reply for the VIN input box. The factory fixes the screen type "VINInputBox" and
 * action 4, then attaches a button id and a list of typed entries. Each entry is an InputReplyInfo
 * that pairs an item id with the text entered, serialised with keys ID and VA inside the INS
 * array. The button id goes under BS.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * <p>
 *      Description: VIN识别 封装回传数据
 */

public class VINRecognitionReplyData extends BaseReplyData<VINRecognitionReplyData.FeedbackData> {

	public static VINRecognitionReplyData reply(String visualId, String subVisualId, List<InputReplyInfo> input, long btnId){

		// The local variable has the same name as the class. Java resolves the name to the
		// variable, so setFeedbackData acts on the new reply.
		VINRecognitionReplyData VINRecognitionReplyData = new VINRecognitionReplyData();
		FeedbackData feedbackData = new FeedbackData();
      feedbackData.setVisualId(visualId);
      feedbackData.setSubVisualId(subVisualId);
      feedbackData.setUiType("VINInputBox");
		feedbackData.setAction(4);
	   feedbackData.setInput(input);
      feedbackData.setBtnID(btnId);
      VINRecognitionReplyData.setFeedbackData(feedbackData);
      return VINRecognitionReplyData;
	}

   public static class FeedbackData extends BaseFeedbackData {

      @JsonProperty("BS")
		private long btnID;
		
		@JsonProperty("INS")
		private List<InputReplyInfo> input;

		public long getBtnID() {
			return btnID;
		}

		public List<InputReplyInfo> getInput() {
			return input;
		}

		public void setBtnID(long btnID) {
			this.btnID = btnID;
		}

		public void setInput(List<InputReplyInfo> input) {
			this.input = input;
		}

	}


    /**
     * The ids here are longs, unlike the int ids of the ItemInfo classes in the other replies, so
     * values above the int range fit.
     */
    public static class InputReplyInfo implements Serializable {
	 	// item id
        @JsonProperty("ID")
    	private long id;
    	// 输入文字
        @JsonProperty("VA")
    	private String value;

    	public InputReplyInfo() {

        }

        public long getId() {
            return id;
        }

        public String getValue() {
            return value;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public InputReplyInfo(long id, String value) {
			this.id = id;
			this.value = value;
		}
    }
}
