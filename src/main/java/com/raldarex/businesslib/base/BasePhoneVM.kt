/*
 * Broadcasts each title passed to modifyTitle to the collectors of titleFlow, emitting inside
 * viewModelScope so the call itself never suspends.
 */
package com.raldarex.businesslib.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class BasePhoneVM : ViewModel() {
    /**
     * With replay = 1, a collector that subscribes late still receives the last title.
     */
    private val titleEvents = MutableSharedFlow<String>(replay = 1)
    val titleFlow: SharedFlow<String> = titleEvents

    fun modifyTitle(title: String) {
        viewModelScope.launch {
            titleEvents.emit(title)
        }
    }
}
