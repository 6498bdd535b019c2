/*
 * Shows VIN recognition data on a StringListView (title and message, input labels, button names
 * and visual id) and sends the user's inputs back with the chosen system id as a reply.
 */
package com.raldarex.diag.presenters

import base.BaseDiagPresenter
import com.raldarex.diag.datas.VINRecognitionDiagData
import com.raldarex.diag.datas.base.BaseDiagData
import com.raldarex.diag.datas.replays.VINRecognitionReplyData
import app.ui.callbacks.IndexedListCallback
import app.ui.callbacks.StringListView

class VINRecognitionPresenter : BaseDiagPresenter(), IndexedListCallback {
    override fun onDiagData(data: BaseDiagData<*>) {
        data as VINRecognitionDiagData?
        applyUiData(data)
    }

    fun applyUiData(data: VINRecognitionDiagData?) {
        // Nothing is shown when the data, its uiData or the view is null.
        data?.uiData?.let {
            (view as StringListView?)?.run {
                showPair(it.title, it.message)
                showLabels(it.inputInfoList)
                showNames(it.buttonInfoList)
                setVisualId(it.visualId, "")
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun showIndexed(systemId: Int, inputs: MutableList<Any?>) {
        // systemId is widened to Long for the reply; the list cast is unchecked, so element types
        // are not verified here.
        VINRecognitionReplyData.reply(visualId, subVisualId,
            inputs as List<VINRecognitionReplyData.InputReplyInfo>, systemId.toLong()).replyToSTD()
    }
}
