/*
 * Builds the button reply for the "TPMS" tire-pressure screen. replyData sets action 3, the visual
 * id, and the pressed button id under "BS", then returns the reply for the caller to send.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 胎压反馈
 */
public class DiagTPMSReplyData extends BaseReplyData<DiagTPMSReplyData.FeedbackData>
{
	public static class FeedbackData extends BaseFeedbackData
	{
		@JsonProperty("BS")
		private int buttonId;

		public int getButtonId()
		{
			return buttonId;
		}

		public void setButtonId(int buttonId)
		{
			this.buttonId = buttonId;
		}
	}

	public static DiagTPMSReplyData replyData(int buttonId, String visualId)
	{
		DiagTPMSReplyData replyData = new DiagTPMSReplyData();
		DiagTPMSReplyData.FeedbackData feedbackData = new DiagTPMSReplyData.FeedbackData();
		feedbackData.setUiType("TPMS");
		feedbackData.setVisualId(visualId);
		feedbackData.setAction(3);
		// The button id is stored as given; this reply type carries no item id.
		feedbackData.setButtonId(buttonId);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}
}
