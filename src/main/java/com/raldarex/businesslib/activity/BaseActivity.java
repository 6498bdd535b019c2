/*
 * Base activity for the app's screens. Before the first frame it applies the current theme and a
 * locale-wrapped context. It then sets the layout from the subclass's ContentLayout annotation and
 * adds itself to ActivityCollector. It also registers a receiver for login, logout, token-invalid
 * and activation broadcasts, which calls overridable hooks. onDestroy reverses the collector and
 * receiver steps. One shared loadingFragment field is created, updated or replaced by
 * showLoadingDialog and cleared by dismissLoading; both lock on the activity instance. Any
 * touch-down outside an EditText hides the soft keyboard.
 */
package com.raldarex.businesslib.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.obdevex.skinlib.base.SkinBaseAppCompatActivity;
import com.raldarex.businesslib.ActivityLayoutIds;
import com.raldarex.businesslib.CommonUtilsKt;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.ActivityCollector;

import app.dialog.LoadingDialog;
import app.locale.LocaleManager;
import app.log.Logger;
import app.theme.ThemeManager;

/**
 * Activity基类
 */
public class BaseActivity extends SkinBaseAppCompatActivity {

    /**
     * Set to this in onCreate, so it is null until then.
     */
    public Context mContext;
    public LoadingDialog loadingFragment;

    /**
     * 接收登录状态变更，token过期等广播
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        // An intent with no action is ignored; each of the four actions maps to one hook, and any
        // other action falls through untouched.
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            switch (intent.getAction()) {
                case "com.raldarex.action.USER_LOGIN":
                    // When the extra is missing the activity is treated as needing activation,
                    // because the default here is true.
                    onLoginStateChanged(true, intent.getBooleanExtra("isNeedActivate", true));
                    break;
                case "com.raldarex.action.USER_LOGOUT":
                    onLoginStateChanged(false, false);
                    break;
                case "com.foxwelltect.action.TOKEN_INVALID":
                    onTokenInvalid();
                    break;
                case "com.raldarex.action.ACTIVATE_PRODUCT":
                    // A missing extra counts as a failed activation.
                    boolean success = intent.getBooleanExtra("isSuccess", false);
                    onActivateProduct(success);
                    break;
                default:
                    break;
            }
        }


    };


    /**
     * Reads the annotation from the runtime class, so it is the concrete subclass's annotation; it
     * returns null when the class has none.
     */
    private ContentLayout getContentLayout() {
        ContentLayout annotation = getClass().getAnnotation(ContentLayout.class);
        Logger.info("BaseActivity", "getLayoutResID:key=" + annotation);

        return annotation;
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // Every field of the override is replaced with the base context's configuration except
        // uiMode, which is saved first and restored, so only the night/day mode of the override
        // takes effect.
        if (overrideConfiguration != null) {
            int i = overrideConfiguration.uiMode;
            Configuration baseConfig = getBaseContext().getResources().getConfiguration();
            overrideConfiguration.setTo(baseConfig);
            overrideConfiguration.uiMode = i;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The framework receives the wrapped context, so resources resolved through this activity
        // come from whatever LocaleManager returns.
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    /**
     * 如果点击非EditText位置，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked. The view under the raw screen point in the
        // content root is looked up, and if it is not an EditText (including when no view is
        // found) the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = CommonUtilsKt.findChildAt((ViewGroup) findViewById(android.R.id.content), (int) ev.getRawX(), (int) ev.getRawY());
            if (!(v instanceof EditText)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public AssetManager getAssets() {
        // Returns the assets of getResources(), keeping them consistent with the resources of the
        // wrapped context.
        return getResources().getAssets();
    }

    /**
     * 按ContentLayout注解设置布局，未指定时使用通用布局
     */
    public void setupContentView() {
        ContentLayout layout = getContentLayout();
        // With no annotation, or a resId of -1, the common layout is used.
        if (layout == null || layout.resId() == -1) {
            setContentView(ActivityLayoutIds.activity_common);
        } else {
            setContentView(layout.resId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it is in place before the window and
        // views are created.
        setTheme(ThemeManager.getInstance().getCurrentLightTheme());

        super.onCreate(savedInstanceState);

        mContext = this;
        setupContentView();
        ActivityCollector.getInstance().add(this);

        int taskId = getTaskId();

        Logger.info("BaseActivity", "onCreate: " + getClass().getName() + ",taskId=" + taskId + ",savedInstanceState=" + (savedInstanceState != null));

        // These are the same four actions that stateReceiver dispatches on.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.raldarex.action.USER_LOGIN");
        intentFilter.addAction("com.raldarex.action.USER_LOGOUT");
        intentFilter.addAction("com.raldarex.action.ACTIVATE_PRODUCT");
        intentFilter.addAction("com.foxwelltect.action.TOKEN_INVALID");

        // On API 33 and above a flag must be passed when registering a runtime receiver; the
        // receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stateReceiver, intentFilter);
        }

        Window window = getWindow();
        // Keeps the screen on while this activity's window is showing.
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("BaseActivity", "onDestroy: " + getClass().getName());
        ActivityCollector.getInstance().remove(this);

        // unregisterReceiver throws if the receiver is not registered; any exception here is
        // swallowed so that onDestroy still completes.
        try {
            unregisterReceiver(stateReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    public void recreate() {
        super.recreate();
    }

    /**
     * Hook called from stateReceiver; the default only logs, and subclasses override it to react.
     * On logout, isNeedactivate is always false.
     */
    public void onLoginStateChanged(boolean isLogin, boolean isNeedactivate) {
        Logger.info("BaseActivity", "onReceiverLoginState : isLogin = " + isLogin + " , isNeedActivate = " + isNeedactivate);

    }

    /**
     * Hook for the activation broadcast; the default only logs.
     */
    public void onActivateProduct(boolean success) {
        Logger.info("BaseActivity", "onActivateProduct : isSuccess = " + success);
    }

    /**
     * Hook for the token-invalid broadcast; the default only logs.
     */
    public void onTokenInvalid() {
        Logger.info("BaseActivity", "onTokenInvalid");
    }


    /**
     * A null builder does nothing. It locks on this, the same monitor dismissLoading uses as a
     * synchronized method.
     */
    public void showLoadingDialog(LoadingDialog.Builder builder) {
        if (builder == null) {
            return;
        }
        synchronized (this) {
            new StringBuilder().append("showLoading: ").append(getClass().getName());

            // No dialog yet: build one and show it.
            if (loadingFragment == null) {
                loadingFragment = builder.build();
                loadingFragment.showSafely(getSupportFragmentManager());
            } else {
                // A dialog still attached is reused and given the new builder's settings instead
                // of stacking a second one. A detached dialog is dismissed and replaced.
                if (loadingFragment.isAdded()) {
                    loadingFragment.applyBuilder(builder);
                } else {
                    loadingFragment.dismissAllowingStateLoss();
                    loadingFragment = null;
                    loadingFragment = builder.build();
                    loadingFragment.showSafely(getSupportFragmentManager());
                }
            }
        }
    }

    /**
     * Does nothing when no dialog is held; otherwise it dismisses the dialog, allowing state loss,
     * and clears the field so the next show builds a new one.
     */
    public final synchronized void dismissLoading() {
        if (loadingFragment != null) {
            new StringBuilder().append("dismissLoading: ").append(getClass().getName());
            loadingFragment.dismissAllowingStateLoss();
            loadingFragment = null;
        }
    }


    /**
     * Starts the activity through the given context rather than this activity, with a plain intent
     * carrying no extras or flags.
     */
    public void startActivity(android.content.Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
    }

}
