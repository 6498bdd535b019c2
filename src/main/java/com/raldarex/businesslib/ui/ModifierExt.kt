/*
 * Provides two Compose modifiers. The first draws a fading vertical scrollbar over scrollable
 * content, driven by a ScrollState. The second wraps clickable so that each tap goes through a
 * remembered ClickThrottler. The scrollbar animates an alpha value during composition and reads it
 * inside a remembered draw lambda, so the fade redraws the bar without recreating the lambda.
 */
package com.raldarex.businesslib.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * 滚动条
 */
fun Modifier.verticalScrollbar(
    scrollState: ScrollState,
    scrollBarWidth: Dp = 4.dp,
    minScrollBarHeight: Dp = 5.dp,
    scrollBarColor: Color = Color.Black,
    cornerRadius: Dp = 2.dp,
    alwaysShowBar: Boolean = false,
) = composed {
    // The duration follows the current scroll state: a 150 ms fade-in while scrolling and a 500 ms
    // fade-out once scrolling stops, unless alwaysShowBar keeps the target at 1.
    val duration = if (scrollState.isScrollInProgress) 150 else 500
    val alphaState = animateFloatAsState(
        targetValue = if (alwaysShowBar || scrollState.isScrollInProgress) 1f else 0f,
        animationSpec = tween(
            durationMillis = duration,
            delayMillis = 0,
        ),
        label = "scroll bar",
    )
    val alpha by alphaState

    // The lambda is keyed on every input, so it is rebuilt when any of them changes; alpha itself
    // is read at draw time.
    val onDraw: ContentDrawScope.() -> Unit = remember(scrollState, alphaState, alwaysShowBar, minScrollBarHeight, scrollBarWidth, cornerRadius, scrollBarColor) {
        {
            drawContent()
            // A maxValue of zero means nothing scrolls, and this check also keeps the later
            // division from dividing by zero.
            if ((scrollState.isScrollInProgress || alpha > 0f || alwaysShowBar) && scrollState.maxValue > 0) {
                // The drawn area spans the whole scrollable content; the visible part is that minus maxValue
                val contentHeight = size.height
                val viewportHeight = contentHeight - scrollState.maxValue
                val viewportRatio = viewportHeight / contentHeight
                val barHeight = maxOf(viewportRatio * viewportHeight, minScrollBarHeight.toPx())
                // For example, with content 2000 px and maxValue 1000, the viewport is 1000, the
                // ratio 0.5 and the bar 500; at value 500 the bar sits 250 into the viewport.
                val barPosition = scrollState.value.toFloat() / scrollState.maxValue * (viewportHeight - barHeight)
                // Adding the scrolled distance keeps the bar inside the visible viewport, which
                // gives 750 in the example above.
                val start = barPosition + scrollState.value

                drawRoundRect(
                    color = scrollBarColor,
                    topLeft = Offset(size.width - scrollBarWidth.toPx(), start),
                    size = Size(scrollBarWidth.toPx(), barHeight),
                    cornerRadius = CornerRadius(cornerRadius.toPx()),
                    alpha = alpha,
                )
            }
        }
    }

    this.drawWithContent(onDraw)
}

/**
 * A click that runs at most once a second, however fast the taps come (see [ClickThrottler]).
 */
fun Modifier.clickableSingle(
    interactionSource: MutableInteractionSource? = null,
    indication: Indication? = null,
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    // Remembered so the throttle state persists across recompositions instead of resetting on each
    // one.
    val throttler = remember { ClickThrottler() }
    val source = remember { MutableInteractionSource() }
    // Falls back to the remembered source when the caller passes no interactionSource.
    clickable(interactionSource ?: source, indication, enabled) { throttler.throttle(onClick) }
}
