/*
 * Accepts verification-code edits only while shorter than five characters; longer input is dropped
 * and the stored code stays unchanged.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM

internal class RegisterPhoneInputCodeListener(
    private val vm: RegisterVM,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length < 5) {
            vm.captcha.value = it
        }
    }
}
