/*
 * Accepts confirm-password edits of at most 16 characters, storing each one and rechecking whether
 * it matches the password.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhoneConfirmPasswordListener(
    private val vm: RegisterVM,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length < 17) {
            vm.confirmPassword.value = it
            vm.checkPasswordMatch()
        }
    }
}
