/*
 * Returns its argument unchanged, used as TipsTransition's slide offset function.
 */
package com.raldarex.foxscan.phone.activity

internal object IdentityIntMapper : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
