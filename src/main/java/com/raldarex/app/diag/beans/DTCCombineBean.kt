/*
 * Wraps a DTCDiagData item with an index and a Compose-observable selected flag seeded once from
 * initialSelectedValue.
 */
package com.raldarex.app.diag.beans

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.raldarex.diag.datas.DTCDiagData

class DTCCombineBean(
    val index: Long,
    val bean: DTCDiagData.ItemInfo,
    var initialSelectedValue: Boolean
) {
    var selected by mutableStateOf(initialSelectedValue)
}
