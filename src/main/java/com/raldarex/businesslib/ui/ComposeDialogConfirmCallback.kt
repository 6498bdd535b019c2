/*
 * Zero-argument function object that runs the wrapped confirm callback each time it is invoked.
 */
package com.raldarex.businesslib.ui

import kotlin.jvm.internal.Lambda

private class ComposeDialogConfirmCallback(private val onConfirmCallback: () -> Unit) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        this.onConfirmCallback.invoke()
    }
}
