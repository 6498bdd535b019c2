/*
 * Empty callback for places that require a handler but should do nothing.
 */
package com.raldarex.foxscan.phone.activity

internal object UserHintNoOp : () -> Unit {
    override fun invoke() {
    }
}
