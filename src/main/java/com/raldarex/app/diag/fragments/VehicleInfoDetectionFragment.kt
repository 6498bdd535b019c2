/*
 * Shows a vehicle-information check screen whose content depends on the progress, status text and
 * button list reported through the ListCodeView callbacks. Each callback writes Compose snapshot
 * state: progress, statusText, detecting and buttons. Writing that state makes the content set in
 * onCreateView recompose. ContentComponent switches between a prompt panel and a progress panel
 * based on detecting. ButtonComponent lists the buttons, and a click on an enabled button sends
 * its id to the presenter through setCount.
 */
package com.raldarex.app.diag.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.businesslib.ui.ButtonUIWithBrushes
import com.raldarex.businesslib.ui.ButtonUIWithColor
import com.raldarex.businesslib.ui.GradientLinearProgressIndicator
import com.raldarex.businesslib.ui.ImageAnimationComponent
import com.raldarex.businesslib.ui.TextLoading
import com.raldarex.businesslib.ui.theme.AppShapes
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme
import com.raldarex.diag.datas.VehicleInfoDetectionData
import com.raldarex.foxscan.phone.R
import app.ui.callbacks.CountCallback
import app.ui.callbacks.ListCodeView

/**
 * 车辆信息确认页面 Fragment（Compose 版）
 *
 * 展示检测进度、状态与车辆按钮。
 */
class VehicleInfoDetectionFragment : BaseDiagFragment<CountCallback>(), ListCodeView {

    /** 进度值 */
    private var progress by mutableIntStateOf(0)

    /** 状态文字 */
    private var statusText by mutableStateOf("车辆信息确认中...")

    /** 是否正在检测 */
    private var detecting by mutableStateOf(false)

    /** 车辆按钮列表 */
    private val buttons = SnapshotStateList<VehicleInfoDetectionData.ButtonInfo>()

    /**
     * Replaces the whole button list only when the argument is non-null, so a null call keeps the
     * buttons already shown. Clearing and refilling the SnapshotStateList makes ButtonComponent
     * recompose with the new entries.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showCodes(any: List<*>?) {
        if (any != null) {
            buttons.clear()
            buttons.addAll(any as Collection<VehicleInfoDetectionData.ButtonInfo>)
        }
    }

    /**
     * Converts the raw count into a 0–100 percentage. Multiplying before dividing keeps precision
     * with integer math: progress 3 of total 8 gives 300 / 8 = 37, while 3 / 8 * 100 would give 0.
     * A total of zero or less also avoids division by zero. It switches the screen back to the
     * prompt panel and leaves the last percentage unchanged.
     */
    override fun showRange(progress: Int, total: Int) {
        // 总数无效时视为未在检测
        if (total <= 0) {
            detecting = false
        } else {
            detecting = true
            this.progress = progress * 100 / total
        }
    }

    /**
     * A null status becomes an empty string. Both the prompt panel and the progress panel read
     * this same text.
     */
    override fun showCode(string: String?) {
        statusText = string ?: ""
    }

