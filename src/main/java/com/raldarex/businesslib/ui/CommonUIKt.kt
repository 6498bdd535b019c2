/*
 * Shared Jetpack Compose pieces for vehicle and diagnostic screens: a scrolling vehicle-info
 * layout, two bottom action bars, a card container with a notched divider strip, and a label/value
 * row. TopVehicleInfoScreen layers images, an info card and a title badge in its first list item,
 * fills the card with InfoItem rows, then appends the caller's top slot, item rows and optional
 * bottom slot. Both bottom bars route taps through clickableSingle with a ripple. The button-list
 * bar measures its own width into state to size buttons once there are five or more. All colours
 * come from AppTheme, and the vehicle header shifts its offsets on LocaleUtils.isChineseLan.
 */
package com.raldarex.businesslib.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.raldarex.businesslib.R
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.businesslib.ui.theme.CardShape
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.bean.VehicleHistory

/**
 * Must be called inside a Column, because the list takes weight(1f) and so fills the height the
 * column has left. Rows appear in a fixed order: the header, then top, then one row per entry of
 * items, keyed by key when it is given, then bottom if it is non-null. A null vehicleHistory gives
 * empty VIN and brand values and hides the year row.
 */
@Composable
fun <T> ColumnScope.TopVehicleInfoScreen(
    modifier: Modifier,
    vehicleHistory: VehicleHistory?,
    top: @Composable () -> Unit,
    items: List<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    bottom: (@Composable () -> Unit)? = null,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    // Every locale-dependent offset differs by the same 30dp. The banner is 40dp tall for Chinese
    // and 70dp otherwise, so the car image top (20 vs 50), card top (99 vs 129) and badge top (92
    // vs 122) all move down by 30dp to keep their places relative to it.
    val isChineseLan = LocaleUtils.isChineseLan();
    LazyColumn(modifier = modifier.fillMaxWidth().weight(1f), content = {
        item(content = {
            Box(modifier = Modifier.fillMaxWidth()) {
                // Box stacks its children at the top-start in declaration order, so later children
                // draw over earlier ones. The faded car picture sits at the bottom of the stack,
                // and vertical placement comes only from the top paddings.
                Image(
                    painter = painterResource(R.drawable.icon_max_car_horizontal_phone),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = if (isChineseLan) 20.dp else 50.dp)
                        .height(180.dp)
                        .alpha(0.3f)
                )
                Image(
                    painter = painterResource(
                        if (isChineseLan) R.drawable.icon_dtc_tip_message else R.drawable.icon_dtc_tip_message_en
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(horizontal = 40.dp, vertical = 10.dp)
                        .height(if (isChineseLan) 40.dp else 70.dp),
                    contentScale = ContentScale.FillBounds
                )
                // The card starts 7dp below the badge (99 vs 92 for Chinese), so the badge
                // overlaps the card's top edge. The 25dp inner top padding keeps the first row
                // clear of it.
                Column(
                    modifier = Modifier
                        .padding(start = 10.dp, top = if (isChineseLan) 99.dp else 129.dp, end = 10.dp)
                        .fillMaxWidth()
                        .background(AppTheme.color.bgSecondary, CardShape)
                        .padding(top = 25.dp)
                ) {
                    // Passes the same 4:6 weights InfoItem has by default; only the value font
                    // differs from the other rows.
                    InfoItem(
                        stringResource(R.string.title_vehicle_vin),
                        vehicleHistory?.vinCode ?: "",
                        4f,
                        6f,
                        valueFontFamily = FontFamily(Font(R.font.aldrich_regular))
                    )
                    Divider(
                        modifier = Modifier.padding(horizontal = 10.dp),
                        thickness = 0.8.dp,
                        color = AppTheme.color.divider
                    )
                    InfoItem(stringResource(R.string.title_brand), vehicleHistory?.model ?: "")
                    // isNullOrEmpty is true for a null receiver, so a missing vehicleHistory or a
                    // null or empty year drops both the divider and the year row.
                    if (!vehicleHistory?.year.isNullOrEmpty()) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = 10.dp),
                            thickness = 0.5.dp,
                            color = AppTheme.color.divider
                        )
                        InfoItem(stringResource(R.string.title_years), vehicleHistory?.year ?: "")
                    }
                }
                ConstraintLayout(
                    modifier = Modifier
                        .padding(top = if (isChineseLan) 92.dp else 122.dp)
                        .fillMaxWidth()
                ) {
                    // The image's start and end are linked to the text's, and fillToConstraints
                    // stretches it to exactly the text's width, including the text's 16dp
                    // horizontal padding. The background therefore grows with the localized title.
                    val (image, text) = createRefs()
                    Image(
                        painter = painterResource(R.drawable.bg_vehicle_info),
                        contentDescription = null,
                        modifier = Modifier.constrainAs(image) {
                            start.linkTo(text.start)
                            end.linkTo(text.end)
                            width = Dimension.fillToConstraints
                        },
                        contentScale = ContentScale.FillBounds
                    )
                    Text(
                        text = stringResource(R.string.report_title_car_info),
                        modifier = Modifier
                            .constrainAs(text) {
                                start.linkTo(parent.start, 8.dp)
                                end.linkTo(parent.end, 8.dp)
                                // The qualifier is needed because the function's own top and
                                // bottom parameters would otherwise shadow the anchors of the
                                // constraint scope.
                                this.top.linkTo(parent.top)
                                this.bottom.linkTo(parent.bottom)
                            }
                            .padding(horizontal = 16.dp),
                        color = AppTheme.color.contentOnImage,
                        fontSize = 14.sp
                    )
                }
            }
        })
        item(content = {
            top()
        })
        itemsIndexed(items, key = key) { index, item ->
            itemContent(index, item)
        }
        bottom?.let {
            // The bottom slot gets its own list row only when it is non-null; otherwise the list
            // ends after the last item row.
            item(content = {
                it()
            })
        }
    })
}

