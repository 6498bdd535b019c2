/*
 * Zero-argument function object that forwards each call to the wrapped confirm callback.
 */
package com.raldarex.businesslib.ui

import kotlin.jvm.internal.Lambda

internal class MessageDialogConfirmCallback(private val onConfirmCallback: () -> Unit) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        this.onConfirmCallback.invoke()
    }
}
