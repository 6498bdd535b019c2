package com.raldarex.diag.datas.replays;

import com.raldarex.diag.datas.base.BaseReplyData;

/**
 * <pre>
 *     desc   : 冻结帧模块回传数据
 * </pre>
 */
public class FreezeFrameReplyData extends BaseReplyData {

}