/**
 * Two-action bar. With a non-empty left label, both halves take weight(1f) and split the width
 * evenly around a 20dp-tall divider. With a null or empty left label, the right action fills the
 * whole bar.
 */
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    left: String?,
    right: String,
    onLeftClick: (() -> Unit)? = null,
    onEndClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(height = 50.dp)
            .background(AppTheme.color.separator),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // After this check, left is smart-cast to String for the Text below. A null onLeftClick
        // still shows the ripple but runs nothing.
        if (!left.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(1f)
                    .clickableSingle(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple()
                    ) { onLeftClick?.invoke() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = left,
                    color = AppTheme.color.contentTertiary,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
            Divider(
                modifier = Modifier
                    .height(height = 20.dp)
                    .width(0.5.dp),
                thickness = 0.5.dp,
                color = AppTheme.color.contentTertiary
            )
        }
        // The right action is always shown, whether or not a left label exists.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .clickableSingle(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple()
                ) { onEndClick.invoke() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = right,
                color = AppTheme.color.contentTertiary,
                fontSize = 11.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Renders the list form with three buttons, the middle one disabled. Since that is fewer than
 * five, the buttons share the width by weight.
 */
@Composable
private fun PreviewBottom() {
    FoxComposeTheme {
        BottomBar(
            buttons = listOf(
                "工具规划" to true,
                "自由位置" to false,
                "保存布局" to true
            )
        ) {

        }
    }
}

/**
 * Each pair is a label and an enabled flag, and onClick receives the index of the tapped pair in
 * buttons. borderSize starts at zero, so the first composition computes a zero buttonWidth.
 * onSizeChanged then writes the measured width, and the state change recomposes with real sizes.
 */
@Composable
fun BottomBar(
    modifier: Modifier = Modifier,
    buttons: List<Pair<String, Boolean>>,
    onClick: (Int) -> Unit
) {
    var borderSize by remember {
        mutableStateOf(IntSize(0, 0))
    }
    // Measures this outer Box rather than the Row, because the Row scrolls and can be wider than
    // the visible bar. The caller's modifier goes on the Row, not here.
    Box(modifier = Modifier.fillMaxWidth().onSizeChanged { borderSize = it }) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(height = 50.dp)
                .horizontalScroll(rememberScrollState())
                .background(AppTheme.color.separator),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With five or more buttons each one takes a quarter of the bar and the row scrolls
            val buttonWidth = with(LocalDensity.current) { borderSize.width.toDp() } / 4
            // Example: a 1080px bar at density 3 is 360dp, so with six buttons each is 90dp wide.
            // The content is then 540dp plus five 0.5dp dividers, and the row scrolls.
            buttons.forEachIndexed { index, pair ->
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .then(if (buttons.size < 5) Modifier.weight(1f) else Modifier.width(buttonWidth))
                        .clickableSingle(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = pair.second
                        ) { onClick.invoke(index) },
                    contentAlignment = Alignment.Center
                ) {
                    // A false flag both greys the label and passes enabled = false to
                    // clickableSingle, so the tap does not reach onClick.
                    Text(text = pair.first, color = if (pair.second) AppTheme.color.contentTertiary else AppTheme.color.contentDisable, fontSize = 11.sp, textAlign = TextAlign.Center)
                }
                // Dividers go only between buttons, never after the last one, so n buttons get n -
                // 1 dividers.
                if (index != buttons.size - 1) {
                    Divider(modifier = Modifier.height(height = 20.dp).width(0.5.dp), thickness = 0.5.dp, color = AppTheme.color.contentTertiary)
                }
            }
        }
    }
}


