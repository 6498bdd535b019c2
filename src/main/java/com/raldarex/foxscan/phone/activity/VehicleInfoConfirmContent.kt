/*
 * Renders the vehicle-confirmation dialog body in Compose: a prompt, a bordered list of the view
 * model's label and value pairs, and a sentence whose switch word is a clickable link. Clicking
 * that link closes the history dialog through the view model and, after a short delay on the main
 * handler, shows SelectVehicleFragment so another vehicle can be chosen.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.fragment.SelectVehicleFragment
import app.constants.AppThreads

@Composable
internal fun VehicleInfoConfirmContent(activity: MainActivity) {
    // One value used for the outer horizontal padding, the spacing between sections, the inner
    // horizontal padding and the bottom padding of the link text, all in dp.
    val paddingHorizontal = 10f
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = paddingHorizontal.dp),
        verticalArrangement = Arrangement.spacedBy(paddingHorizontal.dp)
    ) {
        Text(
            text = stringResource(R.string.tip_confirm_bind_vehicle),
            color = AppTheme.colors.contentColor,
            fontSize = 12.sp
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(0.5.dp, AppTheme.colors.borderColor, AppShapes.borderShape)
                .padding(horizontal = paddingHorizontal.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // Each pair holds a label first and a value second; rows appear in list order.
            for (pair in activity.mainViewModel.vehicleInfoPairs) {
                // Fields without a value are not shown
                if (pair.second.isNullOrEmpty()) {
                    continue
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 35.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weights 1 and 3 give the label a quarter of the row width and the value
                    // three quarters.
                    Text(
                        text = pair.first,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.labelColor
                    )
                    // The fallback only satisfies the nullable type, since null and empty values
                    // were skipped above.
                    Text(
                        text = pair.second ?: "",
                        modifier = Modifier.weight(3f),
                        color = AppTheme.colors.contentColor
                    )
                }
            }
        }

        val switchText = stringResource(R.string.title_switch)
        val fullText = stringResource(R.string.tip_change_bind_vehicle, switchText)
        // Locating the switch word inside the formatted sentence lets it be split out; if fullText
        // is "A X B" and switchText is "X", parts become "A " and " B".
        val switchIndex = fullText.indexOf(switchText)
        // Text before and after the switch word
        val parts = ArrayList<String>()
        // Both parts are added only when the word is found, so parts holds either zero or two
        // entries.
        if (switchIndex != -1) {
            parts.add(fullText.substring(0, switchIndex))
            parts.add(fullText.substring(switchIndex + switchText.length))
        }
        val annotatedText = buildAnnotatedString {
            append(parts[0])
            // The switch word carries a "Click" annotation that the click handler looks for
            pushStringAnnotation("Click", switchText)
            withStyle(
                SpanStyle(
                    color = AppTheme.colors.linkColor,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                // The spaces sit inside the styled span, so they are underlined, coloured and
                // clickable together with the word.
                append(" ")
                append(switchText)
                append(" ")
            }
            pop()
            if (parts.size > 1) {
                append(parts[1])
            }
        }
        // ClickableText reports the tapped character offset; the handler acts only when a "Click"
        // annotation spanning that offset carries switchText.
        ClickableText(
            text = annotatedText,
            modifier = Modifier.padding(bottom = paddingHorizontal.dp),
            style = TextStyle(
                color = AppTheme.colors.labelColor,
                fontSize = 12.sp
            ),
            onClick = { offset ->
                val annotation = annotatedText.getStringAnnotations("Click", offset, offset)
                    .firstOrNull()
                if (annotation != null && annotation.item == switchText) {
                    activity.mainViewModel.closeHistoryDialog(false)
                    // Posting with a 100 ms delay shows the picker after this click handler has
                    // returned, once the history dialog has had time to close.
                    AppThreads.mainHandler.postDelayed(
                        {
                            SelectVehicleFragment().show(
                                activity.supportFragmentManager,
                                "SelectVehicleFragment"
                            )
                        },
                        100L
                    )
                }
            }
        )
    }
}
