/*
 * Accepts password edits of at most 16 characters, then rechecks strength and the match, since the
 * confirmation may now differ.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhonePasswordListener(
    private val vm: RegisterVM,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length < 17) {
            vm.password.value = it
            vm.checkPasswordStrength()
            vm.checkPasswordMatch()
        }
    }
}
