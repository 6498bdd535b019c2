/*
 * Forwards TPMS home data to a TpmsHomeView and turns list choices into replies: showOptions sends
 * the chosen items as a TPMSQUICKENTER click reply, and setSelected sends a plain button click
 * with the given id.
 */
package com.raldarex.diag.presenters

import base.BaseDiagPresenter
import com.raldarex.diag.datas.TpmsNewHomeData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.replays.ButtonReplyData
import com.raldarex.diag.datas.replays.TpmsNewHomeReplyData
import app.ui.callbacks.SelectableListView
import app.ui.callbacks.TpmsHomeView

open class TpmsNewHomePresenter : BaseDiagPresenter(), SelectableListView {
    override fun onDiagData(data: BaseDiagData<*>) {
        data as TpmsNewHomeData
        applyData(data)
    }

    open fun applyData(data: TpmsNewHomeData) {
        (view as TpmsHomeView?)?.showTpmsHome(data)
    }

    /**
     * The list cast is unchecked at runtime, so element types are not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showOptions(list: MutableList<Any?>) {
        TpmsNewHomeReplyData.clickButton(
            "TPMSQUICKENTER", visualId, subVisualId,
            list as List<TpmsNewHomeReplyData.ItemInfo>
        )
            .replyToSTD()
    }

    override fun setSelected(buttonId: Int) {
        ButtonReplyData.buildClickButton("TPMSQUICKENTER", visualId, buttonId)
            .replyToSTD()
    }
}
