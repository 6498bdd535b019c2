/*
 * Coroutine exception handler for the binding view model. It shows the exception message as a
 * toast and then emits code 8 on the view model's state flow.
 */
package com.raldarex.foxscan.phone.binddevice.vm

import androidx.lifecycle.viewModelScope
import com.raldarex.businesslib.showToast
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class VciErrorHandler(private val vm : ActivateBindDeviceVM): CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        exception.message?.let { it.showToast() }
        // emit suspends, so it runs in a new coroutine on the view model's scope.
        vm.viewModelScope.launch {
            vm._stateFlow.emit(8)
        }
    }
}
