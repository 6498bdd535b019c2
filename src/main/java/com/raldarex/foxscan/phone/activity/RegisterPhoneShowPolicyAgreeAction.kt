/*
 * Click handler that asks the view model to accept the protocol and register.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhoneShowPolicyAgreeAction(
    private val vm: RegisterVM,
) : () -> Unit {
    override fun invoke() {
        vm.acceptProtocolAndRegister()
    }
}
