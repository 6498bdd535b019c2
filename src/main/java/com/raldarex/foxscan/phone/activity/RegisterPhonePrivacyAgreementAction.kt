/*
 * Click handler that opens the privacy agreement URL through the web view route, passing the given
 * label as the page title.
 */
package com.raldarex.foxscan.phone.activity

import app.firmware.AgreementUrls
import router.RouterManager

internal class RegisterPhonePrivacyAgreementAction(
    private val privacyAgreement: String,
) : () -> Unit {
    override fun invoke() {
        RouterManager.getInstance()
            .build("/phoneapp/WebViewActivity")
            .withString("URL", AgreementUrls.getPrivacyAgreementUrl())
            .withString("TITLE", privacyAgreement)
            .navigation()
    }
}
