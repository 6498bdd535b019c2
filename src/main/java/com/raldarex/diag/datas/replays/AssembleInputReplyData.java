/*
 * Turns the values a user entered on a combined input screen into a reply. The constructor reads
 * two LongSparseArray maps keyed by field id, one holding text values and one holding string
 * arrays. It copies each entry into an InputReplyInfo or a SelectReplyInfo and stores the
 * resulting lists in a FeedbackData tagged "INB" with action 4. FeedbackData, InputReplyInfo and
 * SelectReplyInfo are inner (non-static) classes, so an instance needs an enclosing
 * AssembleInputReplyData; here they are created inside its constructor.
 */
package com.raldarex.diag.datas.replays;

import android.util.LongSparseArray;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 *         <b>组合输入框界面反馈消息项</b>
 */

public class AssembleInputReplyData extends BaseReplyData
{
	/**
	 * 相应组合输入框的反馈数据项
	 */
	public class FeedbackData extends BaseFeedbackData
	{

		/**
		 * Sent under key "INS". The list stays null, and is therefore left out of the JSON, when
		 * the constructor gets no text inputs.
		 */
		@JsonProperty("INS")
		@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
		private List<InputReplyInfo> inputReplyInfoList;
		@JsonProperty("SES")
		@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
		private List<SelectReplyInfo> selectReplyInfoList;

		public List<InputReplyInfo> getInputReplyInfoList()
		{
			return inputReplyInfoList;
		}

		public List<SelectReplyInfo> getSelectReplyInfoList()
		{
			return selectReplyInfoList;
		}

		public void setInputReplyInfoList(List<InputReplyInfo> inputReplyInfoList)
		{
			this.inputReplyInfoList = inputReplyInfoList;
		}

		public void setSelectReplyInfoList(List<SelectReplyInfo> selectReplyInfoList)
		{
			this.selectReplyInfoList = selectReplyInfoList;
		}
	}

	public class InputReplyInfo implements Serializable
	{

		@JsonProperty("ID")
		private long id;
		@JsonProperty("VA")
		private String value;

		public long getId()
		{
			return id;
		}

		public String getValue()
		{
			return value;
		}

		public void setId(long id)
		{
			this.id = id;
		}

		public void setValue(String value)
		{
			this.value = value;
		}

	}

	public class SelectReplyInfo implements Serializable
	{

		@JsonProperty("ID")
		private long id;
		@JsonProperty("ARV")
		private List<String> valueArray;

		public long getId()
		{
			return id;
		}

		public List<String> getValueArray()
		{
			return valueArray;
		}

		public void setId(long id)
		{
			this.id = id;
		}

		public void setValueArray(List<String> valueArray)
		{
			this.valueArray = valueArray;

		}
	}

	public AssembleInputReplyData(String visualId, String processId, LongSparseArray<String> inputInfoList,
			LongSparseArray<String[]> selectInfoList)
	{
		FeedbackData feedbackData = new FeedbackData();
		feedbackData.setAction(4);
		feedbackData.setUiType("INB");
		feedbackData.setVisualId(visualId);
		// A null or empty map skips this block, so the list stays null and its key is dropped from
		// the JSON instead of being sent as an empty array.
		if (inputInfoList != null && inputInfoList.size() > 0)
		{
			List<InputReplyInfo> inputReplyInfoList = new ArrayList<AssembleInputReplyData.InputReplyInfo>();
			// LongSparseArray keeps its keys sorted, so index order is ascending id order; e.g.
			// keys 7 and 3 produce entries with ids 3 then 7.
			for (int i = 0; i < inputInfoList.size(); i++)
			{
				InputReplyInfo inputReplyInfo = new InputReplyInfo();
				inputReplyInfo.setId(inputInfoList.keyAt(i));
				inputReplyInfo.setValue(inputInfoList.valueAt(i));
				inputReplyInfoList.add(inputReplyInfo);
			}
			feedbackData.setInputReplyInfoList(inputReplyInfoList);
		}
		if (selectInfoList != null && selectInfoList.size() > 0)
		{
			List<SelectReplyInfo> selectReplyInfoList = new ArrayList<AssembleInputReplyData.SelectReplyInfo>();
			for (int i = 0; i < selectInfoList.size(); i++)
			{
				SelectReplyInfo selectReplyInfo = new SelectReplyInfo();
				selectReplyInfo.setId(selectInfoList.keyAt(i));
				String[] array = selectInfoList.valueAt(i);
				// A null array becomes an empty list, so the entry carries an empty list rather
				// than null. Arrays.asList gives a fixed-size list backed by the same array, so
				// later writes to that array show up in the reply.
				selectReplyInfo.setValueArray(array == null ? new ArrayList<String>() : Arrays.asList(array));
				selectReplyInfoList.add(selectReplyInfo);
			}
			feedbackData.setSelectReplyInfoList(selectReplyInfoList);
		}
		setFeedbackData(feedbackData);
	}
}
