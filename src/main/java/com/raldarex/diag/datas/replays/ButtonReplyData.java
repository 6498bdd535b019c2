/*
 * Builds and sends replies for button presses on any screen. Every path ends in the five-argument
 * buildClickButton, which sets the screen type, visual id, optional sub-visual id, action 3, the
 * button id and an optional item id; the shorter overloads pass null for whatever they omit. The
 * build* methods return the reply for the caller to send. replyBack, replyExit and replayButton
 * build the reply and immediately return the boolean result of replyToSTD. Other reply classes in
 * this package reuse these factories for their own button presses.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseFeedbackData;
import com.raldarex.diag.datas.base.BaseReplyData;

import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.annotate.JsonSerialize;

public class ButtonReplyData extends BaseReplyData<ButtonReplyData.FeedbackData>
{
	public static class FeedbackData extends BaseFeedbackData
	{
		@JsonProperty("BS")
		private int buttonId;

		/**
		 * Boxed Long so that null can mean "no item"; with NON_NULL, the "IS" key is then omitted
		 * from the JSON.
		 */
		@JsonProperty("IS")
		@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
		private Long itemId;

		public int getButtonId()
		{
			return buttonId;
		}

		public Long getItemId()
		{
			return itemId;
		}

		public void setButtonId(int buttonId)
		{
			this.buttonId = buttonId;
		}

		public void setItemId(Long itemId)
		{
			this.itemId = itemId;
		}
	}

	/**
	 * 快速构造返回上一个界面按钮的反馈
	 *
	 * @param uiType
	 * @param visualId
	 * @return
	 */
	public static final ButtonReplyData buildBack(String uiType, String visualId)
	{
		return buildBack(uiType, visualId, null);
	}

	/**
	 * 快速构造返回上一个界面按钮的反馈
	 *
	 * @param uiType
	 * @param visualId
	 * @param visualKey
	 * @return
	 */
	public static final ButtonReplyData buildBack(String uiType, String visualId, String visualKey)
	{
		// Back uses button id 2147483646, while exit uses Integer.MAX_VALUE. The replyBack and
		// replyExit overloads repeat these same ids, so keep them in step.
		return buildClickButton(uiType, visualId, visualKey, 2147483646, null);
	}

	/**
	 * <b>创建一个点击界面按钮的反馈</b>
	 *
	 * @param uiType
	 * @param visualId
	 * @param btnId
	 * @return
	 */
	public static ButtonReplyData buildClickButton(String uiType, String visualId, int btnId)
	{
		return buildClickButton(uiType, visualId, btnId, null);
	}

	/**
	 * <b>创建一个点击界面按钮的反馈</b>
	 *
	 * @param uiType
	 * @param visualId
	 * @param visualKey
	 * @param btnId
	 * @param itemId
	 * @return
	 */
	public static ButtonReplyData buildClickButton(String uiType, String visualId, String visualKey, int btnId,
	                                               Long itemId)
	{
		ButtonReplyData replyData = new ButtonReplyData();
		ButtonReplyData.FeedbackData feedbackData = new ButtonReplyData.FeedbackData();
		feedbackData.setUiType(uiType);
		feedbackData.setVisualId(visualId);
		// visualKey may be null; the overloads without it pass null here.
		feedbackData.setSubVisualId(visualKey);
		feedbackData.setAction(3);
		feedbackData.setButtonId(btnId);
		feedbackData.setItemId(itemId);
		replyData.setFeedbackData(feedbackData);
		return replyData;
	}

	/**
	 * <b>创建一个点击界面按钮的反馈</b>
	 *
	 * @param uiType
	 * @param visualId
	 * @param btnId
	 * @param itemId
	 * @return
	 */
	public static ButtonReplyData buildClickButton(String uiType, String visualId, int btnId, Long itemId)
	{
		return buildClickButton(uiType, visualId, null, btnId, itemId);

	}


	/**
	 * Builds the same reply as buildBack(uiType, visualId), sends it, and returns the result of
	 * replyToSTD.
	 */
	public static final boolean replyBack(String uiType, String visualId)
	{
		return ButtonReplyData.buildClickButton(uiType, visualId, 2147483646).replyToSTD();
	}

	public static final boolean replyBack(String uiType, String visualId, String visualKey)
	{
		return buildClickButton(uiType, visualId, visualKey, 2147483646, null).replyToSTD();
	}

	/**
	 * 快速构造退出按钮的反馈
	 *
	 * @param uiType
	 * @param visualId
	 */
	public static final boolean replyExit(String uiType, String visualId)
	{
		return ButtonReplyData.buildClickButton(uiType, visualId, Integer.MAX_VALUE).replyToSTD();
	}

	public static final boolean replyExit(String uiType, String visualId, String visualKey)
	{
		return ButtonReplyData.buildClickButton(uiType, visualId, visualKey, Integer.MAX_VALUE, null)
				.replyToSTD();
	}

	/**
	 * sonVisualId is the sub-visual id; the item id is left null.
	 */
	public static final boolean replayButton(String uiType, String visualId, String sonVisualId, int btnId)
	{
		return replayButton(uiType, visualId, sonVisualId, btnId, null);
	}

	public static final boolean replayButton(String uiType, String visualId, String sonVisualId, int btnId, Long itemId)
	{
		return buildClickButton(uiType, visualId, sonVisualId, btnId, itemId).replyToSTD();
	}
}
