/*
 * Builds a scrolling guide page whose text and pictures come entirely from string and drawable
 * resources, with no state of its own beyond the scroll position. The Screen override stacks
 * TopArea, ContentArea and a bottom spacer inside one vertically scrolling column. ContentArea
 * lays out labelled sections: two descriptive paragraphs, then three model entries. Each section
 * opens with LabelComponent, and each model entry is drawn by ContentItem as a title, an
 * illustration and a numbered list of steps.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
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
import com.raldarex.businesslib.ui.GuideCategory
import com.raldarex.businesslib.ui.GuideStepItemWithIndex
import com.raldarex.businesslib.ui.GuideTitle
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R

/**
 * ARouter registers the activity under this path string, so other modules can open it by path
 * rather than by class reference.
 */
@Route(path = "/phoneapp/GuideOilResetActivity")
class GuideOilResetActivity : BaseComposeActivity() {
    @Composable
    fun ContentArea() {
        // The padding comes before the background, so the 15dp top gap stays outside the rounded,
        // coloured card, and every section below is drawn inside it.
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.background, shape = AppShapes.medium)
        ) {
            LabelComponent(stringResource(id = com.raldarex.foxscan.phone.R.string.label_basic_concept))
            // Both paragraphs use the same padding, with 15dp at the bottom, which separates the
            // text from the next section header.
            Text(
                text = stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 15.dp),
                color = AppTheme.colors.onBackground,
                fontSize = 12.sp,
            )
            LabelComponent(stringResource(id = com.raldarex.foxscan.phone.R.string.label_basic_method))
            Text(
                text = stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_ecs_process),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 10.dp, end = 10.dp, bottom = 15.dp),
                color = AppTheme.colors.onBackground,
                fontSize = 12.sp,
            )
            // The three ContentItem calls below all pass step_1 as their first step and differ
            // only in steps two to five, which are taken from separate resource sets.
            LabelComponent(stringResource(id = com.raldarex.foxscan.phone.R.string.common_models))
            ContentItem(
                stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_common_model_one),
                R.drawable.ic_guide_oil_reset_first,
                listOf(
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_1),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_2),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_3),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_4),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_5)
                )
            )

            ContentItem(
                stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_common_model_two),
                R.drawable.ic_guide_oil_reset_seconde,
                listOf(
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_1),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_old_step_2),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_old_step_3),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_old_step_4),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_old_step_5)
                )
            )
            ContentItem(
                stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_common_model_three),
                R.drawable.ic_guide_oil_reset_thrid,
                listOf(
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_step_1),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_new_step_2),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_new_step_3),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_new_step_4),
                    stringResource(id = com.raldarex.foxscan.phone.R.string.guide_oil_reset_new_step_5)
                )
            )
            // Leaves a 10dp gap inside the card below the last step list, so the final row does
            // not touch the card's rounded bottom edge.
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    /**
     * Emits its children straight into the caller's Column, with no wrapper of its own, so they
     * stack in the order emitted.
     */
    @Composable
    fun ContentItem(
        title: String,
        img: Int,
        steps: List<String>
    ) {
        // The 20dp top padding here is the only spacing between one model entry and the previous
        // entry's last step.
        GuideTitle(
            title = title,
            modifier = Modifier
                .padding(top = 20.dp, bottom = 10.dp),
        )
        // A null contentDescription leaves the picture out of accessibility reading. FillWidth
        // scales the image to the width left after the 30dp side insets and sets its height from
        // the aspect ratio.
        Image(
            painter = painterResource(img),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 30.dp, top = 5.dp, end = 30.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillWidth
        )
        // The shown index is one-based while the flags use the zero-based index. For a five-item
        // list, the labels run from "1" to "5", isFirst is true only at index 0 and isLast only at
        // index 4. An empty list emits no rows, and a single-item list marks that one row as both
        // first and last.
        steps.forEachIndexed() { index, text ->
            GuideStepItemWithIndex(
                modifier = Modifier
                    .padding(horizontal = 12.dp),
                index = (index + 1).toString(),
                stepDescription = text,
                isFirst = index == 0,
                isLast = index == steps.size - 1,
            )
        }
    }

    /**
     * Draws a section header followed by a thin divider, stacked in their own Column so the pair
     * always stays together.
     */
    @Composable
    fun LabelComponent(
        label: String
    ) {
        Column {
            // heightIn sets only a 45dp minimum, so a long label that wraps makes the header
            // taller instead of clipping. CenterStart keeps short labels vertically centred.
            Box(
                modifier = Modifier
                    .heightIn(min = 45.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The spread operator passes the array as the vararg colorStops, with stops at
                // positions 0, 0.92 and 1.
                GuideCategory(
                    category = label,
                    colorStops = *arrayOf(
                        0.00f to Color(0xFF6CB2EE),
                        0.92f to Color(0xFF81D3F8),
                        1.00f to Color(0xFF7FD0F7),
                    )
                )
            }
            Divider(
                thickness = 0.5.dp,
                color = AppTheme.colors.outline
            )
        }
    }

    /**
     * Draws the large italic page title and the subtitle, both centred across the full width.
     */
    @Composable
    fun TopArea() {
        Text(
            text = stringResource(id = R.string.title_oil_reset),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = Color(0xFFEAF2FE),
            fontSize = 44.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Default,
            textAlign = TextAlign.Center,
            lineHeight = 45.sp
        )
        // The inner string resource is passed as the format argument of the outer one and is
        // substituted into its placeholder.
        Text(
            text = stringResource(
                id = R.string.car_maintenance_science_course,
                stringResource(id = R.string.guide_learn_more_knowledge_oil)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = Color(0xFF88B6EE),
            fontSize = 16.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.SansSerif,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Overrides the content hook of BaseComposeActivity. The receiver is a ColumnScope, yet the
     * body creates its own Column so it can apply the scroll modifier.
     */
    @Composable
    override fun ColumnScope.Screen() {
        // rememberScrollState keeps the scroll offset across recompositions. fillMaxSize, applied
        // before verticalScroll, fixes the viewport to the available space while the content grows
        // as tall as needed.
        Column(
            Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxSize()
                .verticalScroll(state = rememberScrollState()),
        ) {
            TopArea()
            ContentArea()
            // windowInsetsBottomHeight sets the spacer's height to the bottom safe-drawing inset,
            // and the padding adds 10dp above it, so the last card can scroll clear of the system
            // bars.
            Spacer(modifier = Modifier
                .padding(top = 10.dp)
                .windowInsetsBottomHeight(WindowInsets.safeDrawing)
            )
        }
    }
}