/**
 * The card layout is a 35dp header strip with rounded top corners, then a 16dp divider strip, then
 * the content in a list with rounded bottom corners. A 20dp separator-coloured bar is laid over
 * the top of the whole box.
 */
@Composable
fun OBDContainer(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Box(modifier = modifier) {
        // The 5dp padding here plus the spacer's own 5dp top padding start the header strip 10dp
        // below the box top.
        Column(modifier = Modifier.padding(horizontal = 5.dp, vertical = 5.dp).fillMaxWidth()) {
            Spacer(
                Modifier
                    .padding(top = 5.dp)
                    .fillMaxWidth()
                    .height(35.dp)
                    .background(
                        color = AppTheme.color.bgSecondary,
                        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    )
            )
            // Separator strip with half-circle notches at both ends and a dashed line between them
            Canvas(modifier = Modifier.fillMaxWidth().height(16.dp), onDraw = {
                val width = size.width
                val height = size.height
                val radius = (height + 0.5f) / 2
                val path = Path().apply {
                    // Compose measures angles clockwise from the positive x axis with y pointing
                    // down. Starting at -90 puts this arc's start at the top of the left edge (0,
                    // 0), and the 180 degree sweep ends at (0, height), bulging into the strip.
                    // Example: a 48px strip gives radius (48 + 0.5) / 2 = 24.25px.
                    addArc(
                        Rect(center = Offset(0f, radius), radius = radius),
                        startAngleDegrees = -90f,
                        sweepAngleDegrees = 180f
                    )
                    lineTo(
                        x = width,
                        y = height
                    )
                    // This arc starts at the bottom of the right edge (90 degrees) and sweeps
                    // through the left-most point back to the top, so it bulges into the strip
                    // from the right.
                    addArc(
                        Rect(center = Offset(width, radius), radius = radius + 0.5f),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 180f
                    )
                    // Returns to the top-left corner, closing the outline before it is filled
                    // white. The dashes below then begin and end two radii in from each edge, so
                    // they stay clear of both notches.
                    lineTo(
                        x = 0f,
                        y = 0f
                    )
                }
                drawPath(path, color = Color.White)
                drawLine(
                    start = Offset(radius * 2, y = size.height / 2),
                    end = Offset(size.width - radius * 2, y = size.height / 2),
                    color = Color(0xFF333333),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 16f), 0f),
                    strokeWidth = 1f
                )
            })
            // The list takes the bottom-rounded background so that, with the header strip above,
            // the card reads as one shape split by the divider strip. The 10dp top padding sits
            // inside that background.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        AppTheme.color.bgSecondary, shape =
                        RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                    )
                    .padding(top = 10.dp),
                content = {
                    item {
                        // All of the caller's content is placed in a single list item, so it
                        // scrolls as one block rather than as separate rows.
                        content()
                    }
                })
        }
        // Drawn after the Column, so it covers the top 20dp of the box. Since the header strip
        // starts 10dp down, this bar hides the strip's first 10dp, including its rounded top
        // corners.
        Spacer(
            Modifier.background(
                color = AppTheme.color.separator,
                shape = RoundedCornerShape(10.dp)
            ).fillMaxWidth().height(20.dp)
        )
    }
}

/**
 * Emits no UI when called.
 */
@Composable
fun EmptyScreen() {

}

/**
 * The tab bar form of [BottomBar]: one tab a label, greyed and not clickable when its flag is false.
 */
@Composable
fun BottomBarTabs(items: List<Pair<String, Boolean>>, modifier: Modifier = Modifier, onClick: (Int) -> Unit) =
    BottomBar(modifier = modifier, buttons = items, onClick = onClick)

/**
 * One label and value row of an info card; the weights share the row between them.
 */
@Composable
fun InfoItem(
    title: String,
    value: String,
    titleWeight: Float = 4f,
    valueWeight: Float = 6f,
    fontSize: Int = 14,
    valueFontFamily: FontFamily = FontFamily.Default
) {
    // After the 10dp side padding, the weights split what is left. Example: a 300dp row leaves
    // 280dp, and the default 4:6 gives the title 112dp and the value 168dp.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 12.dp)) {
        // fontSize is taken in plain units and converted to sp, so the title and value always
        // share one size.
        Text(text = title, modifier = Modifier.weight(titleWeight), color = AppTheme.color.contentTertiary, fontSize = fontSize.sp)
        // The value is end-aligned in its share, so values line up on the right edge across rows.
        Text(
            text = value,
            modifier = Modifier.weight(valueWeight),
            color = AppTheme.color.text,
            fontSize = fontSize.sp,
            fontFamily = valueFontFamily,
            textAlign = TextAlign.End
        )
    }
}
