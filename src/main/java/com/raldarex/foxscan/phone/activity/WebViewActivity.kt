/*
 * Shows one web page inside a Compose screen opened through ARouter with a title and URL, with a
 * thin progress bar, a delayed fade-in of the page and a network error screen that has a retry
 * button. The URL goes from the injected field into WebViewVM, then into a remembered state whose
 * LaunchedEffect loads it into a single remembered WebView. WebViewChromeClient writes load
 * progress into the view model, which drives the bar. WebViewPageClient sets a shared netError
 * state that swaps the page for the error layout. A back callback steps through the page history
 * before the activity handles back, and the WebView is destroyed when the composable leaves
 * composition.
 */
package com.raldarex.foxscan.phone.activity

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.SystemBarStyle
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.progressSemantics
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.raldarex.businesslib.activity.BaseComposeActivity
import com.raldarex.businesslib.ui.DialogButton
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.foundation.layout.BoxScope
import com.raldarex.businesslib.ui.clickableSingle
import com.raldarex.businesslib.ui.theme.AppTheme
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.vm.WebViewVM
import kotlinx.coroutines.delay

/**
 * ARouter opens this activity by this path, and callers pass extras keyed by TITLE and URL.
 */
@Route(path = "/phoneapp/WebViewActivity")
class WebViewActivity : BaseComposeActivity() {

    /**
     * Filled from the TITLE extra when onCreate calls inject; when null, Screen skips updateTitle.
     */
    @Autowired(name = TITLE)
    @JvmField
    var title: String? = null

    /**
     * Filled from the URL extra; a null or blank value never reaches the view model, so whatever
     * urlState the view model already holds is loaded instead.
     */
    @Autowired(name = URL)
    @JvmField
    var url: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    fun WebViewComposable(
        webViewVM: WebViewVM = viewModel(),
        onBackPressedDispatcher: OnBackPressedDispatcher =
            LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher
    ) {
        // Runs on every recomposition, but urlState below copies the view model's value only at
        // first composition, so later changes here start no new load.
        if (url.isNullOrBlank().not()) {
            webViewVM.setUrl(url!!)
        }

        val urlState = remember {
            mutableStateOf(webViewVM.urlState.value)
        }

        val netError = remember { mutableStateOf(false) }

        // Built once and kept across recompositions so its page history survives; AndroidView's
        // factory hands back this same instance, so switching away to the error layout and back
        // reattaches it rather than creating a new one.
        val view = remember {
            WebView(this).apply {
                settings.javaScriptEnabled = true
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                // 系统字体放大时，按比例缩小网页字体
                val fontScale: Float = resources.configuration.fontScale
                // Cancels out the system font scale, e.g. a default textZoom of 100 with fontScale
                // 1.3 gives 100 / 1.3 = 76.9, stored as 76.
                if (fontScale > 1) {
                    settings.textZoom = (settings.textZoom / fontScale).toInt()
                }
                settings.domStorageEnabled = true
                //默认缓存模式
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                //允许HTTPS页面加载HTTP图片等被动资源，HTTP脚本等主动内容不加载
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                //使用软件渲染
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                //浏览器的内核相关监听
                webChromeClient = WebViewChromeClient(webViewVM)
                //处理网页、网络请求
                webViewClient = WebViewPageClient(webViewVM, netError)
            }
        }

        // Destroys the WebView when the composable leaves composition, so the view must not be
        // used after that.
        DisposableEffect(view) {
            onDispose {
                view.destroy()
            }
        }

        // Keyed on the URL, so the page loads once at first composition and again only if urlState
        // changes; the value is written back to the view model before loading.
        LaunchedEffect(key1 = urlState.value) {
            webViewVM.urlState.value = urlState.value
            view.loadUrl(urlState.value)
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            // 进度条
            AnimatedVisibility(visible = webViewVM.isShow()) {
                // Progress arrives from the chrome client as 0 to 100 and is scaled to 0 to 1,
                // e.g. 45 becomes 0.45.
                LinearProgressIndicator(
                    progress = { webViewVM.getPageIndex() / 100f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .progressSemantics()
                        .background(AppTheme.colors.background),
                    color = Color(0xFF2196F3),
                    trackColor = AppTheme.colors.background
                )
            }

            // 网页
            val shouldLoadWebView = remember {
                mutableStateOf(false)
            }
            // Reading the flag here makes it the effect key, which is false at first composition.
            val shouldLoad = getShouldLoadWebView(shouldLoadWebView)
            // 延迟500毫秒后再显示网页
            LaunchedEffect(key1 = shouldLoad) {
                // The first run waits 500 ms and sets the flag, which changes the key and
                // relaunches the effect once; the second run sets the same value, so nothing more
                // changes.
                delay(500)
                setShouldLoadWebView(shouldLoadWebView, true)
            }
            // netError picks the layout: true shows the animation, message and refresh button,
            // false shows the page.
            AnimatedContent(targetState = getNetError(netError), label = "") { error ->
                if (error) {
                    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.network_error))
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.spacedBy(25.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        LottieAnimation(
                            composition = composition,
                            modifier = Modifier.padding(top = 80.dp, bottom = 0.dp).width(250.dp).height(208.dp),
                            iterations = LottieConstants.IterateForever
                        )
                        Text(
                            text = stringResource(R.string.update_error_network)
                        )
                        // Refresh loads about:blank and clears the error; WebViewPageClient then
                        // goes back from the blank page, so the page before it loads again.
                        DialogButton(
                            modifier = Modifier.width(200.dp).height(45.dp)
                                .background(Brush.horizontalGradient(listOf(Color(0xFF0085FF), Color(0xFF69B5FF))), RoundedCornerShape(8.dp)),
                            text = stringResource(R.string.mine_account_refresh),
                            textColor = Color.White,
                            onClick = {
                                view.loadUrl("about:blank")
                                setNetError(netError, false)
                            })
                    }
                } else {
                    // Hidden until the 500 ms delay sets the flag, then fades in; the insets
                    // padding keeps the page clear of the system bars, and update switches the
                    // view to hardware rendering once it is shown.
                    AnimatedVisibility(
                        visible = getShouldLoadWebView(shouldLoadWebView),
                        enter = fadeIn(),
                        modifier = Modifier
                            .windowInsetsPadding(WindowInsets.systemBars),
                        content = {
                            AndroidView(factory = { context ->
                                view
                            }, modifier = Modifier.fillMaxSize(), update = {
                                it.setLayerType(
                                    View.LAYER_TYPE_HARDWARE, null
                                )
                            })
                        }
                    )
                }
            }
        }

