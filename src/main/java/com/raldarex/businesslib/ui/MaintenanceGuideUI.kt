/*
 * Builds Compose pieces for maintenance-guide screens: a category tab, guide cards with a detail
 * link beside either an image or a chain of steps, timeline rows, a framed title, and question,
 * check-step, warning and animated flow items. Both card types put GuideCategory in a 48dp header
 * row. Timeline rows and GuideTitle measure their own content with onSizeChanged and write that
 * size into remembered state, so they first draw with a zero size and then draw again at the
 * measured one. Callers stack timeline rows and set isFirst/isLast so the connector lines join
 * into one track.
 */
package com.raldarex.businesslib.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldarex.businesslib.AppResources
import com.raldarex.businesslib.BusinessLibStrings
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme

/**
 * Tab-shaped label whose gradient comes from colorStops; a caller who passes only the category
 * gets the three default stops.
 */
@Composable
fun GuideCategory(
    category: String,
    vararg colorStops: Pair<Float, Color> = arrayOf(
        0f to Color(0xFF6CB2EE),
        0.92f to Color(0xFF81D3F8),
        1f to Color(0xFF7FD0F7)
    )
) {
    Box(
        modifier = Modifier
            .background(
                Brush.linearGradient(*colorStops),
                RoundedCornerShape(topStart = 0.dp, topEnd = 30.dp, 30.dp, bottomStart = 0.dp)
            )
            .widthIn(min = 100.dp)
            .heightIn(min = 25.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = category,
            modifier = Modifier.padding(horizontal = 8.dp),
            color = AppTheme.colors.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )

    }
}

/**
 * Card with a category header, a detail link and a description beside a drawable; img must be a
 * drawable resource id, because painterResource loads it.
 */
@Composable
fun GuideItem(title: String, description: String, img: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .background(AppTheme.colors.surface, AppShapes.card())
    ) {
        // SpaceBetween puts the category tab at the start and the link at the end; the fixed 48dp
        // height keeps headers the same on every card.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(end = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GuideCategory(title)
            // Only this underlined link calls onClick; the rest of the card does not react to
            // taps.
            Text(
                text = stringResource(BusinessLibStrings.play_store_detail),
                color = AppTheme.colors.primary,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickableSingle(
                    remember { MutableInteractionSource() },
                    ripple()
                ) { onClick() }
            )
        }
        Divider(thickness = 0.5.dp,color = AppTheme.colors.outline)
        Row(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights 0.7 and 0.3 split the width left after padding, so the image never takes
            // more than about a third; text beyond six lines ends in an ellipsis.
            Text(
                text = description,
                modifier = Modifier.weight(0.7f),
                color = AppTheme.colors.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 6,
            )
            Image(
                painter = painterResource(id = img),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .weight(0.3f)
            )
        }
    }
}

/**
 * Like GuideItem, but the right column shows steps as a vertical chain of chips instead of an
 * image.
 */
