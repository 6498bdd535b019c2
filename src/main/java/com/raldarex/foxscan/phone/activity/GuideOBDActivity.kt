/*
 * Shows a scrollable guide to OBD, built entirely from string and drawable resources. Screen
 * places TopArea (title and subtitle) and then ContentArea in one vertically scrolling column,
 * followed by a spacer for the bottom system inset. ContentArea builds each section as a
 * LabelComponent header followed by body text, the port image with a location tip, or a run of
 * ContentItem blocks. The only state held here is the remembered scroll position.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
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
import com.raldarex.businesslib.ui.GuideTitle
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.BottomSheetShape
import com.raldarex.foxscan.phone.R

/**
 * ARouter maps this path string to the activity, so navigation code opens the screen by this path
 * rather than by class.
 */
@Route(path = "/phoneapp/GuideOBDActivity")
class GuideOBDActivity : BaseComposeActivity() {
    /**
     * The ColumnScope receiver means the caller must invoke this inside a Column, so the Column
     * below is nested in that scope.
     */
    @Composable
    override fun ColumnScope.Screen() {
        // Modifier order matters here: padding comes before fillMaxSize and verticalScroll, so the
        // 12dp side margins sit outside the scrolling area. All children, including the content
        // sheet, scroll together as one unit.
        Column(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            TopArea()
            ContentArea()
            // This spacer is 10dp plus the bottom safe-drawing inset. Because it is the last child
            // of the scrolling column, the end of the sheet can scroll clear of the navigation bar
            // instead of ending underneath it.
            Spacer(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .windowInsetsBottomHeight(WindowInsets.safeDrawing),
            )
        }
    }

    @Composable
    fun TopArea() {
        // A 45sp line height on 44sp text keeps wrapped title lines tightly spaced.
        Text(
            text = stringResource(R.string.title_obd_guide),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = Color(0xFFEAF2FE),
            fontSize = 44.sp,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Italic,
            fontFamily = FontFamily.Cursive,
            textAlign = TextAlign.Center,
            lineHeight = 45.sp
        )
        // car_maintenance_science_course is used as a format string, and the resolved OBD
        // learn-more string is inserted as its argument.
        Text(
            text = stringResource(
                R.string.car_maintenance_science_course,
                stringResource(R.string.guide_learn_more_knowledge_obd)
            ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = Color(0xFF88B6EE),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontStyle = FontStyle.Italic,
            fontFamily = FontFamily.Monospace,
            textAlign = TextAlign.Center
        )
    }

    @Composable
    fun ContentArea() {
        // The background is applied after the padding, so the 15dp top gap stays outside the
        // BottomSheetShape background and shows the screen behind it.
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.bgWhite, BottomSheetShape)
        ) {
            // Each text section follows the same pattern: a label, then body text with 10dp sides
            // and a 15dp bottom gap before the next label.
            LabelComponent(stringResource(R.string.label_basic_concept))
            Text(
                text = stringResource(R.string.guide_obd_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 10.dp,
                        start = 10.dp,
                        end = 10.dp,
                        bottom = 15.dp,
                    ),
                color = AppTheme.colors.textPrimary,
                fontSize = 12.sp
            )
            LabelComponent(stringResource(R.string.label_fundamental))
            Text(
                text = stringResource(R.string.guide_ecu_fault_generate),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 10.dp,
                        start = 10.dp,
                        end = 10.dp,
                        bottom = 15.dp,
                    ),
                color = AppTheme.colors.textPrimary,
                fontSize = 12.sp
            )
            LabelComponent(stringResource(R.string.guide_obd_port))
            // A null contentDescription leaves the image out of accessibility descriptions.
            // FillWidth scales the image to the column width less 30dp on each side, and its
            // height follows the aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.ic_guide_obd_port),
                modifier = Modifier
                    .padding(start = 30.dp, top = 10.dp, end = 30.dp)
                    .fillMaxWidth(),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            // Unlike the body texts, this tip has no horizontal padding and is centered beneath
            // the image.
            Text(
                text = stringResource(R.string.tip_obd_location),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 15.dp),
                color = AppTheme.colors.textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            LabelComponent(stringResource(R.string.label_basic_function))
            // Of the three items, only the last sets isLast, which gives the sheet 20dp of space
            // below its final text.
            ContentItem(
                title = stringResource(R.string.driver_behavior_monitoring),
                description = stringResource(R.string.driver_behavior_monitoring_desc)
            )
            ContentItem(
                title = stringResource(R.string.emissions_testing),
                description = stringResource(R.string.emissions_testing_desc)
            )
            ContentItem(
                title = stringResource(R.string.commercial_vehicle_telematics),
                description = stringResource(R.string.commercial_vehicle_telematics_desc),
                isLast = true
            )
        }
    }

    /**
     * Emits a title and its description as two siblings with no wrapping container, so both land
     * directly in ContentArea's Column. The title uses 20dp top and 15dp bottom padding, which
     * separates consecutive items.
     */
    @Composable
    fun ContentItem(
        title: String,
        description: String,
        isLast: Boolean = false,
    ) {
        GuideTitle(
            modifier = Modifier
                .padding(top = 20.dp, bottom = 15.dp),
            title = title
        )
        Text(
            text = description,
            Modifier
                .fillMaxWidth()
                .padding(
                    start = 10.dp,
                    end = 10.dp,
                    // only the last item keeps space below its description
                    bottom = if (isLast) 20.dp else 0.dp,
                ),
            color = AppTheme.colors.textPrimary,
            fontSize = 12.sp
        )
    }

    /**
     * Draws a header row at least 45dp tall, with the label vertically centered at the start,
     * followed by a 0.5dp divider. GuideCategory receives three fraction-to-color pairs in
     * ascending order from 0f through 0.92f to 1f, along with the label.
     */
    @Composable
    fun LabelComponent(label: String) {
        Column {
            Box(
                modifier = Modifier
                    .heightIn(min = 45.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                GuideCategory(
                    label,
                    0f to Color(0xFF6CB2EE),
                    0.92f to Color(0xFF81D3F8),
                    1f to Color(0xFF7FD0F7)
                )
            }
            HorizontalDivider(
                thickness = 0.5.dp,
                color = AppTheme.colors.lineLight
            )
        }
    }

}
