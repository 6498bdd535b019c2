/*
 * Reports a button click on a message box by building a click with code MB and returning
 * replyToSTD's result.
 */
package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseReplyData;

public class MessageReplyData extends BaseReplyData {

    public static boolean replayButton(String uiType, String subVisualId, final int buttonId) {

        return ButtonReplyData.buildClickButton("MB", uiType, subVisualId, buttonId, null).replyToSTD();
    }
}