        DisposableEffect(key1 = urlState.value) {
            // Enabled on creation and re-added whenever urlState changes, so back first walks the
            // page history.
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    //点击返回按钮,改为返回网页上一级,不在直接返回到app上一页。
                    if (view.canGoBack()) {
                        view.goBack()
                    } else {
                        // Disables itself before dispatching again; otherwise onBackPressed would
                        // call this same callback and loop, while now the next enabled callback or
                        // the activity's default handling takes the press.
                        isEnabled = false
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
            }
            callback.isEnabled = true
            onBackPressedDispatcher.addCallback(callback)

            onDispose {
                // Removes the callback when the key changes or the composable leaves, so no
                // callback that refers to the destroyed view stays registered.
                callback.remove()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Draws behind the system bars with a light navigation bar style on a transparent scrim.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(
                Color.Transparent.toArgb(), Color.Black.toArgb()
            )
        )
        // Fills the @Autowired fields title and url from the intent extras.
        ARouter.getInstance().inject(this)
    }

    @Composable
    override fun ColumnScope.Screen() {
        // A non-null title goes to updateTitle before the page is composed.
        title?.let {
            updateTitle(it)
        }

        WebViewComposable()
    }

    @Composable
    override fun BoxScope.TopBarComponent() {
        // The exit icon at the end of the top bar calls finish, closing the screen whatever page
        // history the WebView has, unlike back.
        Image(
            painter = painterResource(R.drawable.ic_web_exit),
            contentDescription = null,
            modifier = Modifier.padding(
                end = 5.dp
            ).align(
                Alignment.CenterEnd
            ).clickableSingle { finish() },
            contentScale = ContentScale.Fit
        )
    }

    companion object {
        const val TITLE = "TITLE"
        const val URL = "URL"

        /**
         * These helpers only read or write a MutableState, so they can be used both inside the
         * composable and from WebViewPageClient.
         */
        private fun setShouldLoadWebView(
            state: MutableState<Boolean>, shouldLoadWebView: Boolean
        ) {
            state.value = shouldLoadWebView
        }

        private fun getShouldLoadWebView(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun getNetError(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        private fun setNetError(state: MutableState<Boolean>, netError: Boolean) {
            state.value = netError
        }
    }

    class WebViewChromeClient(val webViewVM: WebViewVM) : WebChromeClient() {
        /**
         * The bar stays visible while progress is below 100 and hides when progress reaches 100.
         */
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            webViewVM.setPageIndex(newProgress)
            webViewVM.setShow(newProgress < 100)
        }
    }

    class WebViewPageClient(
        val webViewVM: WebViewVM,
        val netError: MutableState<Boolean>
    ) : WebViewClient() {
        /**
         * Hides the bar on finish as well, even if progress never reported 100.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            webViewVM.setShow(false)
            // 刷新时先加载空白页，加载完成后返回上一页以重新加载
            if (url == "about:blank" && view != null) {
                view.goBack()
            }
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // Only connection and host lookup failures show the error screen; other error codes
            // leave the page as it is.
            if (errorCode == ERROR_CONNECT || errorCode == ERROR_HOST_LOOKUP) {
                setNetError(netError, true)
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any SSL error shows the error screen.
            setNetError(netError, true)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning false lets the WebView load every link itself instead of passing it to
            // another app.
            return false
        }
    }
}
