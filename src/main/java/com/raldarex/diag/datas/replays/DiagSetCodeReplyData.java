/*
 * Builds the button reply for the "CODINGS" settings screen. It carries action 3, the pressed
 * button id under "BS", and a nested list of item ids under "IS".
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**诊断设置相关反馈数据
 */

public class DiagSetCodeReplyData extends BaseReplyData<DiagSetCodeReplyData.FeedbackData>
{
	public static class FeedbackData extends BaseFeedbackData
	{
		@JsonProperty("BS")
		private int buttonId;

		/**
		 * A list of lists of ids, written to JSON as an array of arrays. The factory stores the
		 * caller's list as given rather than copying it.
		 */
		@JsonProperty("IS")
		private List<List<Long>> items;

		public int getButtonId()
		{
			return buttonId;
		}

		public List<List<Long>> getItems()
		{
			return items;
		}

		public void setButtonId(int buttonId)
		{
			this.buttonId = buttonId;
		}

		public void setItems(List<List<Long>> items)
		{
			this.items = items;
		}
	}

	public static DiagSetCodeReplyData replayData(int buttonId, String visualId, List<List<Long>> items)
	{
		DiagSetCodeReplyData replyData = new DiagSetCodeReplyData();
		DiagSetCodeReplyData.FeedbackData feedbackData = new DiagSetCodeReplyData.FeedbackData();
		feedbackData.setUiType("CODINGS");
		feedbackData.setVisualId(visualId);
		feedbackData.setAction(3);
		feedbackData.setButtonId(buttonId);
		feedbackData.setItems(items);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}
}
