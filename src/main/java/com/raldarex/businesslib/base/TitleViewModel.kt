/*
 * Holds a screen title as a StateFlow that starts empty, and a Compose loading flag that starts
 * true.
 */
package com.raldarex.businesslib.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TitleViewModel : ViewModel() {
    private val mutableTitle = MutableStateFlow("")
    val title: StateFlow<String> = mutableTitle.asStateFlow()

    /**
     * Compose state that any caller can write directly, and writes recompose its readers.
     */
    val loadingVisible: MutableState<Boolean> = mutableStateOf(true)

    fun setTitle(newTitle: String) {
        mutableTitle.value = newTitle
    }
}
