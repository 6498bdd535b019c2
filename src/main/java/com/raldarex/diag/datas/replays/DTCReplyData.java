/*
 * Sends button replies for the fault-code ("DTC") screen. Each method builds a ButtonReplyData
 * with a fixed button id and the target item id, sends it, and returns the boolean from
 * replyToSTD.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseReplyData;

/**
 * 故障码反馈
 */

public class DTCReplyData extends BaseReplyData
{
	/**
	 * 清除故障码
	 */
	public static boolean replyClear(String visualID, long targetId)
	{
		return ButtonReplyData.buildClickButton("DTC", visualID,
				2147483603, targetId).replyToSTD();
	}

	/**
	 * 查看冻结帧
	 */
	public static boolean replyFreezeFrame(String visualID, long targetId)
	{
		return ButtonReplyData.buildClickButton("DTC", visualID,
				2147483601, targetId).replyToSTD();
	}

	/**
	 * 查看帮助
	 */
	public static boolean replyHelper(String visualID, long targetId)
	{
		return ButtonReplyData.buildClickButton("DTC", visualID,
				2147483644, targetId).replyToSTD();
	}
}
