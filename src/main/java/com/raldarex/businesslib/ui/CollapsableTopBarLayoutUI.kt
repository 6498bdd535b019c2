/*
 * Builds a collapsing header in Compose: scrolling content sits under a tall header that slides up
 * as the user scrolls, and a compact bar fades in over it. CollapsableTopBarLayout owns two float
 * states, the header offset in pixels and a 0..1 collapse progress, and updates both from
 * pre-scroll deltas. ScrollableAppBar moves by the offset and fades its back button out with 1 -
 * progress, while CollapsableTopBar fades in with progress. Both bars call the same onClick. Bar
 * heights come from the theme's actionBarSize attribute plus the status bar height.
 */
package com.raldarex.businesslib.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.raldarex.businesslib.R
import com.raldarex.businesslib.ui.theme.AppTheme
import kotlin.math.roundToInt

// Collapsed bar that fades in as the header scrolls away
@Composable
fun CollapsableTopBar(
    modifier: Modifier = Modifier,
    title: String,
    progress: State<Float>,
    onClick: () -> Unit
) {
    // getActionBarSize returns pixels, so it is converted to Dp with the current density.
    val actionBarSize = LocalDensity.current.run {
        getActionBarSize().toDp()
    }
    // Alpha follows progress, so the bar is invisible at 0 (header fully shown) and opaque at 1
    // (fully collapsed).
    Column(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer(alpha = progress.value)
            .background(Color(0xFF73A9EB).convert(ColorSpaces.Srgb))
    ) {
        // getStatusBarSize already returns dp as an Int, so this spacer keeps the row below the
        // status bar.
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(getStatusBarSize().dp)
                .background(Color.Transparent)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(actionBarSize)
        ) {
            // The tap target is the full 46dp-wide, bar-high slot, with no ripple because
            // indication is null.
            Image(
                painter = painterResource(R.drawable.icon_back_phone),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .width(46.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick
                    )
                    .padding(start = 20.dp, end = 10.dp)
            )
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically),
                color = AppTheme.colors.textPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            // This spacer matches the 46dp icon slot, so the weighted title stays centred across
            // the whole bar.
            Spacer(
                Modifier
                    .width(46.dp)
            )
        }
    }
}

/**
 * The default minTopBarHeight is the action bar plus the status bar height, which is the same
 * height CollapsableTopBar takes.
 */
@Composable
fun CollapsableTopBarLayout(
    modifier: Modifier,
    title: String,
    topBar: @Composable (Dp) -> Unit,
    toolbarHeight: Dp = 200.dp,
    onClick: () -> Unit,
    minTopBarHeight: Dp = LocalDensity.current.run {
        (getActionBarSize() + getStatusBarSize()).toDp()
    },
    scrollableContent: @Composable (Dp) -> Unit
) {
    val density = LocalDensity.current
    // Heights are rounded to whole pixels so the offset limits match the integer offsets applied
    // during layout.
    val toolbarHeightPx = with(density) { toolbarHeight.roundToPx().toFloat() }
    val minTopBarHeightPx = with(density) { minTopBarHeight.roundToPx().toFloat() }
    // This is how far the header can slide. For example, 400px tall with a 160px minimum gives
    // maxOffset 240.
    val maxOffset = toolbarHeightPx - minTopBarHeightPx

    // offsetPx stays within -maxOffset..0, and progress is its fraction of maxOffset.
    val offsetPx = remember { mutableFloatStateOf(0f) }
    val progress = remember { mutableFloatStateOf(0f) }

    // Tracks the collapse offset from pre-scroll deltas without consuming any scroll
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // A negative y (content moving up) collapses the header, and a positive y expands
                // it.
                val delta = available.y
                offsetPx.floatValue =
                    (offsetPx.floatValue + delta).coerceIn(-maxOffset, 0f)

                // With maxOffset 240, going from offset -100 with delta -50 gives -150, so
                // progress is 150/240 = 0.625.
                progress.floatValue = kotlin.math.abs(offsetPx.floatValue) / maxOffset
                // Nothing is consumed, so the child list still scrolls by the full delta while the
                // header moves.
                return Offset.Zero
            }
        }
    }
    // The children are drawn in order, so the content is at the bottom, the large header is over
    // it, and the compact bar is on top.
    Box(modifier.nestedScroll(nestedScrollConnection)) {
        // The content gets the full header height so it can pad its top and start below the
        // header.
        scrollableContent(toolbarHeight)
        ScrollableAppBar(
            topBar = topBar,
            scrollableAppBarHeight = toolbarHeight,
            toolbarOffsetHeightPx = offsetPx,
            progress = progress,
            onClick = onClick
        )
        CollapsableTopBar(
            title = title,
            progress = progress,
            onClick = onClick
        )
    }
}

@Composable
fun ScrollableAppBar(
    modifier: Modifier = Modifier,
    topBar: @Composable (Dp) -> Unit,
    scrollableAppBarHeight: Dp,
    toolbarOffsetHeightPx: State<Float>,
    progress: State<Float>,
    onClick: () -> Unit
) {
    val actionBarSize = LocalDensity.current.run {
        getActionBarSize().toDp()
    }
    // Reading the offset inside the lambda moves the header during placement as the state changes.
    Box(
        modifier = Modifier
            .height(scrollableAppBarHeight)
            .offset { IntOffset(0, toolbarOffsetHeightPx.value.roundToInt()) }
            .fillMaxWidth()
    ) {
        // topBar gets the collapsed bar height, action bar plus status bar.
        topBar(LocalDensity.current.run { (getActionBarSize() + getStatusBarSize()).toDp() })
        // Counters the parent offset so the back button stays in place while fading out
        Column(
            modifier = modifier
                .offset { IntOffset(0, -toolbarOffsetHeightPx.value.roundToInt()) }
                .fillMaxWidth()
                .graphicsLayer(alpha = 1 - progress.value)
        ) {
            // Matches the status-bar spacer in CollapsableTopBar, so both back icons line up when
            // they cross-fade.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(getStatusBarSize().dp)
                    .background(Color.Transparent)
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(actionBarSize)
            ) {
                // Tinted white, unlike the untinted icon in the compact bar.
                Image(
                    painter = painterResource(R.drawable.icon_back_phone),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(46.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onClick
                        )
                        .padding(start = 20.dp, end = 10.dp),
                    colorFilter = ColorFilter.tint(Color.White)
                )
            }
        }
    }
}

/**
 * Resolves actionBarSize from the current context's theme and returns it in pixels, or 0f if the
 * attribute does not resolve. The typed array is recycled once the value has been read.
 */
@Composable
fun getActionBarSize(): Float {
    val context = LocalContext.current
    val attributes = context.obtainStyledAttributes(
        null,
        intArrayOf(R.attr.actionBarSize),
        0, 0
    )
    val actionBarSize = attributes.getDimension(0, 0f)
    attributes.recycle()
    return actionBarSize
}

/**
 * Reads the status bar height in pixels and converts it to dp with the library call, returning a
 * whole number.
 */
@Composable
fun getStatusBarSize(): Int {
    val context = LocalContext.current
    return com.blankj.utilcode.util.SizeUtils.px2dp(com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(context).toFloat())
}
