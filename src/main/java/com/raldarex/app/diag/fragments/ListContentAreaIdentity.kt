/*
 * Identity mapping that returns the given category unchanged, for example 4 gives 4.
 */
package com.raldarex.app.diag.fragments

object ListContentAreaIdentity : (Int) -> Int {
    override fun invoke(category: Int): Int = category
}
