/*
 * Builds the reply for the "CODING" screen. replyData sets the caller's action code, the visual
 * id, and the selected item id under "CS", then wraps the FeedbackData in a DiagCodeReplyData.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 诊断反馈
 */

public class DiagCodeReplyData extends BaseReplyData<DiagCodeReplyData.FeedbackData>
{
	public static class FeedbackData extends BaseFeedbackData
	{
		/**
		 * 选择项
		 */
		@JsonProperty("CS")
		private long selectID;

		public long getSelectID()
		{
			return selectID;
		}

		public void setSelectID(long selectID)
		{
			this.selectID = selectID;
		}
	}

	public static DiagCodeReplyData replyData(int action, String visualId, long selectId)
	{
		DiagCodeReplyData replyData = new DiagCodeReplyData();
		DiagCodeReplyData.FeedbackData feedbackData = new DiagCodeReplyData.FeedbackData();
		feedbackData.setUiType("CODING");
		feedbackData.setVisualId(visualId);
		// Unlike most factories here, the action is not fixed but taken from the caller.
		feedbackData.setAction(action);
		feedbackData.setSelectID(selectId);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}
}
