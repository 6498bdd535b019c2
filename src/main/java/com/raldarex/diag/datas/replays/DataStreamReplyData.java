/*
 * Builds replies for data-stream screens. Channel, continue, pause and help presses are delegated
 * to ButtonReplyData.buildClickButton and returned unsent. replyUpdate instead builds this class's
 * own FeedbackData with action 2, the sub-visual id, the selected items and a cursor. Methods that
 * take a uiDataType string substitute "NDS" when it is null. nextChannel and prevChannel always
 * use "VWDS", and replyHelp takes the type from the BaseDiagData.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 数据流反馈
 */

public class DataStreamReplyData extends BaseReplyData<DataStreamReplyData.FeedbackData>
{
	/**
	 * 下一个通道按钮
	 *
	 * @param diagData
	 * @return
	 */
	public static ButtonReplyData nextChannel(BaseDiagData diagData)
	{
		// diagData must not be null; its visual id is read before anything is built.
		return ButtonReplyData.buildClickButton("VWDS",
				diagData.getUIVisualId(), 2147483617);
	}

	/**
	 * 上一个通道按钮
	 *
	 * @param diagData
	 * @return
	 */
	public static ButtonReplyData prevChannel(BaseDiagData diagData)
	{
		return ButtonReplyData.buildClickButton("VWDS",
				diagData.getUIVisualId(), 2147483618);
	}

	/**
	 * 继续应答包
	 *
	 * @param uiDataType
	 * @param visualID
	 * @return
	 */
	public static ButtonReplyData replyContinue(String uiDataType, String visualID)
	{
		// A null type falls back to "NDS"; any non-null value is passed through unchanged.
		if (uiDataType == null)
		{
			uiDataType = "NDS";
		}
		return ButtonReplyData.buildClickButton(uiDataType, visualID, 2147483634);
	}

	/**
	 * 查看帮助反馈
	 *
	 * @param diagData
	 * @param targetId
	 * @return
	 */
	public static ButtonReplyData replyHelp(BaseDiagData diagData, long targetId)
	{
		// The type comes from diagData rather than a default, so a null type is passed on as is.
		return ButtonReplyData.buildClickButton(diagData.getUIDataType(), diagData.getUIVisualId(),
				2147483644, targetId);
	}

	/**
	 * 有效性--波形图-下一个通道
	 *
	 * @param uiDataType
	 * @param visualID
	 * @return
	 */
	public static ButtonReplyData replyNextChannel(String uiDataType, String visualID)
	{
		if (uiDataType == null)
		{
			uiDataType = "NDS";
		}
		// Same button id as nextChannel; only the source of the type and visual id differs.
		return ButtonReplyData.buildClickButton(uiDataType, visualID, 2147483617);
	}

	/**
	 * 暂停数据流
	 *
	 * @param uiDataType
	 * @param visualID
	 * @return
	 */
	public static ButtonReplyData replyPause(String uiDataType, String visualID)
	{
		if (uiDataType == null)
		{
			uiDataType = "NDS";
		}
		return ButtonReplyData.buildClickButton(uiDataType, visualID, 2147483635);
	}

	/**
	 * 有效性--波形图-上一个通道
	 *
	 * @param uiDataType
	 * @param visualID
	 * @return
	 */
	public static ButtonReplyData replyPreChannel(String uiDataType, String visualID)
	{
		if (uiDataType == null)
		{
			uiDataType = "NDS";
		}
		return ButtonReplyData.buildClickButton(uiDataType, visualID, 2147483618);
	}

	/**
	 * 反馈数据更新
	 *
	 * @param uiDataType
	 * @param visualId
	 * @param uiSoncode
	 * @param selectionList
	 * @param cursor
	 * @return
	 */
	public static DataStreamReplyData replyUpdate(String uiDataType, String visualId, String uiSoncode,
	                                              List<Long> selectionList,
	                                              long cursor)
	{
		DataStreamReplyData replyData = new DataStreamReplyData();
		DataStreamReplyData.FeedbackData feedbackData = new DataStreamReplyData.FeedbackData();
		// The default is applied before the type is stored, so a null type never reaches the
		// reply.
		if (uiDataType == null)
		{
			uiDataType = "NDS";
		}
		feedbackData.setUiType(uiDataType);
		feedbackData.setVisualId(visualId);
		feedbackData.setSubVisualId(uiSoncode);
		feedbackData.setAction(2);
		feedbackData.setItemSelectedList(selectionList);
		feedbackData.setCursor(cursor);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}


	public static class FeedbackData extends BaseFeedbackData
	{
		/**
		 * Starts at -1 until set; replyUpdate always overwrites it with the caller's cursor.
		 */
		@JsonProperty("CS")
		private long cursor = -1;
		/**
		 * Omitted from the JSON when replyUpdate is given a null selection list.
		 */
		@JsonProperty("IS")
		@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
		private List<Long> itemSelectedList;

		public long getCursor()
		{
			return cursor;
		}

		public List<Long> getItemSelectedList()
		{
			return itemSelectedList;
		}

		public void setCursor(long cursor)
		{
			this.cursor = cursor;
		}

		public void setItemSelectedList(List<Long> itemSelectedList)
		{
			this.itemSelectedList = itemSelectedList;
		}
	}
}
