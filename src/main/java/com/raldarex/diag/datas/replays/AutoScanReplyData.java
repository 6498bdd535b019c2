/*
 * Offers factories for replies from the auto-scan screen, all tagged with UI type "AS". Button
 * presses (report, continue, erase, pause) are delegated to ButtonReplyData.buildClickButton with
 * a fixed button id and, where one is given, a target item id. Only entrySystem builds this
 * class's own FeedbackData, setting action 1 and putting the chosen system id under key "IS".
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 自动扫描界面反馈消息项
 */

public class AutoScanReplyData extends BaseReplyData<AutoScanReplyData.FeedbackData>
{

	/**
	 * <b>查看故障码结果报告的反馈</b>
	 *
	 * @param visualId
	 * @param dsRecordId
	 * @return
	 */
	public static ButtonReplyData findReport(String visualId, long dsRecordId)
	{
		// dsRecordId is autoboxed to a Long and sent as the item id alongside the button id.
		return ButtonReplyData.buildClickButton("AS", visualId, 2147483604, dsRecordId);
	}

	/**
	 * 故障码-继续应答包
	 *
	 * @param visualID
	 * @return
	 */
	public static ButtonReplyData replyContinue(String visualID)
	{
		// No item id is passed here, so the item key is omitted from the button reply.
		return ButtonReplyData.buildClickButton("AS", visualID, 2147483634);
	}

	/**
	 * 清除故障码反馈
	 *
	 * @param visualID
	 * @param targetId
	 * @return
	 */
	public static ButtonReplyData replyEraseDTC(String visualID, long targetId)
	{
		return ButtonReplyData.buildClickButton("AS", visualID, 2147483602, targetId);
	}

	/**
	 * 故障码-暂停应答包
	 *
	 * @param visualID
	 * @return
	 */
	public static ButtonReplyData replyPause(String visualID)
	{
		return ButtonReplyData.buildClickButton("AS", visualID, 2147483635);
	}


	/**
	 * <b>配置进入系统的反馈</b>
	 *
	 * @param visualId
	 * @param selectId
	 * @return
	 */
	public static AutoScanReplyData entrySystem(String visualId, long selectId)
	{
		AutoScanReplyData replyData = new AutoScanReplyData();
		AutoScanReplyData.FeedbackData feedbackData = new AutoScanReplyData.FeedbackData();
		feedbackData.setUiType("AS");
		feedbackData.setVisualId(visualId);
		feedbackData.setAction(1);
		// The selected system id goes in "IS" as a single number, unlike the list that other
		// screens send under the same key.
		feedbackData.setItems(selectId);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}

	/**
	 * 相应自动寻码界面的反馈数据项
	 */
	public static class FeedbackData extends BaseFeedbackData
	{
		@JsonProperty("IS")
		@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
		private long items;

		public long getItems()
		{
			return items;
		}

		public void setItems(long items)
		{
			this.items = items;
		}
	}

}
