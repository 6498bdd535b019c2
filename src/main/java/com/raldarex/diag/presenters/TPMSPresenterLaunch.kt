/*
 * Runs a suspend block and passes any thrown Exception on: cancellation goes to cancel, anything
 * else to error, and a null handler drops it silently.
 */
package com.raldarex.diag.presenters

import java.util.concurrent.CancellationException

suspend fun runLaunch(block: suspend () -> Unit,
                      cancel: (suspend (e:Exception) -> Unit)?,
                      error: (suspend (t:Exception) -> Unit)?) {
    try {
        block()
    } catch (t: Exception) {
        if (t is CancellationException) {
            cancel?.invoke(t)
        } else {
            error?.invoke(t)
        }
    }
}