@Composable
fun GuideItemWithStep(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    steps: List<String>,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier
            .padding(top = 10.dp)
            .fillMaxWidth()
            .background(AppTheme.colors.surface, AppShapes.card())
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .padding(end = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            GuideCategory(title)
            Text(
                text = stringResource(BusinessLibStrings.play_store_detail),
                color = AppTheme.colors.primary,
                textDecoration = TextDecoration.Underline,
                modifier = Modifier.clickableSingle(
                    remember { MutableInteractionSource() },
                    ripple()
                ) { onClick() }
            )
        }
        Divider(thickness = 0.5.dp, color = AppTheme.colors.outline)
        Row(
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = description,
                modifier = Modifier.weight(0.7f),
                color = AppTheme.colors.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 6,
            )
            Column(
                modifier = Modifier
                    .padding(start = 20.dp)
                    .weight(0.3f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each string becomes one centred chip; an empty list leaves the column blank.
                steps.forEachIndexed { index, it ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 20.dp)
                            .padding(horizontal = 6.dp)
                            .background(Color(0xFF88B6EE), AppShapes.chip()),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = it,
                            color = AppTheme.colors.onSurface,
                            fontSize = 11.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Arrow between consecutive steps
                    if (index != steps.size - 1) {
                        Image(
                            modifier = Modifier.padding(vertical = 3.dp),
                            painter = painterResource(id = AppResources.ic_guide_arrow_down),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }
}

/**
 * Timeline row: an optional right-aligned label, a ring on a vertical track, then the step text.
 */
@Preview
@Composable
fun GuideStepItem(
    label: String? = "ECU Info",
    stepDescription: String = "Confirm the ECU P/N and/or SW Version:",
    isFirst: Boolean = false,
    isLast: Boolean = false
) {
    // Tallest measured content size, used as the height of the timeline canvas
    var textSize by remember {
        mutableStateOf(IntSize(0, 0))
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or empty label removes the 80dp column, so the ring starts at the row's left
        // padding.
        if (!label.isNullOrEmpty()) {
            Text(
                text = label,
                modifier = Modifier
                    .width(80.dp)
                    .onSizeChanged {
                        // Keeping only the larger height means textSize never shrinks; the label
                        // and the description column can each set it.
                        if (it.height > textSize.height) {
                            textSize = it
                        }
                    },
                color = AppTheme.colors.onBackground,
                fontSize = 11.sp,
                textAlign = TextAlign.End
            )
        }
        // The track takes the height of the taller content, so the lines of adjoining rows meet:
        // if the description column measures 96px at density 2, the canvas is 48dp tall.
        val rectSize = LocalDensity.current.run {
            textSize.height.toDp()
        }
        Canvas(modifier = Modifier.size(24.dp, rectSize)) {
            // Ring of radius 4dp with a 2dp stroke, so its outer edge lies 5dp from the centre.
            drawCircle(
                Color(0xFF31A7FF),
                radius = 4.dp.toPx(),
                style = Stroke(width = 2.dp.toPx())
            )
            // The upper line runs from the top to 5dp above the centre, ending at the ring's outer
            // edge; the first row leaves it out so the track starts at the ring.
            if (!isFirst) {
                drawLine(
                    Color(0xFFA1DCF6),
                    start = center.copy(y = 0f),
                    end = center.copy(y = size.height / 2 - 5.dp.toPx())
                )
            }

            // The lower line mirrors the upper one and is left out on the last row, so the track
            // ends at the ring.
            if (!isLast) {
                drawLine(
                    Color(0xFFA1DCF6),
                    start = center.copy(y = size.height / 2 + 5.dp.toPx()),
                    end = center.copy(y = size.height)
                )
            }
        }
        // The 48dp minimum gives short descriptions the same row height as a standard touch row
        // and so sets the smallest track height.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .heightIn(min = 48.dp)
                .weight(1f)
                .onSizeChanged {
                    if (it.height > textSize.height) {
                        textSize = it
                    }
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stepDescription,
                color = AppTheme.colors.onSurfaceVariant,
                fontSize = 11.sp,
            )
        }
    }
}

/**
 * Timeline row whose ring carries a text such as a step name, with the description to its right.
 */
@Preview
@Composable
fun GuideStepItemWithIndex(
    modifier: Modifier = Modifier,
    index: String = "Attach T Adapter\n(Master)",
    stepDescription: String = "Turn off the vehicle ignition",
    isFirst: Boolean = false,
    isLast: Boolean = false
) {
    // Measured size of the description, used as the height of the timeline canvas
    var textSize by remember {
        mutableStateOf(IntSize(0, 0))
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // On the first frame textSize is zero, so the canvas has no height until the description
        // has been measured.
        val rectSize = LocalDensity.current.run {
            textSize.height.toDp()
        }
        // Centring in the Box lays the index text over the ring.
        Box(contentAlignment = Alignment.Center) {
            Canvas(modifier = Modifier.size(24.dp, rectSize)) {
                // Radius 6dp with a 1dp stroke; each line below ends 6dp from the centre, on the
                // middle of the stroke.
                drawCircle(
                    Color(0xFF31A7FF),
                    radius = 6.dp.toPx(),
                    style = Stroke(width = 1.dp.toPx())
                )
                if (!isFirst) {
                    drawLine(
                        Color(0xFFA1DCF6),
                        start = center.copy(y = 0f),
                        end = center.copy(y = size.height / 2 - 6.dp.toPx())
                    )
                }

                if (!isLast) {
                    drawLine(
                        Color(0xFFA1DCF6),
                        start = center.copy(y = size.height / 2 + 6.dp.toPx()),
                        end = center.copy(y = size.height)
                    )
                }
            }
            Text(
                text = index,
                color = Color(0xFF31A7FF),
                fontSize = 10.sp,
            )
        }
        // The 36dp minimum sets the smallest track height for this row.
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .heightIn(min = 36.dp)
                .weight(1f)
                .onSizeChanged {
                    // Unlike GuideStepItem, this takes the latest size every time, so the track
                    // shrinks as well as grows with the description.
                    textSize = it
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stepDescription,
                color = AppTheme.colors.onSurfaceVariant,
                fontSize = 11.sp,
            )
        }
    }
}

/**
 * Title in a white box set over a blue backdrop of the same size, giving an offset-frame effect.
 */
@Preview
@Composable
fun GuideTitle(modifier: Modifier = Modifier, title: String = " Discharge fuel rail pressure:") {
    // Size of the white box without its 6dp padding, because onSizeChanged comes after padding in
    // the chain.
    var boxSize by remember {
        mutableStateOf(IntSize(0, 0))
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(10.dp),
        contentAlignment = Alignment.Center
    ) {
        val backdropWidth = LocalDensity.current.run { boxSize.width.toDp() }
        val backdropHeight = LocalDensity.current.run { boxSize.height.toDp() }
        // Backdrop with the title box's size; the title box is shifted by its padding
        Spacer(
            modifier = Modifier
                .size(backdropWidth, backdropHeight)
                .background(Color(0xFF92CCF8))
                .border(0.3.dp, Color(0xFF797979))
        )
        // With the top and end padding, the centred Box is 6dp wider and taller than its white
        // area, so the white box sits 3dp left of and 3dp below the backdrop, which shows along
        // the top and right edges.
        Box(
            modifier = Modifier
                .padding(top = 6.dp, end = 6.dp)
                .widthIn(120.dp, 250.dp)
                .heightIn(min = 24.dp)
                .onSizeChanged {
                    // Writing the size here draws the backdrop again at the white box's size; on
                    // the first frame it is 0 by 0 and nothing shows behind.
                    boxSize = it
                }
                .background(Color.White)
                .border(0.3.dp, Color(0xFF797979)),
            contentAlignment = Alignment.Center
        ) {
            // The padding keeps the text off the grey border.
            Text(
                text = title,
                color = AppTheme.colors.onBackground,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 3.dp)
            )
        }
    }
}

