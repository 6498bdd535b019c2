/*
 * Builds the reply that asks to clear fault codes from the "CTAutoScan" screen. clearFaultCode
 * fills a FeedbackData with action 3 and a fixed button id. It puts the ids to clear under "IS"
 * and the showDialog flag under "DTCReport", then wraps everything in this class.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *         <b>自动扫描清除故障码的反馈</b>
 */

public class CTAutoScanClearReplyData extends BaseReplyData<CTAutoScanClearReplyData.FeedbackData>
{

	/**
	 * <b>清除故障码的反馈</b>
	 * @param visualId
	 * @param subVisualId
	 * @param clearList
	 * @param showDialog
	 * @return
	 */
	public static CTAutoScanClearReplyData clearFaultCode(String visualId
	        ,String subVisualId, List<Long> clearList,boolean showDialog)
	{
		CTAutoScanClearReplyData replyData = new CTAutoScanClearReplyData();
		CTAutoScanClearReplyData.FeedbackData feedbackData = new CTAutoScanClearReplyData.FeedbackData();
		feedbackData.setUiType("CTAutoScan");
		feedbackData.setVisualId(visualId);
		feedbackData.setSubVisualId(subVisualId);
		feedbackData.setAction(3);
		feedbackData.setClearList(clearList);
		// The button id is sent as a long here, while ButtonReplyData sends an int under the same
		// "BS" key; both produce the same JSON number.
		feedbackData.setBtnId(2147483602L);
		feedbackData.setShowDialog(showDialog);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}

	/**相应自动寻码界面的反馈数据项
	 */
	public static class FeedbackData extends BaseFeedbackData
	{

		@JsonProperty("BS")
		private long btnId;

		@JsonProperty("IS")
		private List<Long> clearList;

		/**
		 * Sent under "DTCReport". clearFaultCode always sets it, so false is written out whenever
		 * no dialog is wanted.
		 */
		@JsonProperty("DTCReport")
		private boolean showDialog;

		public long getBtnId()
		{
			return btnId;
		}

		public List<Long> getClearList()
		{
			return clearList;
		}

		public boolean isShowDialog()
		{
			return showDialog;
		}

		public void setBtnId(long btnId)
		{
			this.btnId = btnId;
		}

		public void setClearList(List<Long> clearList)
		{
			this.clearList = clearList;
		}

		public void setShowDialog(boolean showDialog)
		{
			this.showDialog = showDialog;
		}
	}
}
