package com.raldarex.app.diag.topology

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import org.json.JSONObject
import repair.web.JsBridge
import repair.web.WebCallback

/**
 * The topology page (assets/topology/index.html) in the one web view the topology screens share.
 * The screens call the page's functions through callJsFunction; the page answers through
 * JsBridge (window.jsBridge). Calls made before the page has loaded are kept and run, in order,
 * once it has. All calls are made on the main thread.
 */
class TopologyWebManager private constructor() {
    private val bridge = JsBridge()
    private var webView: WebView? = null
    private var pageLoaded = false
    private val pendingCalls = mutableListOf<String>()

    fun setWebCallback(callback: WebCallback?) {
        bridge.setListener(callback)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun getWebView(context: Context): WebView = webView ?: WebView(context).also {
        it.settings.javaScriptEnabled = true
        it.settings.setSupportZoom(true)
        it.settings.builtInZoomControls = true
        it.settings.displayZoomControls = false
        it.addJavascriptInterface(bridge, "jsBridge")
        it.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                pageLoaded = true
                if (pendingCalls.isNotEmpty()) {
                    view.evaluateJavascript(pendingCalls.joinToString(";"), null)
                    pendingCalls.clear()
                }
            }
        }
        it.loadUrl(PAGE)
        webView = it
    }

    /** Calls the page's function [name] with [args]: strings quoted, null as null, numbers and booleans as they are. */
    fun callJsFunction(name: String, vararg args: Any?) {
        val script = args.joinToString(",", "$name(", ")") { arg ->
            if (arg is String) JSONObject.quote(arg) else arg.toString()
        }
        val view = webView
        if (pageLoaded && view != null) {
            view.evaluateJavascript(script, null)
        } else {
            pendingCalls.add(script)
        }
    }

    /** Screen pixels per page pixel. */
    @Suppress("DEPRECATION")
    fun scale(): Float = webView?.scale ?: 1f

    fun offsetX(): Int = webView?.scrollX ?: 0

    fun offsetY(): Int = webView?.scrollY ?: 0

    /** Destroys the web view; the next getWebView loads the page anew. */
    fun release() {
        webView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroy()
        }
        webView = null
        pageLoaded = false
        pendingCalls.clear()
    }

    companion object {
        private const val PAGE = "file:///android_asset/topology/index.html"

        val instance: TopologyWebManager by lazy { TopologyWebManager() }
    }
}
