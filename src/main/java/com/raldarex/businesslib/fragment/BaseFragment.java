/*
 * Base page fragment that connects a screen to the shared navigator, the title bar, a loading
 * dialog and VCI state events. setNavigator stores the navigator and takes its title bar; onResume
 * then attaches this fragment to the navigator, marks it as current and applies the @TitleLayout
 * annotation to the title bar. The fragment registers with VciStateManager in onCreateView and
 * unregisters in onDestroy. vciTimeoutRunnable and the vciTimeout flag form a timeout on the main
 * handler that onVCIState can cancel. The title and error helpers do nothing while no navigator is
 * set, because titleBar is then null.
 */
package com.raldarex.businesslib.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.constants.AppThreads;
import vcistate.VciPageHelper;
import app.device.vci.VciStateManager;
import app.device.vci.VciStateNotifier;
import app.dialog.LoadingDialog;
import app.log.Logger;
import app.navigation.FragmentNavigator;
import app.navigation.NavigationHost;
import app.navigation.TitleBarController;
import app.ui2.ContentLayoutFragment;

import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.base.BasePhoneVM;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import ui.ToastHelper;

/**
 * getTitleLayout reads the annotation from getClass(), so the one found on the concrete subclass
 * is what applyTitleLayout applies.
 */
@TitleLayout(type = 0)
public class BaseFragment extends ContentLayoutFragment implements NavigationHost, VciStateManager.VciStateListener {

    private static final String TAG = "BaseFragment";

    /** 统一的 Fragment 导航控制器 */
    public FragmentNavigator fragmentHost;

    /** 标题控制器 */
    public TitleBarController titleBar;

    /** Loading 控制 */
    public LoadingDialog loadingDialog;

    /** 标题布局注解（首次使用时读取） */
    public TitleLayout titleLayout;

    public View contentView;


