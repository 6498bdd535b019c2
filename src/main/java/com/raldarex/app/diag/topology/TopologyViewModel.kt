/*
 * Relays ids from enterSystem to collectors of ids through a shared flow with no replay and no
 * buffer, so an id emitted while nobody collects is lost.
 */
package com.raldarex.app.diag.topology

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class TopologyViewModel : ViewModel() {
    private val mutableIds = MutableSharedFlow<Long>()
    val ids: SharedFlow<Long> = mutableIds

    fun enterSystem(id: Long) {
        viewModelScope.launch {
            mutableIds.emit(id)
        }
    }
}
