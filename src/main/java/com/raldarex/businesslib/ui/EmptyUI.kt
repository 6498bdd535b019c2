/*
 * Shows either the caller's list content or an empty state made of a Lottie animation above the
 * given message, animating between the two whenever showEmpty changes. Callers supply the flag,
 * the text and the content slot.
 */
package com.raldarex.businesslib.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.raldarex.businesslib.StringResources
import com.raldarex.businesslib.ui.theme.AppTheme

@Composable
fun ListContainer(
    showEmpty: Boolean,
    emptyText: AnnotatedString,
    content: @Composable () -> Unit
) {
    // Branches on target rather than showEmpty, so the outgoing view keeps drawing its own state
    // while both animate.
    AnimatedContent(targetState = showEmpty, label = "") { target ->
        if (target) {
            // The composition loads asynchronously and stays null until ready, so at first only
            // the text shows beneath an empty 250dp space.
            val composition by rememberLottieComposition(
                LottieCompositionSpec.RawRes(StringResources.empty)
            )
            // Bottom padding of 80dp shifts the centred column up by 40dp within the full-size
            // box.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 80.dp),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LottieAnimation(
                        composition = composition,
                        modifier = Modifier.size(250.dp),
                        contentScale = ContentScale.Crop
                    )
                    Text(
                        text = emptyText,
                        color = AppTheme.colors.accent
                    )
                }
            }
        } else {
            content()
        }
    }
}
