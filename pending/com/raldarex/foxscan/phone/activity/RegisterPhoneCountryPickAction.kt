/*
 * Callable click handler that forwards each invocation to the view model's country selection.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhoneCountryPickAction(
    private val vm: RegisterVM,
) : () -> Unit {
    override fun invoke() {
        vm.selectCountry()
    }
}
