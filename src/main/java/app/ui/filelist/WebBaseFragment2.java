/*
 * Hosts an X5 WebView (com.tencent.smtt) in a fragment that loads the public url field, tracks
 * load progress, stops pages that run past a timeout and connects HTML file inputs to the system
 * file picker. onViewCreated first runs initWebView, which configures the view, installs the page
 * and chrome clients and starts the load. It then builds WebViewHandler, which the page-start
 * timer reaches from its own background thread. Load errors set loadError so that onResume reloads
 * the page. Back navigation arrives from the back key or from a LiveEventBus event, and onDestroy
 * tears the view down on the main thread.
 */
package app.ui.filelist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import app.log.Logger;

import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.basecommuilib.StringRes;
import com.raldarex.basecommuilib.ViewIds;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.FileUtil;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import ui.ToastHelper;

public class WebBaseFragment2 extends BaseFragment {

    /**
     * Assigned in initWebView from the inflated layout; onKeyDown and onResume use it without a
     * null check, so they rely on onViewCreated having run.
     */
    public WebView webView;
    /**
     * Code that openFileChooser passes to startActivityForResult and that onActivityResult matches
     * to find the file-chooser result.
     */
    public final int requestCode = 2000;
    /**
     * Pending callback from the page's file input, held between onShowFileChooser and
     * onActivityResult; non-null means the page is still waiting for an answer.
     */
    public ValueCallback filePathCallback;
    public boolean showLoading = false;
    /**
     * Page that loadUrl loads; it must hold the target before onViewCreated, because initWebView
     * loads it straight away.
     */
    public String url = "";
    /**
     * Set by either error callback and checked in onResume, which reloads the page instead of only
     * resuming it when this is true.
     */
    public boolean loadError = false;
    /**
     * When true, initWebView skips the first load if no network is found; onResume then loads the
     * page once the network check passes.
     */
    public boolean checkNetwork = true;
    public boolean isLoading = false;
    public ProgressBar progressBar;
    /**
     * Delay before the timeout task fires: 15000 ms, which is 15 seconds.
     */
    public final long timeoutMillis = 15000;
    /**
     * Pending timeout for the current load; a fresh Timer is made for each load because a
     * cancelled java.util.Timer cannot schedule again.
     */
    public Timer timeoutTimer;
    /**
     * Created in onViewCreated after initWebView returns; the timer task reads it only when it
     * fires, 15 seconds after a page starts.
     */
    public Handler timeoutHandler = null;
    /**
     * Controls both starting the timer in onPageStarted and cancelling it in onPageFinished.
     */
    public boolean timeoutEnabled = true;

    public WebBaseFragment2() {
    }

    /**
     * A true payload steps back in the web history if possible and otherwise finishes the host
     * activity; a false payload does nothing.
     */
    private void handleBackEvent(Boolean goBack) {
        Logger.debug("SDSDSDSDSDS", "bool = " + goBack);
        if (goBack){
            if (webView != null && webView.canGoBack()) {
                Logger.debug("SDSDSDSDSDS", "canGoBack ");
                webView.goBack();
            }else{
                if (getActivity() != null) {
                    getActivity().finish();}

            }
        }
    }

    /**
     * Returns without touching the view when it is null or when the caller is off the main thread.
     */
    public void destroyWebView(final WebView wv) {
        if (wv == null){
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        // Blanking and stopping first ends the running page and its scripts before the view is
        // torn down.
        wv.loadUrl("about:blank");
        wv.stopLoading();

        // Drops queued callbacks and messages on the view's handler so none of them run against a
        // destroyed view.
        if(wv.getHandler() != null){
            wv.getHandler().removeCallbacksAndMessages(null);
        }
        wv.removeAllViews();

        // Detaching from the parent layout before destroy keeps the view hierarchy from holding on
        // to a destroyed view.
        ViewParent webViewParent = wv.getParent();
        if(null != webViewParent){
            ((ViewGroup) webViewParent).removeView(wv);
        }

        // Clearing both clients drops their references back to this fragment.
        wv.setWebChromeClient(null);
        wv.setWebViewClient(null);
        wv.setTag(null);
        wv.clearHistory();
        wv.destroy();
    }

    /**
     * Tries the same VIEW intent against two fixed packages in turn and starts the first one that
     * can handle it; when neither can, it shows the server-error toast instead.
     */
    public final void openExternalUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        intent.setPackage("com.adobe.reader");
        if (PackageUtil.canHandleIntent(context, intent)) {
            startActivity(intent);
            return;
        }
        intent.setPackage("com.android.browser");
        if (PackageUtil.canHandleIntent(context, intent)) {
            startActivity(intent);
        } else {
            ToastHelper.showShortResource(context, StringRes.error_server);
        }
    }

