/*
 * Click handler that opens the user agreement URL through the web view route, passing the given
 * label as the page title.
 */
package com.raldarex.foxscan.phone.activity

import app.firmware.AgreementUrls
import router.RouterManager

internal class RegisterPhoneUserAgreementAction(
    private val userAgreement: String,
) : () -> Unit {
    override fun invoke() {
        RouterManager.getInstance()
            .build("/phoneapp/WebViewActivity")
            .withString("URL", AgreementUrls.getUserAgreementUrl())
            .withString("TITLE", userAgreement)
            .navigation()
    }
}
