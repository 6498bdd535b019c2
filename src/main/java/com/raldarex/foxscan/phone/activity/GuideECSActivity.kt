/*
 * Builds a scrollable Compose guide screen about ECS, reachable by an ARouter path, from string
 * and drawable resources only, with no data loading or input handling. Screen stacks the header
 * from TopArea, the rounded content card from ContentArea and a bottom spacer. ContentArea calls
 * LabelComponent, ECSArea and the three ContentXPart functions in a fixed order, so the order of
 * those calls is the reading order on screen. The only state lives in ECSArea: it remembers the
 * measured size of the left sensor column so that the middle unit box can match its height after
 * the first layout pass.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.GuideCategory
import com.raldarex.businesslib.ui.GuideStepItem
import com.raldarex.businesslib.ui.GuideTitle
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R

/**
 * The ARouter path string is the key other modules use to open this activity, so renaming it
 * breaks any navigation call that still uses the old path.
 */
@Route(path = "/phoneapp/GuideECSActivity")
class GuideECSActivity : BaseComposeActivity() {

    @Composable
    override fun ColumnScope.Screen() {
        // Padding is applied before fillMaxSize and verticalScroll, so the 12dp side margins stay
        // fixed while the content scrolls; the scroll state is remembered across recompositions
        // but not saved here beyond that.
        Column(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header first, then the content card; both emit into this one scrolling Column, so
            // their children stack vertically in call order.
            TopArea()
            ContentArea()
            // The padding sits outside windowInsetsBottomHeight, so the spacer's height is 10dp
            // plus the navigation bar inset, and the last text can scroll clear of the system bar;
            // on devices with no bar inset it is just 10dp.
            Spacer(modifier = Modifier
                .padding(top = 10.dp)
                .windowInsetsBottomHeight(WindowInsets.navigationBars)
            )
        }
    }

