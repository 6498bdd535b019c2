/*
 * Builds the body of the upgrade dialog as an AnimatedContent lambda keyed by a Boolean. True
 * shows an animated progress view and false shows a scrollable message with cancel and confirm
 * buttons. One Animatable<Float> drives three things: the thumb position and percentage label in
 * ProgressBoxContent, and the LinearProgressIndicator below them. The caller therefore animates a
 * single value and all three follow it. The progress view is wrapped in BoxWithConstraints because
 * the thumb needs maxWidth to compute its offset. Button clicks only forward to the caller's
 * dismiss and confirm callbacks.
 */
package com.raldarex.businesslib.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import com.raldarex.businesslib.AppResources
import com.raldarex.businesslib.BusinessLibStrings
import com.raldarex.businesslib.ui.theme.AppTheme
import kotlin.collections.listOf

/**
 * Draws a 30dp thumb image labelled with the percentage and slides it horizontally as progress
 * changes. It must run inside BoxWithConstraints, since it reads maxWidth from that scope.
 */
@Composable
internal fun BoxWithConstraintsScope.ProgressBoxContent(progress: Animatable<Float, *>) {
    // Worked example: a maxWidth of 300dp gives a 270dp track. At progress 0.5 the offset is 270 ×
    // 0.5 + 0.5 × 10 = 140dp.
    val progressWidth = maxWidth - 30.dp
    // Thumb moves along the track from 10dp at 0% to the full track width at 100%. The offset and
    // the label both read the same animatable, so they stay in step each frame.
    Box(
        modifier = Modifier
            .size(30.dp)
            .offset(x = progressWidth * progress.value + (1 - progress.value) * 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // FillBounds stretches the background drawable to fill the whole 30dp square, ignoring its
        // aspect ratio.
        Image(
            painter = painterResource(AppResources.bg_progress),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // toInt truncates, so a progress of 0.456 is labelled "45%".
        Text(
            text = (100 * progress.value).toInt().toString() + "%",
            modifier = Modifier.padding(bottom = 6.dp),
            color = AppTheme.colors.textColor,
            fontSize = 9.sp
        )
    }
}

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
        // Progress branch: reserves at least 80dp of height and centres the thumb row and bar
        // vertically within it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 80.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // BoxWithConstraints provides the BoxWithConstraintsScope receiver and the maxWidth
            // that ProgressBoxContent reads.
            BoxWithConstraints() {
                ProgressBoxContent(progress)
            }
            // Reads the same progress value as the thumb, so the bar fill matches the label. The
            // 15dp padding on each side leaves the bar maxWidth − 30dp wide, the same length as
            // the thumb's track. At full progress the thumb centre sits at (maxWidth − 30dp) +
            // 15dp, which is over the bar's right end.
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
        // Message branch, shown whenever showProgress is false.
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // Caps the message at 100dp tall and makes it scroll, so long text does not grow the
            // dialog. The scroll state is remembered, so the scroll position survives
            // recomposition.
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
            // Two buttons with weight 1f split the remaining row width evenly around a fixed 15dp
            // gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp)
                    .height(40.dp)
            ) {
                // Remembering the click lambda keyed on onDismissRequest reuses the same lambda
                // across recompositions and replaces it only when that callback changes. The
                // cancel button is outlined with a 1dp border and 8dp corners.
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
                Spacer(modifier = Modifier.width(15.dp))
                // Confirm button is filled with a horizontal blue gradient using the same 8dp
                // corners. Its click lambda is remembered per onConfirmCallback in the same way as
                // the cancel button.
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
