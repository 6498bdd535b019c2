/*
 * Composable that stacks two tappable agreement titles, centered and 8 dp apart, each opening its
 * agreement page through a single-click handler. Each title is wrapped in corner brackets and
 * drawn in blue. The click actions are remembered per label, so a recomposition with the same text
 * reuses the same handler object, while a changed label builds a new one.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.raldarex.businesslib.ui.clickableSingle

@Composable
internal fun RegisterPhonePolicyContent(
    userAgreement: String,
    privacyAgreement: String,
) {
    // Each Text keeps its own remembered interaction source, so a press on one title does not show
    // on the other. Both titles pass the interaction source and the ripple indication to
    // clickableSingle ahead of the click action.
    Column(
        modifier =
            Modifier
                .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            Text(
                text = "《$userAgreement》",
                modifier =
                    Modifier
                        .clickableSingle(
                            remember { MutableInteractionSource() },
                            ripple(),
                            onClick = remember(userAgreement) { RegisterPhoneUserAgreementAction(userAgreement) },
                        ),
                style =
                    TextStyle(
                        color = Color(0xFF045FFC),
                        fontWeight = FontWeight.Normal,
                    ),
            )
            Text(
                text = "《$privacyAgreement》",
                modifier =
                    Modifier
                        .clickableSingle(
                            remember { MutableInteractionSource() },
                            ripple(),
                            onClick = remember(privacyAgreement) { RegisterPhonePrivacyAgreementAction(privacyAgreement) },
                        ),
                style =
                    TextStyle(
                        color = Color(0xFF045FFC),
                        fontWeight = FontWeight.Normal,
                    ),
            )
        },
    )
}
