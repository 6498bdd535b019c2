package com.raldarex.app.diag.fragments

import androidx.compose.runtime.e1_2
import com.raldarex.app.diag.models.MessageViewModel
import com.raldarex.diag.datas.DTCDiagData

class ListContentAreaOverflowAction(
    private val isOverflow: e1_2<Boolean>,
    private val vm: MessageViewModel,
    private val item: DTCDiagData.ItemInfo
) : () -> Unit {
    override fun invoke() {
        // Shows the full status only when its text is marked as overflowing; otherwise the tap
        // does nothing.
        if (isOverflow.value) {
            vm.showMessage(item.status)
        }
    }
}
