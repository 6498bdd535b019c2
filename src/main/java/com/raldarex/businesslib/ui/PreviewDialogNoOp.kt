/*
 * Zero-argument function object whose invocation does nothing and returns Unit.
 */
package com.raldarex.businesslib.ui

import kotlin.jvm.internal.Lambda

private object PreviewDialogNoOp : Lambda<Unit>(0), () -> Unit {
    override fun invoke() = Unit
}
