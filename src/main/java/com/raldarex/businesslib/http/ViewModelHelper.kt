/*
 * Launches work in viewModelScope and reports its progress to an optional state flow: first
 * Loading, then either the work's own ViewState or Success, or Error with the throwable's message.
 */
package com.raldarex.businesslib.http

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import state.ViewState

/**
 * viewModelScope工作
 *
 * @param state 工作状态流
 * @return 工作协程
 */
fun ViewModel.busyWork(state: MutableStateFlow<ViewState>? = null, work: suspend CoroutineScope.() -> Any?): Job {
    // The handler only sees failures that escape the try block below, such as one thrown by the
    // Loading emit.
    val handler = CoroutineExceptionHandler { _, throwable ->
        state?.tryEmit(ViewState.Error(throwable.message ?: ""))
    }
    return viewModelScope.launch(handler) {
        state?.emit(ViewState.Loading())
        try {
            // Example: work returning ViewState.Error("x") publishes that value, while returning
            // Unit or null publishes Success.
            when (val result = work.invoke(this)) {
                is ViewState -> state?.tryEmit(result)
                else -> state?.tryEmit(ViewState.Success)
            }
        } catch (e: Throwable) {
            // Any Throwable is caught here, including cancellation of the job, so it is published
            // as Error and printed rather than rethrown.
            state?.tryEmit(ViewState.Error(e.message ?: ""))
            e.printStackTrace()
        }
    }
}
