/*
 * Builds the reply sent back for an active-test screen. The static replyUpdate factory fills a
 * nested FeedbackData with the screen type "AT", action 2, the current selection id and the list
 * of selected items. It then wraps that FeedbackData in an ActTestReplyData and returns it. The
 * nested type adds the JSON keys "CS" and "IS" to what BaseFeedbackData already carries.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * <b>主动测试相关反馈消息项</b>
 */

public class ActTestReplyData extends BaseReplyData<ActTestReplyData.FeedbackData>
{
	/**
	 * <b>创建一个主动测试ID界面数据更新的反馈</b>
	 * 
	 * @param visualId
	 * @param selectId
	 * @param itemSelectedList
	 * @return
	 */
	public static ActTestReplyData replyUpdate(String visualId, long selectId, List<Long> itemSelectedList)
	{
		ActTestReplyData replyData = new ActTestReplyData();
		ActTestReplyData.FeedbackData feedbackData = new ActTestReplyData.FeedbackData();
		feedbackData.setUiType("AT");
		feedbackData.setVisualId(visualId);
		feedbackData.setAction(2);
		feedbackData.setSelectID(selectId);
		feedbackData.setItemSelectedList(itemSelectedList);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}

	/**
	 * 相应主动测试ID的反馈数据项
	 */
	public static class FeedbackData extends BaseFeedbackData
	{
		/**
		 * Serialized under key "IS". When the list is null the key is left out of the JSON, so
		 * passing null to replyUpdate sends no item list at all.
		 */
		@JsonProperty("IS")
		@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
		private List<Long> itemSelectedList;

		@JsonProperty("CS")
		private long selectID;

		public List<Long> getItemSelectedList()
		{
			return itemSelectedList;
		}

		public long getSelectID()
		{
			return selectID;
		}

		public void setItemSelectedList(List<Long> itemSelectedList)
		{
			this.itemSelectedList = itemSelectedList;
		}

		public void setSelectID(long selectID)
		{
			this.selectID = selectID;
		}

	}

}
