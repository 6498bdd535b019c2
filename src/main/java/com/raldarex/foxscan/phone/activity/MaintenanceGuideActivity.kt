/*
 * Builds a scrolling quick-guide menu screen: a centered title and subtitle, followed by four
 * tappable guide cards that each open a separate guide screen through ARouter by route path.
 * Screen overrides the base activity's ColumnScope hook and wraps one vertically scrolling Column
 * around TopArea and ContentArea. They are called in that order, so the header always sits above
 * the cards. The activity registers its own route path, so it is opened the same way. The only
 * state held is the column's remembered scroll position.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alibaba.android.arouter.facade.annotation.Route
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.GuideItem
import com.raldarex.businesslib.ui.GuideItemWithStep
import com.raldarex.foxscan.phone.R

import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/phoneapp/MaintenanceGuideActivity")
class MaintenanceGuideActivity : BaseComposeActivity() {
    @Composable
    override fun ColumnScope.Screen() {
        // Padding comes before verticalScroll, so the 12dp side margins stay fixed while the
        // content scrolls inside them; rememberScrollState keeps the scroll offset across
        // recompositions.
        Column(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            TopArea()
            ContentArea()
            // 底部预留导航栏高度，避免内容被挡
            Spacer(Modifier.padding(top = 10.dp).windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }

    /**
     * Emits two Text nodes straight into the caller's Column rather than wrapping them in a
     * container of its own, so they stack in the same column as the cards.
     */
    @Composable
    fun TopArea() {
        // This 20dp padding adds to the parent's 12dp, giving 32dp on each side; lineHeight 50sp
        // sets the spacing of wrapped lines of the 40sp title.
        Text(
            text = stringResource(id = R.string.title_quick_guide),
            color = Color(0xFFEAF2FE),
            textAlign = TextAlign.Center,
            fontSize = 40.sp,
            fontWeight = FontWeight.Medium,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily.Default,
            lineHeight = 50.sp,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        )
        // The subtitle resource is a format string whose argument is itself resolved from another
        // string resource before formatting.
        Text(
            text = stringResource(id = R.string.car_maintenance_science_course, stringResource(id = R.string.guide_learn_more_knowledge)),
            color = Color(0xFF88B6EE),
            textAlign = TextAlign.Center,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontStyle = FontStyle.Normal,
            fontFamily = FontFamily.SansSerif,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
        )
    }

    @Composable
    fun ContentArea(){
        // The ECS card shows three step labels in this order; the middle "ECU" is a literal rather
        // than a resource, so it reads the same in every locale.
        GuideItemWithStep(
            modifier = Modifier,
            title = stringResource(id = R.string.title_ecs),
            description = stringResource(id = R.string.quick_help_esc_desc),
            steps = listOf(
                stringResource(id = R.string.title_sensor),
                "ECU",
                stringResource(id = R.string.title_actuator)
            ), onClick = {
                ARouter.getInstance()
                    .build("/phoneapp/GuideECSActivity")
                    .navigation()
            }
        )
        // Each card's onClick builds an ARouter path that must match the route registered on the
        // target activity; only the title, description, drawable and path differ between these
        // cards.
        GuideItem(
            title = stringResource(id = R.string.title_oil_reset),
            description = stringResource(id = R.string.quick_help_oil_reset_desc),
            img = R.drawable.ic_guide_oil_reset,
            onClick = {
                ARouter.getInstance()
                    .build("/phoneapp/GuideOilResetActivity")
                    .navigation()
            }
        )
        GuideItem(
            title = stringResource(id = R.string.title_dtc_lamp),
            description = stringResource(id = R.string.quick_help_dtc_lamp_desc),
            img = R.drawable.ic_guide_headlamp,
            onClick = {
                ARouter.getInstance()
                    .build("/phoneapp/GuideDTCLampActivity")
                    .navigation()
            }
        )
        GuideItem(
            title = stringResource(id = R.string.title_obd_guide),
            description = stringResource(id = R.string.quick_help_obd_guide_desc),
            img = R.drawable.ic_guide_obd,
            onClick = {
                ARouter.getInstance()
                    .build("/phoneapp/GuideOBDActivity")
                    .navigation()
            }
        )
    }
}
