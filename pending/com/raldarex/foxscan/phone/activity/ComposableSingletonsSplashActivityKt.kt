package com.raldarex.foxscan.phone.activity

import app.firmware.AgreementUrls
import androidx.compose.foundation.ScrollKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.text.ClickableTextKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.b2_2
import androidx.compose.runtime.e_2
import androidx.compose.runtime.h_2
import androidx.compose.runtime.j
import androidx.compose.runtime.internal.b_2 as ComposableLambdaKt
import androidx.compose.ui.graphics.x1_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.e0_2
import androidx.compose.ui.text.font.w_2
import com.raldarex.businesslib.ui.ModifierExtKt
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R
import r1.x_2

/**
 * Shared composable for the splash agreement dialog body, created once and reused.
 */
object `ComposableSingletons$SplashActivityKt` {
    @JvmField
    var lambda1: (h_2, Int) -> Any? = ComposableLambdaKt.c(820147755, false, { composer: h_2, i: Int ->
        if ((i and 11) == 2 && composer.i()) {
            composer.K()
        } else {
            if (j.G()) {
                j.S(820147755, i, -1, "com.raldarex.foxscan.phone.activity.ComposableSingletons\$SplashActivityKt.lambda-1.<anonymous> (SplashActivity.kt:155)")
            }
            // One scroll state is shared by the scroll modifier and the scrollbar so that both
            // stay in sync.
            val scrollState = ScrollKt.c(0, composer, 0, 1)
            val modifier = androidx.compose.ui.i_2.c0
            // Column fills the width, is capped at 200dp tall, and scrolls vertically with a
            // visible scrollbar.
            val columnModifier = ModifierExtKt.scrollbar(ScrollKt.f(SizeKt.k(SizeKt.h(modifier, 0.0f, 1, null), 0.0f, r1.i_2.m(200f), 1, null), scrollState, false, null, false, 14, null), scrollState, 0.0f, 0.0f, 0L, 0.0f, true, 30, null)
            val arrangement = Arrangement.a.n(r1.i_2.m(10f))
            // Column layout emitted through the composer's node API
            composer.A(-483455358)
            val measurePolicy = k_2.a(arrangement, androidx.compose.ui.c_2.a.k(), composer, 6)
            composer.A(-1323940314)
            val compositeKeyHash = androidx.compose.runtime.f_2.a(composer, 0)
            val localMap = composer.p()
            val companion = ComposeUiNode.e0
            val constructor = companion.a()
            val content = LayoutKt.c(columnModifier)
            if (composer.j() !is e_2) {
                androidx.compose.runtime.f_2.c()
            }
            composer.H()
            if (composer.f()) {
                composer.E(constructor)
            } else {
                composer.q()
            }
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, companion.c())
            Updater.c(updater, localMap, companion.e())
            val setCompositeKeyHash = companion.b()
            if (updater.f() || updater.B() != compositeKeyHash) {
                updater.s(compositeKeyHash)
                updater.r(compositeKeyHash, setCompositeKeyHash)
            }
            content.invoke(b2_2.a(b2_2.b(composer)), composer, 0)
            composer.A(2058660585)
            val columnScope = androidx.compose.foundation.layout.n_2.a
            val protectInfo = l1.h_2.a(R.string.user_protect_info, composer, 6)
            val lineHeight = x_2.f(20)
            TextKt.c(protectInfo, null, AppTheme.colors(composer, 6).primaryText(), 0L, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null, composer, 0, 6, 130042)
            val userAgreement = l1.h_2.a(R.string.view_user_agreement, composer, 6)
            val privacyAgreement = l1.h_2.a(R.string.title_privacy_policy, composer, 6)
            val builder = androidx.compose.ui.text.c_2.a_2(0, 1, null)
            // Each link is wrapped in a URL annotation whose value is the localized title; the
            // click handler matches on that value.
            builder.k("URL", userAgreement)
            val fontWeights = w_2.b
            val userStyleIndex = builder.m(androidx.compose.ui.text.x_2(x1_2.d(4278476796L), 0L, fontWeights.a(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65530, null))
            // The style is popped in finally so the builder's style stack stays balanced even if
            // appending throws.
            try {
                builder.h("《")
                builder.h(userAgreement)
                builder.h("》")
            } finally {
                builder.j(userStyleIndex)
            }
            // Closes the URL annotation; without it the privacy link would be nested inside the
            // first annotation.
            builder.i()
            builder.k("URL", privacyAgreement)
            val privacyStyleIndex = builder.m(androidx.compose.ui.text.x_2(x1_2.d(4278476796L), 0L, fontWeights.a(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65530, null))
            try {
                builder.h("《")
                builder.h(privacyAgreement)
                builder.h("》")
            } finally {
                builder.j(privacyStyleIndex)
            }
            builder.i()
            val annotatedText = builder.n()
            val textStyle = e0_2(AppTheme.colors(composer, 6).primaryText(), x_2.f(14), null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777212, null)
            // Click handler is remembered until the text or the titles change
            composer.A(1618982084)
            // The handler is rebuilt whenever the text or either title changes; otherwise the
            // remembered one is reused.
            val changed = composer.T(annotatedText) or composer.T(userAgreement) or composer.T(privacyAgreement)
            var onClick = composer.B()
            if (changed || onClick == h_2.a.a()) {
                onClick = { offset: Int ->
                    val annotation = annotatedText.j("URL", offset, offset).firstOrNull()
                    if (annotation != null) {
                        val titleOfUserAgreement = userAgreement
                        val titleOfPrivacyAgreement = privacyAgreement
                        val tag = annotation.e()
                        // Matching is by title, so if the two titles were identical the privacy
                        // link would open the user agreement.
                        if (tag == titleOfUserAgreement) {
                            m4.a_2.c().a("/phoneapp/WebViewActivity").withString("URL", AgreementUrls.getUserAgreementUrl()).withString("TITLE", titleOfUserAgreement).navigation()
                        } else if (tag == titleOfPrivacyAgreement) {
                            m4.a_2.c().a("/phoneapp/WebViewActivity").withString("URL", AgreementUrls.getPrivacyAgreementUrl()).withString("TITLE", titleOfPrivacyAgreement).navigation()
                        }
                    }
                }
                // The new handler is stored in the slot so later recompositions reuse it.
                composer.s(onClick)
            }
            composer.S()
            ClickableTextKt.b(annotatedText, null, textStyle, false, 0, 0, null, onClick as (Int) -> Unit, composer, 0, 122)
            SpacerKt.a(SizeKt.i(modifier, r1.i_2.m(10f)), composer, 6)
            composer.S()
            composer.u()
            composer.S()
            composer.S()
            if (j.G()) {
                j.R()
            }
        }
    })

    fun getLambda1(): (h_2, Int) -> Any? {
        return lambda1
    }
}
