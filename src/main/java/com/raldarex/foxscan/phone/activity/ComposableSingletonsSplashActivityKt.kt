/*
 * Renders a consent body that scrolls, is capped at 200dp tall and always shows its scrollbar. It
 * contains an intro text and one line with two bold, bracketed agreement titles. Each title is
 * tagged with a "URL" string annotation that holds the title itself. A tap offset is looked up
 * against these annotations, and the matching title decides which agreement URL is opened through
 * the ARouter WebViewActivity route. The title is passed along as TITLE.
 */
package com.raldarex.foxscan.phone.activity

import app.firmware.AgreementUrls
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.verticalScrollbar
import com.raldarex.foxscan.phone.R

object ComposableSingletonsSplashActivityKt {
    @JvmField
    var lambda1: @Composable () -> Unit = {
        val scrollState = rememberScrollState()
        Column(
            Modifier.fillMaxWidth().heightIn(max = 200.dp).verticalScroll(scrollState)
                .verticalScrollbar(scrollState, alwaysShowBar = true),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(stringResource(R.string.user_protect_info), color = AppTheme.colors.primaryText, lineHeight = 20.sp)
            val userAgreement = stringResource(R.string.view_user_agreement)
            val privacyAgreement = stringResource(R.string.title_privacy_policy)
            val annotatedText = buildAnnotatedString {
                for (title in listOf(userAgreement, privacyAgreement)) {
                    // The annotation value is the title text, not a URL. The click handler
                    // compares it with both titles to pick the link, so two equal titles would
                    // always resolve to the user agreement.
                    pushStringAnnotation("URL", title)
                    withStyle(SpanStyle(color = Color(4278476796L), fontWeight = FontWeight.Bold)) {
                        // The brackets lie inside the annotated range, so tapping a bracket also
                        // opens that agreement.
                        append("《")
                        append(title)
                        append("》")
                    }
                    // This pop closes the annotation pushed above. Without it, the first
                    // annotation's range would also cover the second title.
                    pop()
                }
            }
            // Click handler is remembered until the text or the titles change
            val onClick = remember(annotatedText, userAgreement, privacyAgreement) {
                { offset: Int ->
                    val annotation = annotatedText.getStringAnnotations("URL", offset, offset).firstOrNull()
                    // A tap outside both titles finds no annotation and does nothing.
                    if (annotation != null) {
                        if (annotation.item == userAgreement) {
                            ARouter.getInstance().build("/phoneapp/WebViewActivity").withString("URL", AgreementUrls.getUserAgreementUrl()).withString("TITLE", userAgreement).navigation()
                        } else if (annotation.item == privacyAgreement) {
                            ARouter.getInstance().build("/phoneapp/WebViewActivity").withString("URL", AgreementUrls.getPrivacyAgreementUrl()).withString("TITLE", privacyAgreement).navigation()
                        }
                    }
                }
            }
            // ClickableText passes the character offset of the tap to onClick, which uses it as
            // both the start and the end of the annotation lookup.
            ClickableText(annotatedText, style = TextStyle(color = AppTheme.colors.primaryText, fontSize = 14.sp), onClick = onClick)
            Spacer(Modifier.height(10.dp))
        }
    }
}
