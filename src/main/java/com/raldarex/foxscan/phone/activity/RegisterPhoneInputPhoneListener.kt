/*
 * Stores edits of the account field into the view model and rechecks the user after each accepted
 * change.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.foxscan.phone.vm.RegisterVM
import product.config.ProductConfig2

internal class RegisterPhoneInputPhoneListener(
    private val vm: RegisterVM,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // In the China region, input longer than 11 characters is ignored; in other regions any
        // length is accepted.
        if (ProductConfig2.getInstance().isChinaRegion) {
            if (it.length <= 11) {
                vm.email.value = it
                vm.checkUser()
            }
        } else {
            vm.email.value = it
            vm.checkUser()
        }
    }
}
