/*
 * Runs the suspend block in the caller's coroutine and returns its result, which may be null.
 */
package com.raldarex.diag.presenters

suspend fun <T> runAsync(block: suspend () -> T?): T? {
    return block()
}