/**
 * Each preview wraps one item in FoxComposeTheme and uses the item's defaults or sample values.
 */
@Preview
@Composable
fun PreviewGuideTitle() {
    FoxComposeTheme {
        GuideTitle()
    }
}

@Preview
@Composable
fun PreviewStepByStepUI() {
    FoxComposeTheme {
        GuideStepItem()
    }
}

@Preview
@Composable
fun PreviewStepWidthIndex() {
    FoxComposeTheme {
        GuideStepItemWithIndex()
    }
}

@Preview
@Composable
fun PreviewGuideCategory() {
    FoxComposeTheme {
        GuideCategory(category = stringResource(BusinessLibStrings.device))
    }
}

@Preview
@Composable
fun PreViewGuideItem() {
    FoxComposeTheme {
        // The empty trailing lambda is onClick, so tapping the link in the preview does nothing.
        GuideItem(
            title = stringResource(BusinessLibStrings.device),
            img = AppResources.ic_machine,
            description = "example nc103p - com dlink 3g/4g external device."
        ) {
        }
    }
}

/**
 * A knowledge question with its answer; a checked question is marked in the primary colour.
 */
@Composable
fun MultipleChoiceQuestion(question: String, answer: String, checked: Boolean = false, showBottomLine: Boolean = false) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Filled when checked, only outlined otherwise.
            Box(
                modifier = Modifier
                    .size(14.dp)
                    .border(1.dp, AppTheme.colors.primary, CircleShape)
                    .background(if (checked) AppTheme.colors.primary else Color.Transparent, CircleShape)
            )
            Text(text = question, modifier = Modifier.padding(start = 8.dp), color = AppTheme.colors.onBackground, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
        // The 22dp start padding equals the 14dp marker plus the 8dp gap, so the answer lines up
        // under the question text.
        Text(text = answer, modifier = Modifier.padding(start = 22.dp, top = 4.dp), color = AppTheme.colors.onSurfaceVariant, fontSize = 12.sp)
        if (showBottomLine) {
            Divider(modifier = Modifier.padding(top = 8.dp), thickness = 0.5.dp, color = AppTheme.colors.outline)
        }
    }
}

