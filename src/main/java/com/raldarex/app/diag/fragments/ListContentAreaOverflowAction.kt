/*
 * Shows the item's status text through the message view model, but only while the shared
 * isOverflow state is true.
 */
package com.raldarex.app.diag.fragments

import androidx.compose.runtime.MutableState
import com.raldarex.app.diag.models.MessageViewModel
import com.raldarex.diag.datas.DTCDiagData

class ListContentAreaOverflowAction(
    private val isOverflow: MutableState<Boolean>,
    private val vm: MessageViewModel,
    private val item: DTCDiagData.ItemInfo
) : () -> Unit {
    override fun invoke() {
        // The state is read on each click, not when the action is built.
        if (isOverflow.value) {
            vm.showMessage(item.status)
        }
    }
}
