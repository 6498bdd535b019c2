/*
 * Zero-argument function object that forwards each call to the wrapped cancel callback.
 */
package com.raldarex.businesslib.ui

import kotlin.jvm.internal.Lambda

internal class ComposeDialogCancelCallback(private val onCancelCallback: () -> Unit) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        this.onCancelCallback.invoke()
    }
}