/**
 * One numbered check step; the last step may end with a dot and any step with a line.
 */
@Composable
fun CheckTextItem(number: String, text: String, showBottomLine: Boolean = false, showBottomDot: Boolean = false) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The step number is drawn in white on a 20dp primary-coloured disc.
            Box(modifier = Modifier.size(20.dp).background(AppTheme.colors.primary, CircleShape), contentAlignment = Alignment.Center) {
                Text(text = number, color = Color.White, fontSize = 11.sp)
            }
            Text(text = text, modifier = Modifier.padding(start = 8.dp), color = AppTheme.colors.onBackground, fontSize = 13.sp)
        }
        if (showBottomDot) {
            // Start padding 8dp plus half of the 4dp dot puts its centre 10dp in, under the centre
            // of the 20dp number disc.
            Box(modifier = Modifier.padding(start = 8.dp, top = 6.dp).size(4.dp).background(AppTheme.colors.outline, CircleShape))
        }
        if (showBottomLine) {
            Divider(modifier = Modifier.padding(top = 6.dp), thickness = 0.5.dp, color = AppTheme.colors.outline)
        }
    }
}

/**
 * A section title of the maintenance knowledge.
 */
@Composable
fun TitleItem(title: String) {
    Text(text = title, modifier = Modifier.padding(vertical = 10.dp), color = AppTheme.colors.onBackground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/**
 * A warning-light label on a horizontal gradient made of the given colour stops.
 */
@Composable
fun WarningLightNote(
    key1: String,
    colorStops: Array<Pair<Float, Color>> = arrayOf(0.0f to Color(0xFF73A9EB), 1.0f to Color(0xFF92CCF8))
) {
    // Full width with 6dp rounded corners; padding is applied after the background, so the
    // gradient fills the padded area too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Brush.horizontalGradient(*colorStops), RoundedCornerShape(6.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        // The text is always white, so the colour stops should stay dark enough behind it.
        Text(text = key1, color = Color.White, fontSize = 14.sp)
    }
}

/**
 * How a control system works: its name, a description and its chain of nodes, the nodes lighting
 * up one after another. A tap on the diagram calls onClick.
 */
@Composable
fun AnimateEcuFlowDiagram(modifier: Modifier = Modifier, source: String, content: String, nodes: List<String>, onClick: () -> Unit) {
    // step runs linearly from 0 to the node count over one second per node, then starts again.
    val transition = rememberInfiniteTransition(label = "ecu flow")
    val step by transition.animateFloat(
        initialValue = 0f,
        targetValue = nodes.size.toFloat(),
        animationSpec = infiniteRepeatable(animation = tween(durationMillis = 1000 * nodes.size.coerceAtLeast(1), easing = LinearEasing)),
        label = "ecu flow step"
    )
    // clickable comes before padding, so the 10dp padding is part of the tap area.
    Column(modifier = modifier.fillMaxWidth().clickable { onClick() }.padding(10.dp)) {
        Text(text = source, color = AppTheme.colors.onBackground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(text = content, modifier = Modifier.padding(vertical = 8.dp), color = AppTheme.colors.onSurfaceVariant, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            nodes.forEachIndexed { index, node ->
                val lit = index == step.toInt().coerceAtMost(nodes.size - 1)
                Text(
                    text = node,
                    modifier = Modifier
                        .background(if (lit) AppTheme.colors.primary else AppTheme.colors.surface, RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    color = if (lit) Color.White else AppTheme.colors.onBackground,
                    fontSize = 12.sp
                )
                // Arrows go only between nodes, so n nodes show n - 1 arrows.
                if (index != nodes.size - 1) {
                    Text(text = " → ", color = AppTheme.colors.outline, fontSize = 12.sp)
                }
            }
        }
    }
}
