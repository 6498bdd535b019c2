/*
 * Negation mapping that flips the request's sign, so 3 gives -3.
 */
package com.raldarex.app.diag.fragments

object ListContentAreaNegate : (Int) -> Int {
    override fun invoke(request: Int): Int = -request
}
