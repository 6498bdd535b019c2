package com.raldarex.businesslib.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.raldarex.businesslib.AppResources
import com.raldarex.businesslib.ui.theme.AppTheme

/**
 * Draws the progress thumb and its percentage label inside a BoxWithConstraints track.
 */
@Composable
internal fun BoxWithConstraintsScope.ProgressDialogContent(progress: Animatable<Float, *>) {
    // Track width is the box's max width minus the 30dp thumb, so the thumb never
    // overflows the right edge.
    val progressWidth = maxWidth - 30.dp
    // Thumb moves from 10dp at 0% to the full track width at 100%; the offset and the label
    // both read the same animatable, so they stay in step each frame.
    Box(
        modifier = Modifier
            .size(30.dp)
            .offset(x = progressWidth * progress.value + (1 - progress.value) * 10.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(AppResources.bg_progress),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Percentage is truncated, not rounded: 0.999 shows "99%", and only exactly 1.0 shows
        // "100%".
        // Bottom padding of 6dp lifts the label above the image's lower edge.
        Text(
            text = (100 * progress.value).toInt().toString() + "%",
            modifier = Modifier.padding(bottom = 6.dp),
            color = AppTheme.colors.textColor,
            fontSize = 9.sp
        )
    }
}
