/*
 * Click handler that asks the view model to dismiss its result dialog, with no other action.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhoneShowPolicyRejectAction(
    private val vm: RegisterVM,
) : () -> Unit {
    override fun invoke() {
        vm.dismissResultDialog()
    }
}
