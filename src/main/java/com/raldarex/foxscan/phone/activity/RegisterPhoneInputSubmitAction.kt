/*
 * Validates the account field before requesting a verification code, showing a toast and stopping
 * at the first failed check. Checks run in order: blank first, then phone format in the China
 * region or email format elsewhere; only input passing both reaches sendCode.
 */
package com.raldarex.foxscan.phone.activity

import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.ValidationUtils
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.vm.RegisterVM
import product.config.ProductConfig2

internal class RegisterPhoneInputSubmitAction(
    private val vm: RegisterVM,
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only input also counts as blank; only the message wording depends on the
        // region.
        if (vm.email.value.isBlank()) {
            if (ProductConfig2.getInstance().isChinaRegion) {
                R.string.user_register_param_error_2_telephone.showToastRes()
            } else {
                R.string.user_register_param_error_2.showToastRes()
            }
            return
        }

        if (ProductConfig2.getInstance().isChinaRegion) {
            if (!ValidationUtils.isPhoneNumber(vm.email.value)) {
                R.string.user_register_param_error_3_telephone.showToastRes()
                return
            }
        } else {
            if (!ValidationUtils.isEmail(vm.email.value)) {
                R.string.user_register_param_error_3.showToastRes()
                return
            }
        }

        vm.sendCode()
    }
}
