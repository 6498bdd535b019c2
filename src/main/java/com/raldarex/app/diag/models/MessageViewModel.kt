/*
 * Holds one message and a visibility flag as Compose state; showMessage sets the text and then
 * shows it, while hide clears only visibility and keeps the text.
 */
package com.raldarex.app.diag.models

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class MessageViewModel : ViewModel() {
    private val _message = mutableStateOf("")
    val messageState: State<String> = _message

    private val _visible = mutableStateOf(false)
    val visibleState: State<Boolean> = _visible

    fun hide() {
        _visible.value = false
    }

    fun showMessage(message : String) {
        _message.value = message
        _visible.value = true
    }
}
