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
        // A blank value stops submission before any format check, with a region-specific message.
        if (vm.phoneNumber.value.isBlank()) {
            if (ProductConfig2.getInstance().isChinaRegion) {
                showToastRes(R.string.user_register_param_error_2_telephone)
            } else {
                showToastRes(R.string.user_register_param_error_2)
            }
            return
        }

        // The same field holds a phone number in the China region and an email address elsewhere.
        if (ProductConfig2.getInstance().isChinaRegion) {
            if (!ValidationUtils.isPhoneNumber(vm.phoneNumber.value)) {
                showToastRes(R.string.user_register_param_error_3_telephone)
                return
            }
        } else {
            if (!ValidationUtils.isEmail(vm.phoneNumber.value)) {
                showToastRes(R.string.user_register_param_error_3)
                return
            }
        }

        vm.submit()
    }
}
