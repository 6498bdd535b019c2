/*
 * Gives phone screens a shared shell: onCreate installs a fixed base layout with a title bar and a
 * content container, caches the title bar views, then inflates the subclass layout from
 * getLayoutResId into that container and passes it to initView. Subclasses then adjust the bar
 * through the setters, which use safe calls, so a view id missing from the base layout is simply
 * skipped. Taps on the back and function areas go through onBackClick and onFuncClick. These act
 * only while the area is VISIBLE and use a registered listener before the default. The title text
 * also follows baseVM.titleFlow while the activity is resumed.
 */
package com.raldarex.businesslib.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider

import com.raldarex.businesslib.ActivityLayoutIds
import com.raldarex.businesslib.ColorResources
import com.raldarex.businesslib.ViewIds
import com.raldarex.businesslib.base.BasePhoneVM
import com.raldarex.widgets.view.MarqueeTextView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BasePhoneActivity : BaseActivity() {

    var fragmentContainer: FrameLayout? = null
    var baseRootLayout: LinearLayout? = null

    private var titleBarLayout: ConstraintLayout? = null

    private var startTopTitleTv: MarqueeTextView? = null
    private var startBottomTitleTv: TextView? = null
    private var startTitleLayout: LinearLayout? = null

    /* 状态栏占领的空间*/
    var statusView: View? = null

    /* 返回ImageView*/
    private var backIv: ImageView? = null

    /* 分享ImageView*/
    private var funcIv: ImageView? = null

    /* 标题栏标题*/
    var titleTv: TextView? = null

    /* 标题栏右侧文本*/
    private var rightTv: TextView? = null

    /* 返回按钮 所在整个 View*/
    private var backCl: ConstraintLayout? = null

    /* 右侧分享（或其他功能键） 所在整个View*/
    var funcCl: ConstraintLayout? = null

    /**
     * Scoped to this activity through ViewModelProvider and created on first access, which in
     * onCreate is addLargeTitleListener unless initView touches it earlier.
     */
    val baseVM: BasePhoneVM by lazy {
        ViewModelProvider(this).get(
            BasePhoneVM::class.java
        )
    }

    /**
     * Layout inflated into fragmentContainer. It must name a valid layout, or inflation in
     * onCreate throws.
     */
    abstract fun getLayoutResId(): Int

    /**
     * Called once from onCreate after the subclass layout is attached and the title bar views are
     * cached, so setters such as setBBTitle already work here.
     */
    abstract fun initView(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* 设置基本布局*/
        setContentView(ActivityLayoutIds.base_activity_layout_phone)
        /* 获取碎片容器*/
        fragmentContainer = findViewById(ViewIds.fragment_container)
        baseRootLayout = findViewById(ViewIds.baseRootLayoutLl)
        /* 获取标题栏layout*/
        titleBarLayout = findViewById(ViewIds.layout_titlebar_comm)
        /* 获取返回ImageView*/
        backIv = findViewById(ViewIds.backIv)
        /* 获取标题栏标题*/
        titleTv = findViewById(ViewIds.titleTv)

        rightTv = findViewById(ViewIds.tvRight)

        /*获取上顶部的标题*/
        startTopTitleTv = findViewById(ViewIds.startTopTitleTv)
        /* 获取上底部的标题*/
        startBottomTitleTv = findViewById(ViewIds.startBottomTitleTv)
        /* 获取上部分标题的Layout*/
        startTitleLayout = findViewById(ViewIds.startTitleLl)
        // The stacked start titles begin hidden, and startTitleLlVisible(true) shows them.
        startTitleLayout?.visibility = View.GONE

        /* 获取返回按钮所在的整个View*/
        backCl = findViewById(ViewIds.backCl)
        /* 获取右侧分享（或其他功能键）所在的整个View*/
        funcCl = findViewById(ViewIds.funcCl)

        statusView = findViewById(ViewIds.status_view)

        backCl?.setOnClickListener(View.OnClickListener { onBackClick(it) })

        funcIv = findViewById(ViewIds.funcIv)

        // INVISIBLE rather than GONE keeps the function slot's space in the bar. onFuncClick needs
        // VISIBLE, so taps are ignored until funClVisible(true).
        funcCl?.visibility = View.INVISIBLE

        /* 往固定Layout里添加碎片内容*/
        val view =
            LayoutInflater.from(this).inflate(getLayoutResId(), fragmentContainer)

        // With a non-null root, inflate attaches the layout and returns the root, so view is
        // fragmentContainer itself, not the inflated child, and child views must be looked up
        // through it.
        initView(view)

        // Registered after initView, so any click listener set on funcCl inside initView is
        // replaced by this one.
        funcCl?.setOnClickListener(View.OnClickListener { onFuncClick(it) })

        //设置沉浸式状态栏
        addImmersionBar()

        addLargeTitleListener()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /*
        设置沉浸式状态栏
    * */
    fun addImmersionBar(flag: Boolean = true, color: Int = ColorResources.color_73a9eb) {
        // Nothing applies until init(). The navigation bar is hidden on every call, whatever flag
        // and color are passed.
        val bar = ImmersionBar.with(this, false)
        bar.statusBarColor(color)
        bar.navigationBarColor(color)
        bar.fitsSystemWindows(flag)
        bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        bar.init()
    }

    /*
        重置状态栏
    * */
    fun resetImmersionBar() {
        val bar = ImmersionBar.with(this, false)
        bar.reset()
        bar.init()
    }

    /* 添加响应大标题变化监听*/
    fun addLargeTitleListener() {
        // flowWithLifecycle collects only while at least RESUMED and restarts on each resume.
        // distinctUntilChanged then drops a value equal to the last one, so a repeated title does
        // not rewrite titleTv.
        baseVM.titleFlow.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
            .distinctUntilChanged()
            .onEach {
                setBBTitle(it)
            }.launchIn(lifecycleScope)
    }


    /* 返回按钮回调接口*/
    private var backClickListener: BackClickListener? = null
    /**
     * Holds a single listener, and a later call replaces the earlier one. Nothing here sets it
     * back to null, so once a listener is set, finish() no longer runs on back taps.
     */
    fun addBcakClClick(listener: BackClickListener) {
        backClickListener = listener
    }

    interface BackClickListener {
        fun onClick()
    }

    /* 功能按钮回调接口*/
    private var funcClickListener: FuncClickListener? = null
    /**
     * Single slot like backClickListener. While it is set, funcClAsShare is not called on taps.
     */
    fun addFuncClClick(listener: FuncClickListener) {
        funcClickListener = listener
    }

    interface FuncClickListener {
        fun onClick()
    }

    /**
     * 返回键按钮点击,默认销毁当前AC
     */
    private fun onBackClick(v: View?) {
        // Taps are ignored while backCl is INVISIBLE or GONE.
        if (backCl?.visibility == View.VISIBLE) {
            if (backClickListener != null) {
                backClickListener!!.onClick()
            } else {
                finish()
            }
        }
    }

    private fun onFuncClick(v: View?) {
        // Same visibility gate as onBackClick. With no listener, funcClAsShare runs, which sets
        // funcCl VISIBLE.
        if (funcCl?.visibility == View.VISIBLE) {
            if (funcClickListener != null) {
                funcClickListener?.onClick()
            } else {
                funcClAsShare()
            }
        }
    }

    /* 设置大标题布局栏目可见性*/
    fun titleBarVisible(flag: Boolean) {
        titleBarLayout?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /**
     * getString throws Resources.NotFoundException for an id that is not a string resource.
     */
    fun setBBTitle(srId: Int) {
        titleTv?.text = getString(srId)
    }

    fun setBBTitle(title: String) {
        titleTv?.text = title;
    }

    /* 设置标题右侧文字信息*/
    fun setRightText(cs: CharSequence?) {
        rightTv?.text = cs
    }

    /* 设置标题右侧文本布局可见性*/
    fun setRightTextVisible(flag: Boolean) {
        rightTv?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /* 设置右侧fun图标可见性*/
    fun setFuncIvVisible(flag: Boolean) {
        // Changes only the icon. funcCl keeps its own visibility and still routes taps through
        // onFuncClick.
        funcIv?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /* 左侧并排标题布局可见性*/
    fun startTitleLlVisible(flag: Boolean) {
        startTitleLayout?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /* 设置左侧并排的顶部标题文字*/
    fun setStartTopTitleTv(title: String) {
        startTopTitleTv?.text = title
    }

    fun setStartTopTitleTv(srId: Int) {
        startTopTitleTv?.text = getString(srId)
    }

    /* 左侧标题栏顶部布局可见性*/
    fun startTopTitleTvVisible(flag: Boolean) {
        startTopTitleTv?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /* 左侧标题栏的底部的文字*/
    fun setStartBottomTitleTv(cs: CharSequence?) {
        startBottomTitleTv?.text = cs
    }

    fun setStartBottomTitleTv(srId: Int) {
        startBottomTitleTv?.text = getString(srId)
    }

    /* 左侧并排标题栏底部布局可见性*/
    fun startBottomTitleTvVisible(flag: Boolean) {
        startBottomTitleTv?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    /* 返回键是否可点击*/
    fun backClEnabled(flag: Boolean) {
        // A disabled backCl does not deliver clicks, so onBackClick stops running while the button
        // stays shown.
        backCl?.isEnabled = flag
    }

    /* 返回键所在的布局是否可见*/
    fun backClVisible(flag: Boolean) {
        // Hiding uses INVISIBLE, never GONE, so the back slot keeps its width. true always yields
        // VISIBLE.
        if (!flag) {
            backCl?.visibility = View.INVISIBLE
            return
        }
        backCl?.visibility = if (flag) View.VISIBLE else View.GONE
    }

    fun backClVisibility(visibility: Int) {
        // GONE is mapped to INVISIBLE as in backClVisible, while other values pass through. For
        // example, backClVisibility(View.GONE) leaves backCl INVISIBLE and still occupying space.
        if (visibility == View.GONE) {
            backCl?.visibility = View.INVISIBLE
        } else {
            backCl?.visibility = visibility
        }
    }

    /* 返回键背景*/
    fun backIvBackgroundResource(backgroudReourceId: Int) {
        backIv?.setBackgroundResource(backgroudReourceId)
    }

    fun backIvEnabled(enable: Boolean) {
        backIv?.isEnabled = enable
    }

    /*右侧分享键所在布局可见性*/
    fun funClVisible(flag: Boolean) {
        // false gives INVISIBLE, the same state onCreate leaves funcCl in, so the slot keeps its
        // space.
        if (flag) {
            funcCl?.visibility = View.VISIBLE
        } else {
            funcCl?.visibility = View.INVISIBLE
        }
    }

    /**
     * 右侧分享键所在布局设为可见
     */
    fun funcClAsShare() {
        funcCl?.visibility = View.VISIBLE
    }

    fun funcIvBackground(background: Drawable) {
        funcIv?.background = background
    }

    fun funcIvBackgroundResource(resId: Int) {
        funcIv?.setBackgroundResource(resId)
    }

    /**
     * 设置背景资源
     * @param rsId
     */
    fun baseRootLayoutLlBackgroundResource(rsId: Int) {
        // Changes the background of the baseRootLayout found in onCreate, and does nothing if that
        // view was not found.
        baseRootLayout?.setBackgroundResource(rsId)
    }
}