    /**
     * Must run after the view exists, since it looks up the web view and progress bar and observes
     * the bus with the view lifecycle owner, so the observer is removed when the view is
     * destroyed.
     */
    public final void initWebView(View view) {
        setBackButtonVisible(true);
        this.webView = view.findViewById(ViewIds.web_view);
        LiveEventBus.get("WEBVIEW_BACK_EVENTBUS").observe(getViewLifecycleOwner(), goBack->{
            handleBackEvent((Boolean) goBack);
        });

        this.progressBar = view.findViewById(ViewIds.progress_bar);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // keep page text size independent of the system font scale
        float textSize = getResources().getConfiguration().fontScale;
        // Dividing cancels the system scale: with a fontScale of 1.3 and a text zoom of 100, the
        // zoom becomes 76, and 76 × 1.3 ≈ 99, close to the original size. Scales at or below 1.0
        // are left unchanged.
        if (textSize > 1.0f) {
            settings.setTextZoom((int) (settings.getTextZoom() / textSize));
        }

        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(-1);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        // 10 × 1024 × 1024 = 10,485,760 bytes, which is a 10 MiB app cache.
        settings.setAppCacheMaxSize(10 * 1024 * 1024);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // With multiple windows and script-opened windows both enabled, pop-ups and new-window
        // links are routed to onCreateWindow below.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        this.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.webView.setWebViewClient(new WebViewClient() {
            // Cancels the pending timeout so that a page which has finished is not stopped later.
            public void onPageFinished(WebView webView, String url) {
                progressBar.setVisibility(View.GONE);
                Logger.debug("WebBaseV2Fragment", "onPageFinished: url = ", url);
                if (timeoutEnabled && timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer.purge();
                    timeoutTimer = null;
                }
                super.onPageFinished(webView, url);

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Logger.debug("WebBaseV2Fragment", "onPageStarted: url = ", url);
                // A new load first cancels any earlier timer so that only one timeout is pending;
                // no timer is started if progress already reports 100.
                if (timeoutEnabled && WebBaseFragment2.this.webView.getProgress() < 100) {
                    if (timeoutTimer != null) {
                        timeoutTimer.cancel();
                        timeoutTimer.purge();
                        timeoutTimer = null;
                    }
                    timeoutTimer = new Timer();
                    TimerTask tt = new TimerTask() {
                        @Override
                        public void run() {
                            Logger.debug("WebBaseV2Fragment", "TIMEOUT");
                            // The task runs on the Timer's own thread, so it posts code 100 to
                            // timeoutHandler, which does the view work on the main thread;
                            // WebViewHandler checks for the same code.
                            Message message = new Message();
                            message.what = 100;
                            timeoutHandler.sendMessage(message);
                        }
                    };
                    timeoutTimer.schedule(tt, timeoutMillis);
                }

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(webView, request, error);
                // Recorded so that onResume reloads the page instead of only resuming it.
                loadError = true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                // Cancelling refuses the page on any certificate error; the load is then marked as
                // failed, like any other error.
                sslErrorHandler.cancel();
                loadError = true;
            }

            // Every navigation is loaded in this same view, and true is returned so no other app
            // is asked; the request overload below does the same.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.debug("WebBaseV2Fragment", "shouldOverrideUrlLoading: url = ", url);
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                Logger.debug("WebBaseV2Fragment", "shouldOverrideUrlLoading: url = ", request.getUrl().toString());
                webView.loadUrl(request.getUrl().toString());
                return true;
            }

        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Hands the page a new, detached WebView whose first navigation goes to
            // openExternalUrl, so pop-ups open outside this fragment and the new view is never
            // shown.
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(view.getContext());
                newWebView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        openExternalUrl(url);
                        return true;
                    }
                });
                ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }

            // Shows the bar with the current percentage while below 100 and hides it at 100,
            // showing it again when a later load starts after it was hidden.
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(webView, newProgress);
            }

            // Returning true tells the view that the app will answer the callback; it is stored on
            // the fragment, and the chooser result answers it in onActivityResult.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams) {
                Logger.debug("WebBaseV2Fragment", "onShowFileChooser...");
                WebBaseFragment2.this.filePathCallback =  filePathCallback;
                WebBaseFragment2.this.openFileChooser();
                return true;
            }

        });

        if (checkNetwork && !NetworkSpeedUtil.ensureNetwork(context, true)) {
            ToastHelper.showShortResource(context, StringRes.update_error_network);
            return;
        }
        loadUrl();


    }


    public void openFileChooser() {
        // The wildcard type plus EXTRA_MIME_TYPES narrows the picker to these types, where the
        // picker app supports that extra.
        String[] mimeTypes = {
                "image/*",
                "audio/*",
                "video/*",
                "text/*",
                "application/pdf",
                "application/msword",
                "application/vnd.ms-powerpoint",
                "application/vnd.ms-excel",
                "application/zip",
                "application/rar"
        };
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // The result comes back to onActivityResult tagged with requestCode 2000.
        startActivityForResult(Intent.createChooser(intent, getString(StringRes.choose_file)), requestCode);

    }

    public final void loadUrl() {
        webView.loadUrl(url);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // this.requestCode is the code openFileChooser uses. The callback must be answered
        // exactly once and then cleared, or the page's file input stays blocked and stops opening
        // the chooser.
        if (requestCode == this.requestCode && filePathCallback != null) {
            Uri[] uris = null;
            // On cancel or with no data, the page is sent null so its
            // pending file request ends.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                try {
                    uris = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    if (uris != null) {
                        // Each picked URI is resolved to a filesystem path and handed to the page
                        // as a file URI; if any single path cannot be resolved, the whole
                        // selection is answered with null.
                        Uri[] newUris = new Uri[uris.length];
                        for (int i = 0; i < uris.length; i++) {
                            Uri uri = uris[i];
                            String path = FileUtil.getPathFromUri(context, uri);
                            if (path == null) {
                                filePathCallback.onReceiveValue(null);
                                filePathCallback = null;
                                return;
                            }
                            newUris[i] = Uri.fromFile(new File(path));
                        }
                        filePathCallback.onReceiveValue(newUris);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                filePathCallback.onReceiveValue(null);
            }

            filePathCallback = null;
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated with no parent, so nothing is attached here; the returned view becomes the
        // fragment's root.
        return inflater.inflate(LayoutRes.fragment_webview_x5, null);
    }

    public void onDestroy() {
        if (null != webView) {
            // Torn down before super.onDestroy; destroyWebView leaves the view as it is if this
            // runs off the main thread.
            destroyWebView(this.webView);
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key; it is consumed only while the web view has history to go
        // back to, and otherwise the default handling runs.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    public void onResume() {
        // Reloads when nothing has loaded yet or the last load failed, provided the network check
        // passes; otherwise it only resumes the view's paused work.
        if ((TextUtils.isEmpty(this.webView.getUrl()) || this.loadError) && NetworkSpeedUtil.ensureNetwork(context, false)) {
            Logger.debug("WebBaseV2Fragment", "onResume: mWebView.loadUrl");
            loadUrl();
        } else {
            Logger.debug("WebBaseV2Fragment", "onResume: mWebView.onResume()");
            this.webView.onResume();
        }
        super.onResume();
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initWebView(view);
        timeoutHandler = new WebViewHandler(webView, progressBar);


    }

    // Stops loading and hides the progress bar when the page-load timeout fires.
    public static final class WebViewHandler extends Handler {
        /**
         * Weak references let a queued timeout message outlive the fragment without keeping its
         * views alive; each one is checked for null before use.
         */
        public final WeakReference webViewRef;
        public final WeakReference progressBarRef;

        /**
         * Built with no explicit Looper, so it handles messages on the thread that creates it,
         * which is the main thread when called from onViewCreated.
         */
        public WebViewHandler(WebView webView, ProgressBar progressBar) {
            this.webViewRef = new WeakReference<>(webView);
            this.progressBarRef = new WeakReference<>(progressBar);
        }

        public void handleMessage(Message message) {
            // Code 100 comes from the page-start timer and all other codes are ignored; stopping
            // the load ends a page that ran past timeoutMillis, and hiding the bar clears its
            // stuck progress.
            if (message.what == 100) {
                if (this.webViewRef.get() != null) {
                    ((WebView) this.webViewRef.get()).stopLoading();
                }
                if (this.progressBarRef.get() != null) {
                    ((ProgressBar) this.progressBarRef.get()).setVisibility(View.GONE);
                }
            }
        }
    }

}
