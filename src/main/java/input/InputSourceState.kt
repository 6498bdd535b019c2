/*
 * An input source backed by Compose state, so reads during composition recompose when setInputType
 * replaces the type; getInputType returns the raw Int.
 */
package input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.callback.ClickCallback

/**
 * 响应式输入源。
 */
class InputSourceState(inputType: InputType, private val listener: ClickCallback) :
    InputSource {
    private val state: MutableState<InputType> = mutableStateOf(inputType)

    override fun getInputType(): Int {
        return state.value.value
    }

    fun setInputType(inputType: Int) {
        state.value = InputType(inputType)
    }
}