    /**
     * Intentionally empty, so the vehicle id is not shown anywhere on this screen.
     */
    override fun showVehicleId(vehicleId: String) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is a ComposeView built in code rather than inflated. Its content reads the
        // fragment's snapshot fields, so later callback calls update it without any manual
        // refresh.
        val root = ComposeView(requireContext())
        root.setContent {
            FoxComposeTheme(false) {
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    ImageAnimationComponent(R.drawable.ic_bmw)
                    ContentComponent()
                    ButtonComponent()
                }
            }
        }
        return root
    }


    /**
     * Repeats the same three-part layout as onCreateView but without the FoxComposeTheme wrapper.
     */
    @Composable
    private fun PreviewDetectInfo() {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            ImageAnimationComponent(R.drawable.ic_bmw)
            ContentComponent()
            ButtonComponent()
        }
    }

    /**
     * The ColumnScope receiver is needed for align to center the panel horizontally.
     * AnimatedContent animates the swap whenever detecting changes: true shows ProgressComponent
     * and false shows PromptComponent.
     */
    @Composable
    private fun ColumnScope.ContentComponent() {
        AnimatedContent(
            targetState = detecting,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            label = ""
        ) {
            if (it) {
                ProgressComponent()
            } else {
                PromptComponent()
            }
        }
    }

    /**
     * Sizes its background image to match its own measured size. The box is at least 208×60 dp and
     * grows with the text. On the first frame the measured size is IntSize.Zero, so the image
     * starts at 0 dp and takes the real size on the next recomposition.
     */
    @Composable
    private fun PromptComponent() {
        var boxWidthSize by remember { mutableStateOf(IntSize.Zero) }
        val boxWidth = with(LocalDensity.current) {
            boxWidthSize.width.toDp()
        }
        val boxHeight = with(LocalDensity.current) {
            boxWidthSize.height.toDp()
        }

        // onSizeChanged stores the pixel size in state, and boxWidth and boxHeight convert it to
        // dp for the image. This keeps the background the same size as the box.
        ConstraintLayout(
            modifier = Modifier
                .padding(start = 10.dp, top = 40.dp, end = 10.dp)
                .widthIn(min = 208.dp)
                .heightIn(min = 60.dp)
                .onSizeChanged { boxWidthSize = it }
        ) {
            val (bg, title) = createRefs()
            Image(
                painterResource(id = R.drawable.bg_download_tip),
                modifier = Modifier
                    .constrainAs(bg) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(boxWidth, boxHeight),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            TextLoading(
                Modifier
                    .constrainAs(title) {
                        // The 20 dp side margins keep the text inside the background's edges.
                        start.linkTo(parent.start, margin = 20.dp)
                        end.linkTo(parent.end, margin = 20.dp)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                statusText,
                color = AppTheme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }


    /**
     * Uses the same self-measuring background technique as PromptComponent, but with a larger
     * minimum of 221×114 dp. The status text is pinned 20 dp below the top of the background, and
     * the bar is pinned to the bottom.
     */
    @Composable
    private fun ProgressComponent() {
        var boxWidthSize by remember { mutableStateOf(IntSize.Zero) }
        val boxWidth = with(LocalDensity.current) {
            boxWidthSize.width.toDp()
        }
        val boxHeight = with(LocalDensity.current) {
            boxWidthSize.height.toDp()
        }

        ConstraintLayout(
            modifier = Modifier
                .padding(start = 10.dp, top = 40.dp, end = 10.dp)
                .widthIn(min = 221.dp)
                .heightIn(min = 114.dp)
                .onSizeChanged { boxWidthSize = it }
        ) {
            val (bg, title, chart) = createRefs()
            Image(
                painterResource(id = R.drawable.bg_download_loading),
                modifier = Modifier
                    .constrainAs(bg) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    }
                    .size(boxWidth, boxHeight),
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            TextLoading(
                Modifier
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        top.linkTo(bg.top, margin = 20.dp)
                        end.linkTo(parent.end)
                    }
                ,statusText,
                color = AppTheme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // BoxWithConstraints provides maxWidth, so the bar takes 60% of the width available to
            // it. For example, a 300 dp limit gives a 180 dp bar. The bar is filled according to
            // the 0–100 progress value.
            BoxWithConstraints(modifier = Modifier.constrainAs(chart) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }) {
                GradientLinearProgressIndicator(
                    Modifier
                        .height(10.dp)
                        .clip(AppShapes.rounded),
                    maxWidth * 0.6f,
                    Color(0xFFE5EFFB),
                    Brush.horizontalGradient(listOf(Color(0xFF1BA1FF), Color(0xFF045EFD))),
                    progress
                )
            }
        }
    }

    /**
     * Draws nothing at all while the list is empty, so the column's 40 dp top padding does not
     * appear either. Buttons are stacked with 10 dp spacing and are at least 162×42 dp.
     */
    @Composable
    private fun ButtonComponent() {
        if (buttons.isEmpty()) return
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val buttonModifier = Modifier
                .widthIn(min = 162.dp)
                .heightIn(min = 42.dp)
            // Styles alternate by position: index 0 gets a solid primary-colour button with a blue
            // border, index 1 gets a gradient button, index 2 gets a solid one again, and so on.
            // Both styles show the label and handle clicks the same way.
            buttons.forEachIndexed { index, b ->
                if (index % 2 == 0) {
                    ButtonUIWithColor(
                        modifier = Modifier
                            .border(1.dp, Color(0xFF2274F9), AppShapes.rounded)
                            .then(buttonModifier),
                        text = b.label,
                        bgColor = AppTheme.colors.primary,
                        stroke = Color.Unspecified,
                        shape = AppShapes.rounded,
                        onClick = {
                            if (b.isEnable) {
                                // A disabled button still appears and still receives clicks, but
                                // the click does nothing because isEnable is checked here instead
                                // of disabling the button.
                                presenter.setCount(b.id)
                            }
                        }
                    )
                } else {
                    ButtonUIWithBrushes(
                        modifier = buttonModifier,
                        text = b.label,
                        shape = AppShapes.rounded,
                        onClick = {
                            if (b.isEnable) {
                                presenter.setCount(b.id)
                            }
                        }
                    )
                }
            }
        }
    }


}
