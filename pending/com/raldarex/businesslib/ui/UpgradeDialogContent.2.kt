package com.raldarex.businesslib.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.BusinessLibStrings
import com.raldarex.businesslib.ui.theme.AppTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.RoundedCornerShape
import kotlin.collections.listOf

/**
 * Animated content of the upgrade dialog: a progress bar while upgrading,
 * otherwise the message with cancel and confirm buttons.
 */
internal fun UpgradeDialogContent(
    progress: Animatable<Float, *>,
    message: String,
    onDismissRequest: () -> Unit,
    onConfirmCallback: () -> Unit
): @Composable AnimatedContentScope.(Boolean) -> Unit = { showProgress ->

    if (showProgress) {
        // Progress layout keeps a minimum height of 80dp so the dialog does not collapse while
        // switching from the taller message layout.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 80.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // ProgressBoxContent gets the constraints scope, so it can size itself from the width
            // available to the dialog.
            BoxWithConstraints() {
                ProgressBoxContent(progress)
            }
            // Progress is read from the Animatable's current value, so the bar follows the
            // animation frame by frame rather than jumping to the target.
            LinearProgressIndicator(
                progress = progress.value,
                modifier = Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth()
                    .height(10.dp),
                color = Color(0xFF13C21C),
                trackColor = Color(0xFFE6E6E6),
                strokeCap = StrokeCap.Round,
            )
        }
    } else {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // Text height is capped at 100dp and scrolls beyond that, so a long message cannot
            // push the buttons out of the dialog.
            Text(
                text = message,
                modifier = Modifier
                    .padding(horizontal = 20.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .heightIn(max = 100.dp)
                    .verticalScroll(rememberScrollState()),
                color = AppTheme.colors.bodyText,
                fontSize = 12.sp
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp)
                    .height(40.dp)
            ) {
                // Lambda is remembered per onDismissRequest so recomposition hands DialogButton
                // the same instance unless the callback itself changes.
                DialogButton(
                    text = stringResource(BusinessLibStrings.cancel),
                    onClick = remember(onDismissRequest) { { onDismissRequest() } },
                    modifier = Modifier
                        .height(40.dp)
                        .weight(1f)
                        .border(
                            1.dp,
                            Color(0xFF2469F2),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    textColor = AppTheme.colors.accent
                )
                // Both buttons take weight 1f, so after this fixed 15dp gap they split the
                // remaining row width equally.
                Spacer(modifier = Modifier.width(15.dp))
                // Confirm lambda is keyed on onConfirmCallback the same way as cancel, giving a
                // stable onClick across recompositions.
                DialogButton(
                    text = stringResource(BusinessLibStrings.ok),
                    onClick = remember(onConfirmCallback) { { onConfirmCallback() } },
                    modifier = Modifier
                        .height(40.dp)
                        .weight(1f)
                        .background(
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF0085FF),
                                    Color(0xFF69B4FF)
                                )
                            ),
                            shape = RoundedCornerShape(8.dp)
                        ),
                    textColor = AppTheme.colors.buttonText
                )
            }
        }
    }
}
