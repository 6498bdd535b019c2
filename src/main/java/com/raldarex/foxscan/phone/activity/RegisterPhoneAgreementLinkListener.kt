/*
 * Resolves a tap offset on annotated agreement text to the URL annotation under it and opens the
 * in-app web page for the matching agreement. The annotation's item is compared with the two
 * agreement labels, so the text builder must tag each link span with exactly that label as its
 * item.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.ui.text.AnnotatedString
import app.firmware.AgreementUrls
import router.RouterManager

internal class RegisterPhoneAgreementLinkListener(
    private val annotatedText: AnnotatedString,
    private val userAgreement: String,
    private val privacyAgreement: String,
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // A zero-width range at the tap offset finds annotations covering that character; a tap
        // outside any URL span finds none and does nothing.
        annotatedText.getStringAnnotations("URL", it, it)
            .firstOrNull()?.let { annotation ->
                when (annotation.item) {
                    // An item equal to neither label falls through the when without navigating; if
                    // both labels are equal, only this user agreement branch runs.
                    userAgreement -> {
                        RouterManager.getInstance()
                            .build("/phoneapp/WebViewActivity")
                            .withString("URL", AgreementUrls.getUserAgreementUrl())
                            .withString("TITLE", userAgreement)
                            .navigation()
                    }
                    privacyAgreement -> {
                        RouterManager.getInstance()
                            .build("/phoneapp/WebViewActivity")
                            .withString("URL", AgreementUrls.getPrivacyAgreementUrl())
                            .withString("TITLE", privacyAgreement)
                            .navigation()
                    }
                }
            }
    }
}
