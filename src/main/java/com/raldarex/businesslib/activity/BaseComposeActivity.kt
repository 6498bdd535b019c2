/*
 * Builds a Compose screen shell for activities. onCreate turns on edge-to-edge drawing and sets
 * content that layers a full-screen background image under a column. That column holds a
 * status-bar spacer, an animated top bar and the subclass's Screen content. Title text and top bar
 * visibility live in the activity-scoped TitleViewModel, so updateTitle, changeTitleShowState and
 * hideTitleBar change the UI by writing its state. The back icon invokes whatever
 * getOnBackClickListener returns at click time, so setOnBackClickListener can swap the handler
 * after the content is set.
 */
package com.raldarex.businesslib.activity

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldarex.businesslib.R
import com.raldarex.businesslib.base.TitleViewModel
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.businesslib.ui.theme.FoxComposeTheme

/**
 * Compose基础Activity
 *
 */
abstract class BaseComposeActivity : BaseActivity() {
    /**
     * Lazy, so the TitleViewModel is only created the first time the viewModel getter is read.
     */
    private val viewModelDelegate: Lazy<TitleViewModel> = viewModels()
    /**
     * By default the top bar back icon acts like a system back press, until setOnBackClickListener
     * replaces this lambda.
     */
    private var onBackClickListener: () -> Unit = { onBackPressedDispatcher.onBackPressed() } // 默认返回行为

    val viewModel: TitleViewModel
        get() = viewModelDelegate.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content draws behind the system bars after this call, which is why MainPage reserves
        // status-bar height itself.
        enableEdgeToEdge()

        setContent {
            FoxComposeTheme(false) {
                Box(modifier = Modifier.fillMaxSize()) {
                    BackgroundUI()
                    // The lambda looks up the listener on every click instead of capturing it
                    // once, so later calls to setOnBackClickListener take effect.
                    MainPage(
                        onBackClick = { getOnBackClickListener().invoke() }
                    ) {
                        Screen()
                    }
                }

            }
        }

    }

    /**
     * Drawn first in the Box, so it sits beneath MainPage. FillBounds stretches the image to the
     * screen size without keeping its aspect ratio.
     */
    @Composable
    open fun BackgroundUI() {
        Image(
            painterResource(id = R.drawable.icon_bg_phone_1),
            contentDescription = "",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.fillMaxSize()
        )
    }


    /**
     * Screen gets ColumnScope, so subclasses can use weight and similar column modifiers, and it
     * is placed below the top bar.
     */
    @Composable
    abstract fun ColumnScope.Screen()

    @Composable
    fun MainPage(
        onBackClick: () -> Unit,
        content: @Composable ColumnScope.() -> Unit
    ) {

        // The column stacks the spacer, then the top bar, then the content. The bar is shown only
        // while viewModel.loadingVisible is true and enters with a vertical expand plus fade.
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // Its height equals the status bar inset, which keeps the top bar out from under the
            // status bar.
            Spacer(
                modifier = Modifier
                    .windowInsetsTopHeight(WindowInsets.statusBars)
            )
            // 控制 TopBar 动画
            AnimatedVisibility(
                visible = viewModel.loadingVisible.value,
                enter = expandVertically(
                    initialHeight = { -it },
                ) + fadeIn()

            ) {
                // 顶部栏
                TopBar(onClick = onBackClick)

            }

            // Because the content follows the bar in the same column, it shifts down when the bar
            // appears.
            content()
        }
    }

    /**
     * The default viewModel() resolves from the current ViewModelStoreOwner by class, so inside
     * this activity it returns the same TitleViewModel as the viewModel property.
     */
    @Composable
    fun TopBar(
        viewModel: TitleViewModel = androidx.lifecycle.viewmodel.compose.viewModel(),
        onClick: () -> Unit
    ) {
        // The theme's actionBarSize is in pixels and is converted to dp through the current
        // density.
        val actionBarSize = getActionBarSize()
        val actionBarHeight: Dp =
            LocalDensity.current.run { actionBarSize.toDp() }
        // collectAsState recomposes the bar whenever the title flow emits a new value.
        val title = viewModel.title.collectAsState()
        Box {
            // 核心 UI
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(actionBarHeight)
            ) {
                // Indication is null, so there is no ripple. Padding comes after clickable, so the
                // whole 46dp strip stays tappable.
                Image(
                    painterResource(R.drawable.icon_back_phone), null,
                    Modifier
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
                    title.value,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = AppTheme.colors.onPrimary,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
                // This matches the back icon's 46dp width, so the weighted title is centred on the
                // screen rather than in the leftover space.
                Spacer(modifier = Modifier.width(46.dp))
            }
            // It is declared after the Row inside the Box, so it is drawn on top of the bar.
            TopBarComponent()

        }
    }

    @Composable
    open fun BoxScope.TopBarComponent() {
        // 供子类在标题栏上叠加内容
    }

    /**
     * 设置标题
     */
    fun updateTitle(newTitle: String) {
        viewModel.setTitle(newTitle)
    }

    /**
     * 切换标题显示状态
     */
    open fun changeTitleShowState() {
        // AnimatedVisibility reads this state, so flipping it animates the bar in or out.
        viewModel.loadingVisible.value = !viewModel.loadingVisible.value
    }

    /**
     * 获取实际的标题高度
     */
    @Composable
    fun getActionBarSize(): Float {
        val context = LocalContext.current
        // A null attribute set resolves actionBarSize from the theme, and this runs on every
        // recomposition of TopBar.
        val typedArray = context.obtainStyledAttributes(
            null,
            intArrayOf(R.attr.actionBarSize),
            0,
            0
        )
        // The 0f default gives a zero-height bar if the theme does not define the attribute.
        val actionBarSize = typedArray.getDimension(0, 0f)
        // Recycle only after reading the value, because the TypedArray must not be used once it is
        // recycled.
        typedArray.recycle()
        return actionBarSize
    }

    /**
     * 获取标题栏返回键的点击事件
     */
    open fun getOnBackClickListener(): () -> Unit {
        return this.onBackClickListener
    }

    /**
     * 设置标题栏返回键的点击事件
     */
    open fun setOnBackClickListener(listener: () -> Unit) {
        this.onBackClickListener = listener
    }

    /**
     * 隐藏标题栏
     */
    open fun hideTitleBar() {
        // Unlike changeTitleShowState, this always leaves the bar hidden, whatever its current
        // state.
        viewModel.loadingVisible.value = false
    }

}
