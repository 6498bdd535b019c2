/*
 * Builds the button reply for the "CODINGR" report screen. replayData sets action 3, the visual
 * id, and the caller's button id under "BS", then returns the reply unsent.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 诊断报告页面
 */

public class DiagCodeReportReplyData extends BaseReplyData<DiagCodeReportReplyData.FeedbackData>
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


	public static DiagCodeReportReplyData replayData(int buttonId, String visualId)
	{
		DiagCodeReportReplyData replyData = new DiagCodeReportReplyData();
		DiagCodeReportReplyData.FeedbackData feedbackData = new DiagCodeReportReplyData.FeedbackData();
		feedbackData.setUiType("CODINGR");
		feedbackData.setVisualId(visualId);
		feedbackData.setAction(3);
		// Any int is accepted; nothing checks that it matches a button on the screen.
		feedbackData.setButtonId(buttonId);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}
}
