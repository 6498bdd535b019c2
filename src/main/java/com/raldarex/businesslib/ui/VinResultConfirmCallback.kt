/*
 * A function object that runs the wrapped confirm action when invoked.
 */
package com.raldarex.businesslib.ui

private class VinResultConfirmCallback(
    private val onConfirmCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onConfirmCallback()
    }
}
