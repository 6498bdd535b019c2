/*
 * Zero-argument function object that forwards each call to the wrapped dismiss request.
 */
package com.raldarex.businesslib.ui

import kotlin.jvm.internal.Lambda

private class UpgradeDialogDismissCallback(private val onDismissRequest: () -> Unit) : Lambda<Unit>(0),
    () -> Unit {
    override fun invoke() {
        this.onDismissRequest.invoke()
    }
}
