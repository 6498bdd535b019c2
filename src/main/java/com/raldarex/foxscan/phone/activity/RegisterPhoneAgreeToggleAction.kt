/*
 * Click handler that flips the view model's protocol-accepted flag each time it is invoked.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhoneAgreeToggleAction(
    private val vm: RegisterVM,
) : () -> Unit {
    override fun invoke() {
        vm.protocolAccepted.value = !vm.protocolAccepted.value
    }
}