    /**
     * 头部区域
     */
    @Composable
    fun TopArea() {
        // Large cursive title; lineHeight is 45sp against a 44sp font, which keeps wrapped title
        // lines tightly packed.
        val ecuName = stringResource(R.string.title_ecs)
        Text(
            text = ecuName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
            color = Color(0xFFEAF2FE),
            fontSize = 44.sp,
            fontStyle = FontStyle.Italic,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Cursive,
            textAlign = TextAlign.Center,
            lineHeight = 45.sp
        )
        // The outer string is a format resource whose placeholder is filled with the second
        // string, so the outer resource must keep exactly one format argument or the lookup fails
        // at runtime.
        val contentDesc = stringResource(
            R.string.car_maintenance_science_course,
            stringResource(R.string.guide_learn_more_knowledge_ecs)
        )
        Text(
            text = contentDesc,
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
     * 内容区域
     */
    @Composable
    fun ContentArea() {
        // The card background is drawn with the large app shape; the modifier order puts the 15dp
        // top padding outside the background, so the gap above the card is not tinted.
        Column(
            modifier = Modifier
                .padding(top = 15.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.background, AppShapes.large),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each labelled section is a LabelComponent header followed by a plain 12sp body text
            // using the theme text color.
            LabelComponent(stringResource(R.string.label_basic_component))
            Text(
                text = stringResource(R.string.ecs_ecu_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, end = 10.dp, top = 10.dp, bottom = 5.dp),
                color = AppTheme.colors.text,
                fontSize = 12.sp
            )
            LabelComponent(stringResource(R.string.label_fundamental))
            Text(
                text = stringResource(R.string.ecs_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                color = AppTheme.colors.text,
                fontSize = 12.sp
            )
            // The diagram sits between the principle text and its bold centered caption; the
            // caption has no padding of its own and relies on ECSArea's 10dp bottom padding.
            ECSArea()
            Text(
                text = stringResource(R.string.title_ecs_full_spell),
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.text,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.ecs_ecu_additional_desc),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 25.dp),
                color = AppTheme.colors.text,
                fontSize = 12.sp
            )
            // The three parts add titles and step lists directly into this card's Column, so their
            // paddings stack with the texts above them.
            ContentFirstPart()
            ContentSecondPart()
            ContentThirdPart()
        }
    }

    /**
     * 内容区域
     */
    @Composable
    fun ContentFirstPart() {
        // Unlike the second and third parts, this title has no top padding because the preceding
        // text already ends with 25dp bottom padding.
        GuideTitle(
            modifier = Modifier.padding(bottom = 15.dp),
            title = stringResource(R.string.ecs_part_one)
        )
        // Only this first step passes isFirst and only the tenth passes isLast; when steps are
        // added or removed, keep those two flags on the end items.
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_1),
            stepDescription = stringResource(R.string.ecs_part_system_desc_1),
            isFirst = true
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_2),
            stepDescription = stringResource(R.string.ecs_part_system_desc_2)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_3),
            stepDescription = stringResource(R.string.ecs_part_system_desc_3)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_4),
            stepDescription = stringResource(R.string.ecs_part_system_desc_4)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_5),
            stepDescription = stringResource(R.string.ecs_part_system_desc_5)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_6),
            stepDescription = stringResource(R.string.ecs_part_system_desc_6)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_7),
            stepDescription = stringResource(R.string.ecs_part_system_desc_7)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_8),
            stepDescription = stringResource(R.string.ecs_part_system_desc_8)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_9),
            stepDescription = stringResource(R.string.ecs_part_system_desc_9)
        )
        GuideStepItem(
            label = stringResource(R.string.ecs_part_system_10),
            stepDescription = stringResource(R.string.ecs_part_system_desc_10),
            isLast = true
        )
    }

    /**
     * 内容区域
     */
    @Composable
    fun ContentSecondPart() {
        // Titles of the second and third parts share the same 20dp top and 15dp bottom padding.
        GuideTitle(
            modifier = Modifier.padding(top = 20.dp, bottom = 15.dp),
            title = stringResource(R.string.ecs_part_two)
        )
        Text(
            text = stringResource(R.string.ecs_part_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 10.dp),
            color = AppTheme.colors.text,
            fontSize = 12.sp
        )
    }

    /**
     * 内容区域
     */
    @Composable
    fun ContentThirdPart() {
        GuideTitle(
            modifier = Modifier.padding(top = 20.dp, bottom = 15.dp),
            title = stringResource(R.string.ecs_part_three)
        )
        // The 25dp bottom padding is the last spacing inside the card before its rounded bottom
        // edge.
        Text(
            text = stringResource(R.string.ecs_part_three_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp, bottom = 25.dp),
            color = AppTheme.colors.text,
            fontSize = 12.sp
        )
    }

    /**
     * ECS区域
     */
    @Composable
    fun ECSArea() {
        // Starts at IntSize.Zero, so on the first frame the middle box gets a zero minimum height;
        // onSizeChanged then writes the real size, which recomposes this function and applies the
        // measured height.
        var sensorSize by remember { mutableStateOf(IntSize.Zero) }
        val sensorName = stringResource(R.string.title_sensor)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    top = 20.dp,
                    end = 15.dp,
                    bottom = 10.dp
                )
        ) {
            // All three children take weight 1f, so the row is split into three equal-width
            // columns regardless of text length.
            ECSSensor(
                modifier = Modifier
                    .weight(1f)
                    .onSizeChanged { sensorSize = it }, // 同步获取首个Sensor高度
                sensors = listOf(
                    sensorName,
                    sensorName,
                    sensorName
                )
            )
            // LocalDensity is needed to turn the measured pixel height into dp; for example 180px
            // at density 3.0 becomes a 60dp minimum height.
            with(LocalDensity.current) {
                // heightIn sets only a minimum, so a long unit label can still make this box
                // taller than the sensor column.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = sensorSize.height.toDp())
                        .background(Color(0xFF88B6EE), AppShapes.large),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.ecs_ecu_unit),
                        modifier = Modifier.padding(horizontal = 6.dp),
                        color = AppTheme.colors.primary,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
            // isEnd = false puts the arrow before each sensor box, so arrows in the right column
            // sit between the unit box and the sensors.
            ECSSensor(
                modifier = Modifier.weight(1f),
                sensors = listOf(
                    sensorName,
                    sensorName,
                    sensorName
                ),
                isEnd = false
            )
        }
    }

    /**
     * One row per sensor; the arrow follows the box when [isEnd], otherwise it precedes it.
     */
    @Composable
    fun ECSSensor(
        modifier: Modifier,
        sensors: List<String>,
        isEnd: Boolean = true
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // withIndex supplies the position needed to skip the spacer after the last row; an
            // empty list emits an empty Column.
            sensors.withIndex().forEach { (idx, sensor) ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (!isEnd) {
                        // The rotation is applied in graphicsLayer, so it only changes drawing,
                        // not the image's measured size; both branches use the same drawable,
                        // paddings and rotation, so left and right arrows point the same way.
                        Image(
                            painter = painterResource(R.drawable.ic_guide_arrow_down),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 12.dp, end = 10.dp)
                                .graphicsLayer(rotationZ = -90f),
                        )
                    }
                    // weight(1f) gives the box whatever width remains after the arrow and its 22dp
                    // of padding, and the 20dp minimum height keeps short labels from collapsing.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .heightIn(min = 20.dp)
                            .background(
                                Color(0xFF88B6EE),
                                AppShapes.medium
                            )
                            .padding(horizontal = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = sensor,
                            color = AppTheme.colors.primary,
                            fontSize = 12.sp
                        )
                    }
                    if (isEnd) {
                        Image(
                            painter = painterResource(R.drawable.ic_guide_arrow_down),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 12.dp, end = 10.dp)
                                .graphicsLayer(rotationZ = -90f),
                        )
                    }
                }
                // Adds a 12dp gap only between rows; with three sensors this produces two spacers
                // and none after the last row.
                if (idx != sensors.size - 1) {
                    Spacer(modifier = Modifier.height(12.dp))
                }
            }
        }
    }

    /**
     * Section label with a gradient and a divider below it.
     */
    @Composable
    fun LabelComponent(label: String) {
        Column {
            // The 45dp minimum height gives every label the same height, and CenterStart keeps the
            // category vertically centered against the start edge.
            Box(
                modifier = Modifier
                    .heightIn(min = 45.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // The stops are spread as a vararg of position-to-color pairs; positions rise from
                // 0 to 1, with the last two colors close together at 0.92 and 1.
                GuideCategory(
                    category = label,
                    colorStops = *arrayOf(
                        0f to Color(0xFF6CB2EE),
                        0.92f to Color(0xFF81D3F8),
                        1f to Color(0xFF7FD0F7)
                    )
                )
            }
            // The divider sits outside the Box, so it is drawn below the 45dp label area rather
            // than overlapping it.
            Divider(thickness = 0.5.dp, color = AppTheme.colors.divider)
        }
    }
}
