/*
 * Hosts a WebView that loads the url field, with a progress bar, a page-load timeout, file upload
 * from the page and header buttons for home, VIN and back. onViewCreated calls initWebView, which
 * sets up the settings and clients and calls loadPage unless the network check fails, and then it
 * creates timeoutHandler. Each page start schedules a Timer that, after 15 seconds, posts message
 * 100 to timeoutHandler, which stops loading and hides the progress bar; a page finish cancels
 * that timer. onResume either resumes the WebView or reloads the page, depending on loadError and
 * the network, and onDestroy tears the WebView down.
 */
package com.raldarex.app.repairdata;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.log.Logger;

import com.raldarex.app.AppUiController;
import com.raldarex.app.ProductFlavorUtils;
import com.raldarex.app.diag.fragments.VINFunctionFragment;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.businesslib.widget.SystemComponent;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.common.utils.FileUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import app.navigation.ModuleFragmentHost;
import app.navigation.ModuleFragmentManager;

import app.device.vci.VciStateManager;

import app.dialog2.DialogHelper;

import ui.ToastHelper;

import product.config.ProductConfig2;

@ContentLayout(resId = R.layout.fragment_webview)
@SuppressLint("NonConstantResourceId")
public class WebBaseFragment extends BaseFragment implements ModuleFragmentHost {
    public ModuleFragmentManager fragmentProxy;
    public SystemComponent systemComponent;
    public View vehicleTitleLayout;
    public TextView titleName;
    public final long timeoutMillis = 15000;
    public Handler timeoutHandler = null;
    public boolean timeoutEnabled = true;
    public WebView webView;
    public ProgressBar progressBar;
    /**
     * Sent with the picker intent in openFilePicker and matched in onActivityResult to tell this
     * result apart from others.
     */
    public final int fileChooserRequestCode = 2000;
    /**
     * Holds the page's pending upload callback from onShowFileChooser until onActivityResult
     * answers it. It is then set to null so it is answered only once.
     */
    public ValueCallback filePathCallback;
    /**
     * At most one timeout timer is live: it is replaced on each page start and cancelled and
     * nulled on page finish.
     */
    public Timer timeoutTimer;
    public boolean ready = false;
    public String url = "";
    /**
     * Set by main-frame load errors and SSL errors, and cleared by loadPage. While it is true,
     * onResume reloads instead of just resuming.
     */
    public boolean loadError = false;
    /**
     * When true, initWebView skips the first load and shows a toast if ensureNetwork fails.
     */
    public boolean checkNetwork = true;
    /**
     * Decides what iv_back does: finish the activity when true, otherwise open module 0.
     */
    public boolean isRootPage = false;

    public final View.OnClickListener clickListener = this::onViewClick;

