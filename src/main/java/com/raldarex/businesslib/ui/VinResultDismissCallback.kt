/*
 * A function object that runs the wrapped dismiss action when invoked.
 */
package com.raldarex.businesslib.ui

private class VinResultDismissCallback(
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismissRequest()
    }
}
