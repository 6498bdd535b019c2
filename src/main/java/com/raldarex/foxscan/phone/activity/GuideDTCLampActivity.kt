/*
 * Shows a scrollable guide to dashboard lamps as a three-column lazy grid. Two full-width rows
 * come first: a heading block, then a card describing three colour-coded lamp categories. After
 * them comes one cell per entry of LampGuideData.lampItems(), and closing full-width rows follow.
 * ContentArea builds the card from three ListTextArea calls, each of which delegates its tinted
 * label and divider to LabelComponent. The card rounds only its top corners, so the rows below it
 * continue the card visually.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.FaultLightRemainsMeanView
import com.raldarex.businesslib.ui.TintedLabelCardsView
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R
import guide.LampGuideData

/**
 * Registered under this ARouter path, so other screens open it by the string rather than by class
 * reference.
 */
@Route(path = "/phoneapp/GuideDTCLampActivity")
class GuideDTCLampActivity : BaseComposeActivity() {
    /**
     * Overrides the base activity's screen hook as a ColumnScope extension. The opt-in covers
     * basicMarquee, which is experimental foundation API.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun ColumnScope.Screen() {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxWidth()
        ) {
            // Spanning all three columns puts the header on its own row. The first lamp cell
            // therefore starts a fresh row at index 0, which is what lets the padding below use i
            // % 3 directly.
            item(span = { GridItemSpan(3) }) {
                TopArea()
            }
            item(span = { GridItemSpan(3) }) {
                ContentArea()
            }
            // Each pair holds a drawable resource id (first) and a caption (second). An empty list
            // leaves only the full-width rows.
            val items = LampGuideData.lampItems()
            // Worked padding: i=0 gives start 0/end 5, i=1 gives 5/5, and i=2 gives 5/0, so each
            // inner column boundary gets 10dp of gap. Background is applied before padding, so the
            // gaps are painted white too.
            itemsIndexed(items) { i, pair ->
                Box(
                    modifier = Modifier
                        .background(Color.White)
                        // gaps only between the three columns, not at the outer edges
                        .padding(
                            start = if (i % 3 == 1 || i%3==2)  5.dp else 0.dp,
                            top = 5.dp,
                            end = if (i % 3 == 0 || i%3==1) 5.dp else 0.dp,
                            bottom = 5.dp
                        )
                        .fillMaxWidth()
                        .height(65.dp)
                ) {
                    // Because height(65.dp) follows padding, 65dp is the content height inside the
                    // 5dp top and bottom padding. The 50dp image is pinned to the top of it.
                    Image(
                        painter = painterResource(pair.first),
                        contentDescription = null,
                        modifier = Modifier
                            .height(50.dp)
                            .align(Alignment.TopCenter)
                    )
                    // maxLines = 1 with basicMarquee scrolls a caption too wide for one third of
                    // the grid instead of wrapping it. The caption shares the box with the image,
                    // aligned to the bottom.
                    Text(
                        text = pair.second,
                        Modifier
                            .padding(horizontal = 5.dp)
                            .basicMarquee()
                            .align(Alignment.BottomCenter),
                        color = AppTheme.colors.secondaryTextColor,
                        fontSize = 10.sp,
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
            // Two full-width rows close the grid: the card's rounded bottom, then the
            // navigation-bar clearance.
            item(span = { GridItemSpan(3) }, content = ComposableSingletonsGuideDTCLampActivityKt.lambda1)
            // Both closing rows span three columns, so they always begin on a new row whatever the
            // number of lamp items.
            item(span = { GridItemSpan(3) }, content = ComposableSingletonsGuideDTCLampActivityKt.lambda2)
        }
    }

    /**
     * Two centred heading lines with fixed colours and font families, independent of AppTheme.
     */
    @Composable
    fun TopArea() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Text(
                text = stringResource(R.string.guide_lamp_detail),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color(0xFFEAF2FE),
                fontSize = 44.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Cursive,
                textAlign = TextAlign.Center,
                lineHeight = 45.sp
            )
            // The inner string is passed as the format argument of the course template, so the
            // template must contain one placeholder.
            Text(
                text = stringResource(
                    R.string.car_maintenance_science_course,
                    stringResource(R.string.guide_learn_more_knowledge_lamp)
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                color = Color(0xFF88B6EE),
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * Background comes after the 15dp top padding, leaving that gap uncoloured above the card.
     */
    @Composable
    fun ContentArea() {
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .background(
                    color = AppTheme.colors.cardBackgroundColor,
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
        ) {
            // Colour stops run from 0f to 1f and are forwarded unchanged to TintedLabelCardsView:
            // red here, orange-to-yellow next, then green.
            ListTextArea(
                label = stringResource(R.string.warning_light_1),
                description = stringResource(R.string.warning_light_1_desc),
                0f to Color(0xFFFB0404),
                1f to Color(0xFFFF7F7F)
            )
            ListTextArea(
                label = stringResource(R.string.warning_light_2),
                description = stringResource(R.string.warning_light_2_desc),
                0f to Color(0xFFFF9900),
                1f to Color(0xFFFFEE00)
            )
            ListTextArea(
                label = stringResource(R.string.operation_light),
                description = stringResource(R.string.operation_light_desc),
                0f to Color(0xFF009900),
                1f to Color(0xFF00FF48)
            )
            // Closes the card with an explanatory view whose 10dp bottom padding keeps it off the
            // grid rows that follow.
            FaultLightRemainsMeanView(
                Modifier.padding(bottom = 10.dp),
                stringResource(R.string.fault_light_mean)
            )
        }
    }

    /**
     * Wraps the tinted label in a row at least 45dp tall, vertically centred, with a thin themed
     * divider under it. The spread operator forwards the vararg stops.
     */
    @Composable
    fun LabelComponent(
        label: String,
        vararg colorStops: Pair<Float, Color>
    ) {
        Column {
            Box(
                Modifier
                    .heightIn(min = 45.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                TintedLabelCardsView(label, *colorStops)
            }
            HorizontalDivider(
                thickness = 0.5.dp,
                color = AppTheme.colors.dividerColor
            )
        }
    }

    /**
     * Emits the label and the description as two siblings with no container, so they stack inside
     * the caller's Column (ContentArea).
     */
    @Composable
    fun ListTextArea(
        label: String,
        description: String,
        vararg colorStops: Pair<Float, Color>
    ) {
        LabelComponent(label, *colorStops)
        // The extra bottom padding (15dp versus 10dp) separates this description from the next
        // category's label.
        Text(
            text = description,
            Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 15.dp),
            color = AppTheme.colors.secondaryTextColor,
            fontSize = 12.sp
        )
    }
}
