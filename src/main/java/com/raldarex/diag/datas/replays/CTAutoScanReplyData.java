/*
 * Builds replies for the per-code buttons on the "CTAutoScan" screen. clickFreeze and clickHelp
 * differ only in the button id they set. Each wraps the fault-code index in a one-element list
 * under "IS" and adds the code string under "DTC". Each also sets action 3 and the sub-visual id,
 * then returns the reply unsent.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 *         <b>自动扫描故障码按钮的反馈</b>
 */

public class CTAutoScanReplyData extends BaseReplyData<CTAutoScanReplyData.FeedbackData>
{

	/**
	 * <b>查看冻结帧的反馈</b>
	 * @param visualId
	 * @param subVisualId
	 * @param dTCIndex
	 * @param dTCID
	 * @return
	 */
	public static CTAutoScanReplyData clickFreeze(String visualId
	        ,String subVisualId, long dTCIndex,String dTCID)
	{
		CTAutoScanReplyData replyData = new CTAutoScanReplyData();
		CTAutoScanReplyData.FeedbackData feedbackData = new CTAutoScanReplyData.FeedbackData();
		feedbackData.setUiType("CTAutoScan");
		feedbackData.setVisualId(visualId);
		feedbackData.setSubVisualId(subVisualId);
		feedbackData.setAction(3);
		feedbackData.setButtonType(2147483601);
		// Collections.singletonList yields an immutable list, so callers that get the list back
		// through getId cannot add to it.
		feedbackData.setId(Collections.singletonList(dTCIndex));
		feedbackData.setDtcID(dTCID);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}

	/**
	 * <b>查看帮助文件的反馈</b>
	 * @param visualId
	 * @param subVisualId
	 * @param dTCIndex
	 * @param dTCID
	 * @return
	 */
	public static CTAutoScanReplyData clickHelp(String visualId
	        ,String subVisualId, long dTCIndex,String dTCID)
	{
		CTAutoScanReplyData replyData = new CTAutoScanReplyData();
		CTAutoScanReplyData.FeedbackData feedbackData = new CTAutoScanReplyData.FeedbackData();
		feedbackData.setUiType("CTAutoScan");
		feedbackData.setVisualId(visualId);
		feedbackData.setSubVisualId(subVisualId);
		feedbackData.setAction(3);
		// Same layout as clickFreeze with only this button id changed, so any change to the shared
		// fields must be made in both methods.
		feedbackData.setButtonType(2147483644);
		feedbackData.setId(Collections.singletonList(dTCIndex));
		feedbackData.setDtcID(dTCID);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}

	/**相应自动寻码界面的反馈数据项
	 */
	public static class FeedbackData extends BaseFeedbackData
	{

		@JsonProperty("BS")
		private int buttonType;

		/**
		 * Declared as a list even though both factories put exactly one index in it.
		 */
		@JsonProperty("IS")
		private List<Long> id;

		@JsonProperty("DTC")
		private String dtcID;

		public int getButtonType()
		{
			return buttonType;
		}

		public String getDtcID()
		{
			return dtcID;
		}

		public List<Long> getId()
		{
			return id;
		}

		public void setButtonType(int buttonType)
		{
			this.buttonType = buttonType;
		}

		public void setDtcID(String dtcID)
		{
			this.dtcID = dtcID;
		}

		public void setId(List<Long> id)
		{
			this.id = id;
		}
	}
}