    /** VCI 超时控制 */
    public boolean vciTimeout = false;
    /**
     * When it runs, the flag is set and a toast is shown if the VCI is still not open. It then
     * marks the page inactive, unregisters every VciStateManager listener, dismisses the loading
     * dialog and removes itself from the main handler.
     */
    public Runnable vciTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            vciTimeout = true;
            if (!VCIServiceManager.getInstance().isVCIOpened()) {
                ToastHelper.showLongResource(getActivity(), BusinessLibStrings.opening_vci_failed);
            }
            VciPageHelper.setPageActive(this.getClass().getName(), false);
            VciStateManager.getInstance().unregisterAll();
            dismissLoading();
            AppThreads.mainHandler.removeCallbacks(this);
        }
    };

    /**
     * This view model is scoped to the activity and set in onViewCreated; it stays null if
     * obtaining it throws, and every user checks for null.
     */
    public BasePhoneVM phoneViewModel;


    //==============================================================================
    //                                上层 Navigator 注册
    //==============================================================================
    @Override
    public void setNavigator(FragmentNavigator navigator) {
        // Passing null also clears titleBar, after which every title helper does nothing.
        fragmentHost = navigator;
        if (fragmentHost != null) {
            titleBar = navigator.getTitleBar();
        } else {
            titleBar = null;
        }
    }


    @Override
    public boolean matchesClass(int position, Class requestCode) {
        // Always returns false, whatever position and class are passed.
        return false;
    }

    // ----------------------------------------------------------------------------------------------------
    //
    // 标题 / Fragment 操作
    //
    // ----------------------------------------------------------------------------------------------------

    /**
     * Shows the given text as the page title in the title bar.
     */
    public final void setPageTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    /**
     * 设置标题栏文本（仅更新标题栏，不更新 ViewModel）
     */
    public final void setTitleWithSubtitle(String title, String subtitle) {
        if (titleBar != null) {
            titleBar.setButtonText(title, subtitle);
        }
    }

    /**
     * 隐藏 Loading
     */
    public final synchronized void dismissLoading() {
        // The dialog is left as it is while the fragment is hidden or detached, so loadingDialog
        // keeps its reference in that case.
        if (!isVisible() || !isAdded()) {
            return;
        }
        if (loadingDialog != null) {
            // 使用安全的隐藏方法，避免在状态不一致时的异常
            loadingDialog.dismissAllowingStateLoss();
            // Clearing the field lets the next showLoading2 build a new dialog instead of updating
            // this one.
            loadingDialog = null;
        }
    }

    public TitleLayout getTitleLayout() {
        return getClass().getAnnotation(TitleLayout.class);
    }

    /**
     * 安全的 pop 回退栈
     */
    public boolean popBackStackIfPossible() {
        // This uses the fragment manager this fragment belongs to, not the child manager. The pop
        // is queued, and true only means the back stack had at least one entry.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * 推一个新 Fragment
     */
    public final Fragment pushFragment(Class<? extends Fragment> fragmentClass) {
        // Same as pushFragmentWithArgs with addToBackStack true and no arguments.
        return pushFragmentAddToBackStack(fragmentClass, true);
    }

    /**
     * 推一个新 Fragment（可指定是否加入回退栈）
     */
    public final Fragment pushFragmentAddToBackStack(Class<? extends Fragment> fragmentClass, boolean addToBackStack) {
        return pushFragmentWithArgs(fragmentClass, addToBackStack, null);
    }

    /**
     * 推一个新 Fragment（带参数）
     */
    public final Fragment pushFragmentWithArgs(Class<? extends Fragment> fragmentClass, boolean addToBackStack, Bundle bundle) {
        // Returns null when no navigator is set; otherwise the navigator receives the class name
        // and returns the fragment it pushed.
        if (fragmentHost != null) {
            return fragmentHost.pushFragment(fragmentClass.getName(), addToBackStack, bundle);
        }
        return null;
    }

    public void setContentVisibility(int value) {
        if (titleBar != null) {
            // The int goes unchanged to setTitleTextColor; showErrorPage passes View.VISIBLE
            // through the same call.
            titleBar.setTitleTextColor(value);
        }
    }

    public void setErrorVisibility(int value) {
        if (titleBar != null) {
            titleBar.setBarBackgroundColor(value);
        }
    }

    /**
     * 显示/隐藏标题栏阴影
     */
    public final void setTitleShadowVisible(boolean value) {
        if (titleBar != null) {
            titleBar.setShadowVisible(value);
        }
    }


    // ----------------------------------------------------------------------------------------------------
    //
    // Lifecycle
    //
    // ----------------------------------------------------------------------------------------------------

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, so callbacks can still reach
        // this fragment between onDestroyView and onDestroy.
        VciStateManager.getInstance().register(this);
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VciStateManager.getInstance().unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(TAG, "onDestroyView: -------------------" + this.getClass().getName());
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume: -------------------");
        super.onResume();
        if (fragmentHost != null) {
            // Re-attaching on each resume makes this fragment the navigator's listener and current
            // page again after another page has been shown.
            fragmentHost.attachListener(this);
            fragmentHost.setCurrentFragment(this);
        }
        if (contentLayout == null) {
            contentLayout = getContentLayout();
        }
        // This runs after the navigator's title bar has been set, and it reads the annotation only
        // once per instance.
        applyTitleLayout();
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE tpms, VCIState state) {
        // TPMS state changes are passed to VciStateNotifier together with this fragment.
        VciStateNotifier.notifyTpmsState(this, tpms, state);
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE vci, VCIState state) {
        // The flag and the queued runnable are reset only when the VCI reports open and the
        // timeout flag is already set.
        if (VCIServiceManager.getInstance().isVCIOpened()) {
            if (vciTimeout) {
                vciTimeout = false;
                AppThreads.mainHandler.removeCallbacks(vciTimeoutRunnable);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Touch events are never consumed here.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are never consumed here.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // The ViewModelProvider is keyed on the activity, so every fragment in the same
            // activity gets the same BasePhoneVM.
            phoneViewModel = new ViewModelProvider(requireActivity()).get(BasePhoneVM.class);
        } catch (Exception e) {
        }
    }

    public final void showErrorPage(String message) {
        if (phoneViewModel != null) {
            // The message goes both into the shared view model's title and onto the title bar.
            phoneViewModel.modifyTitle(message);
        }
        if (titleBar != null) {
            titleBar.setTitle(message);
            // These setters receive View visibility constants, GONE and VISIBLE, as they stand in
            // the code.
            titleBar.setBarBackgroundColor(View.GONE);
            titleBar.setTitleTextColor(View.VISIBLE);
        }
    }

    public final void showError(String message) {
        // Same as showErrorPage.
        showErrorPage(message);
    }

    public final void showErrorMessage(String message) {
        if (phoneViewModel != null) {
            phoneViewModel.modifyTitle(message);
        }
        if (titleBar != null) {
            titleBar.setTitle(message);
            titleBar.setBarBackgroundColor(View.GONE);
            titleBar.setTitleTextColor(View.VISIBLE);
        }
    }

    /** 显示 Loading */
    public synchronized void showLoading2(LoadingDialog.Builder builder) {
        // Does nothing for a null builder or while the fragment is hidden or detached.
        if (builder == null) {
            return;
        }
        if (!isVisible() || !isAdded()) {
            return;
        }
        // 获取现有的 loading dialog
        LoadingDialog existingDialog = loadingDialog;
        if (existingDialog == null) {
            // 第一个 loading，创建并显示
            loadingDialog = builder.build();
            loadingDialog.showSafely(getChildFragmentManager());
        } else {
            // 已有 loading，更新或重新显示
            if (existingDialog.isAdded()) {
                // dialog 已经显示，更新内容
                existingDialog.applyBuilder(builder);
            } else {
                // dialog 已被移除，但实例还在，重新显示
                existingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
                loadingDialog = builder.build();
                // The dialog is shown through the child fragment manager, so it belongs to this
                // fragment.
                loadingDialog.showSafely(getChildFragmentManager());
            }
        }
    }


    public final void applyTitleLayout() {
        if (titleBar != null) {
            if (titleLayout == null)
                titleLayout = getTitleLayout();
            titleBar.setTitleLayout(titleLayout);
        }
    }


    /**
     * 显示/隐藏返回按钮
     */
    public final void setBackButtonVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setBackVisible(visible);
        }
    }


    public final void showErrorPageWithTitle(String title, String subtitle) {
        if (titleBar != null) {
            // Unlike showErrorPage, this sets the title bar's tag text and leaves the view model
            // untouched.
            titleBar.setTagText(title, subtitle);
            titleBar.setBarBackgroundColor(View.GONE);
            titleBar.setTitleTextColor(View.VISIBLE);
        }
    }

}