    /**
     * Dispatches header clicks by view id. The VIN button does nothing when warnIfSoftwareRunning
     * returns true. Home, and back on a non-root page, both call openModule with 0.
     */
    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_home) {
            AppUiController.getInstance().openModule(getActivity(), 0);
        } else if (id == R.id.btn_vin) {
            if (DialogHelper.warnIfSoftwareRunning(this.context, this.getChildFragmentManager())) {
                return;
            }
            this.pushFragmentAddToBackStack(VINFunctionFragment.class, true);
        } else if (id == R.id.iv_back) {
            if (this.isRootPage) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                AppUiController.getInstance().openModule(getActivity(), 0);
            }
        }
    }

    /**
     * Does nothing for a null view or off the main thread. It blanks and stops the page, drops
     * queued handler messages, detaches the view from its parent and unsets the clients so no
     * callbacks reach this fragment. destroy comes last because the WebView must not be used after
     * it.
     */
    public void destroyWebView(WebView webView) {
        if(webView == null){
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 说明当前不是web线程
            return;
        }
        // 停止web由执行的一切操作，比如正在下载的资源
        webView.loadUrl("about:blank");
        webView.stopLoading();

        if(webView.getHandler() != null) {
            webView.getHandler().removeCallbacksAndMessages(null);
        }

        webView.removeAllViews();
        ViewGroup parent = (ViewGroup) webView.getParent();
        // 从父容器中移除WebView
        if (parent != null) {
            parent.removeView(webView);
        }

        // 解除关联对象
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.setTag(null);
        webView.clearHistory();

        webView.destroy();

    }
    /**
     * Holds weak references so a queued timeout message does not keep the WebView or progress bar
     * alive. Each null check skips a view that has already been collected.
     */
    public static final class WebViewTimeoutHandler extends Handler {
        public final WeakReference webViewRef;
        public final WeakReference progressBarRef;

        public WebViewTimeoutHandler(WebView webView, ProgressBar progressBar) {
            webViewRef = new WeakReference(webView);
            progressBarRef = new WeakReference(progressBar);
        }

        @Override
        public void handleMessage(Message msg) {
            // 100: page load timed out
            if (msg.what == 100) {
                if (webViewRef.get() != null) {
                    ((WebView)webViewRef.get()).stopLoading();
                }
                if (progressBarRef.get() != null) {
                    ((ProgressBar)progressBarRef.get()).setVisibility(View.GONE);
                }
            }
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(View rootView) {
        setBackButtonVisible(true);
        this.webView = rootView.findViewById(R.id.web_view);
        this.progressBar = rootView.findViewById(R.id.progress_bar);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setSupportZoom(true);

        // Divides text zoom by the system font scale to cancel it out: with a text zoom of 100 and
        // a fontScale of 1.3, the zoom becomes (int)(100 / 1.3) = 76. Scales of 1.0 or less leave
        // the zoom unchanged.
        float fontScale = getResources().getConfiguration().fontScale;
        if(fontScale > 1.0f){
            webView.getSettings().setTextZoom((int)(webView.getSettings().getTextZoom()/fontScale));
        }

        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.webView.getSettings().setMixedContentMode(0);
        // Only this second call takes effect. Its value, 2, equals
        // WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE.
        this.webView.getSettings().setMixedContentMode(0x0002);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                Logger.debug("WebBaseFragment","onPageFinished: url = " ,url);


                // Cancelling and nulling the timer stops message 100 from firing after the page
                // has already finished.
                if (timeoutEnabled && timeoutTimer != null) {
                    timeoutTimer.cancel();
                    timeoutTimer.purge();
                    timeoutTimer = null;
                }

                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                Logger.debug("WebBaseFragment","onPageStarted: url = " ,url);

                if (timeoutEnabled) {
                    // Cancels any earlier timer first, so a redirect or new page start leaves only
                    // one 15-second countdown pending.
                    if (webView.getProgress() < 100) {
                        if (timeoutTimer != null) {
                            timeoutTimer.cancel();
                            timeoutTimer.purge();
                            timeoutTimer = null;
                        }

                        timeoutTimer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                Logger.debug("WebBaseFragment","TIMEOUT");
                                Message message = new Message();
                                message.what = 100;
                                // This runs on the Timer's own thread. Sending through
                                // timeoutHandler, created on the main thread in onViewCreated,
                                // moves stopLoading onto that thread.
                                timeoutHandler.sendMessage(message);
                            }
                        };
                        // The same 15 seconds as timeoutMillis, written as a literal.
                        timeoutTimer.schedule(timerTask, 15000L);
                    }
                }


            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures set loadError. Failed images or scripts leave the page
                // counted as loaded.
                if (request.isForMainFrame()) {
                    loadError=true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                // Cancelling refuses the certificate and aborts the load. loadError then makes the
                // next onResume reload.
                handler.cancel();
                loadError=true;
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.debug("WebBaseFragment","shouldOverrideUrlLoading: url = " ,url);
                // Both overloads load the link in this same WebView and return true, so navigation
                // stays inside the fragment.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                Logger.debug("WebBaseFragment","shouldOverrideUrlLoading: url = " ,webResourceRequest.getUrl().toString());
                webView.loadUrl(webResourceRequest.getUrl().toString());
                return true;
            }
        });

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears with the next progress below 100, such as on
                // a new page.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Logger.debug("WebBaseFragment","onShowFileChooser...");
                WebBaseFragment.this.filePathCallback = filePathCallback;
                openFilePicker();
                return true;
            }
        });
        if (checkNetwork && !NetworkSpeedUtil.ensureNetwork(this.context, true)) {
            ToastHelper.showShortResource(this.context, R.string.update_error_network);
            return;
        }

        loadPage();
    }

    public final void openFilePicker() {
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
        startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_file)), fileChooserRequestCode);
    }

    public final void loadPage() {
        // Cleared before each load, so only errors from this load can set it again.
        this.loadError = false;
        this.webView.loadUrl(this.url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Converts each picked URI to a file path and then to a file URI. If any path is null, the
        // whole pick is answered with null. A cancel, missing data or an exception also answers
        // null, and the callback is nulled afterwards so it is answered only once.
        if (requestCode==fileChooserRequestCode && this.filePathCallback !=null) {
            if(resultCode== Activity.RESULT_OK && data !=null){
                if(this.filePathCallback !=null){
                    try{
                        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
                        Uri[] finalResults = new Uri[results.length];
                        for (int i = 0; i < results.length; i++) {
                            Uri uri = results[i];
                            String filePath = FileUtils.getPathFromUri(context, uri);
                            if (filePath == null) {
                                this.filePathCallback.onReceiveValue(null);
                                this.filePathCallback = null;
                                return;
                            }
                            File file = new File(filePath);
                            finalResults[i] = Uri.fromFile(file);
                        }
                        this.filePathCallback.onReceiveValue(finalResults);
                    }catch (Exception e){
                        e.printStackTrace();
                        this.filePathCallback.onReceiveValue(null);
                    }
                }

            }else{
                if(this.filePathCallback !=null){
                    this.filePathCallback.onReceiveValue(null);
                }
            }
            this.filePathCallback =null;
        }


    }
    @Override
    public void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and destroyWebView skips the work if it
        // is called off the main thread.
        if (this.webView != null) {
            destroyWebView(this.webView);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the two registrations made in onResume.
        VciStateManager.getInstance().unregister(this);
        this.systemComponent.unregister(getActivity());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the WebView's history first and only reaches super once there
        // is no page to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onResume() {
        if (fragmentProxy != null) {
            fragmentProxy.setModuleFragmentProxy(this);
            fragmentProxy.setCurrentFragment(this);
        }


        // Evaluated as (has URL && no error) || no network. With a URL and no error, or with no
        // network, the WebView is just resumed. Otherwise, for example when loadError is true and
        // the network is up, the page is reloaded.
        if (!TextUtils.isEmpty(this.webView.getUrl()) && !this.loadError ||
                !NetworkSpeedUtil.ensureNetwork(this.context, false)) {

            Logger.debug("WebBaseFragment","onResume: mWebView.onResume()");
            this.webView.onResume();
        } else {
            Logger.debug("WebBaseFragment","onResume: mWebView.loadUrl");
            loadPage();
        }

        VciStateManager.getInstance().register(this);
        this.systemComponent.register(getActivity());
        super.onResume();
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {
        String message = "onVCIState --->: " + state;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initWebView(view);

        // Created after initWebView, and wraps the same webView and progressBar that initWebView
        // assigned.
        this.timeoutHandler = new WebViewTimeoutHandler(this.webView, this.progressBar);
        view.findViewById(R.id.iv_back).setOnClickListener(clickListener);
        // Hides the back button in the China region unless isHomeApp is true.
        if (ProductConfig2.getInstance().isChinaRegion()&& !ProductConfig2.getInstance().isHomeApp()) {
            view.findViewById(R.id.iv_back).setVisibility(View.GONE);
        }

        view.findViewById(R.id.btn_home).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_vin).setOnClickListener(clickListener);

        this.systemComponent = view.findViewById(R.id.systemComponent);
        this.systemComponent.setVisibility(ProductFlavorUtils.getShowSystemComponent());

        vehicleTitleLayout = view.findViewById(R.id.layout_vehicle_title);
        titleName = view.findViewById(R.id.title_name);
    }

    @Override
    public void bindFragmentHost(ModuleFragmentManager fragmentProxy) {
        this.fragmentProxy = fragmentProxy;
    }
}
