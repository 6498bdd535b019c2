/*
 * Hosts a module's child pages under a shared title bar and routes title-bar actions, back presses
 * and screenshots through them. A ModuleWindowAgent bound to the child fragment manager pushes and
 * tracks child pages, and it hides the loading view and tells the title bar whenever a page
 * becomes current. onViewCreated must run before any title-bar click or back handling, because it
 * creates or reuses the TitleBarLayout, wires menuListener and the back listener, and finds the
 * loading view. onResume makes this fragment the host's current module and registers it with the
 * VCI and settings listener managers, and onDestroyView removes it again. Saving the screen either
 * captures at once on a pool thread or first asks for a file name and checks it against the image
 * folder.
 */
package com.raldarex.app.common.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.ui2.ContentLayoutFragment;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.app.AppUiController;
import com.raldarex.app.datamanager.DataStreamReplyFragment;
import com.raldarex.app.diag.fragments.SpecialMainFragment;
import com.raldarex.app.diag.fragments.base.BaseDiagFragment;
import com.raldarex.app.feedback.FeedbackModuleFragment;
import com.raldarex.app.home.HomeFragment;
import com.raldarex.app.setting.SettingModuleFragment;
import com.raldarex.app.setting.SettingsChangeListener;
import com.raldarex.app.setting.SettingsListenerManager;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CaptureUtil;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;

import app.config.ThresholdLists;

import app.dialog.BaseDialog;

import input.InputDialog;

import java.io.File;
import java.util.List;

import app.log.Logger;

import app.navigation.ModuleFragmentHost;
import app.navigation.ModuleFragmentManager;
import app.navigation.TitleBarController;

import app.storage.KvStore;

import ui.ToastHelper;

import action.log.ActionLogger;

import app.device.vci.VciStateManager;
import app.device.vci.VciStateNotifier;

import file.watch.FileWatcher;

import app.window.ModuleWindowAgent;
import app.window.TitleBarLayout;

@SuppressLint("NonConstantResourceId")
@ContentLayout(resId = R.layout.fragment_module_common)
public class BaseModuleFragment extends ContentLayoutFragment implements ModuleFragmentHost, VciStateManager.VciStateListener, SettingsChangeListener {
    /**
     * Title bar for this module, created in onViewCreated unless set earlier; the window agent,
     * menu actions and back handling all read it.
     */
    public TitleBarLayout presenter;
    /**
     * Outer module host, set only through bindFragmentHost; the settings and home actions push
     * pages through it, and onResume makes this fragment current on it when it is set.
     */
    public ModuleFragmentManager fragmentHost;
    /**
     * Found in onViewCreated and hidden whenever a child page is pushed or becomes current.
     */
    public LinearLayout loadingLayout;
    /**
     * Shared by the back button and the rename confirm; when isLimitReached reports true, the
     * click is dropped with only a debug log.
     */
    public FrequencyLimiter clickGuard = new FrequencyLimiter(2, 1200L);

    /**
     * Child-page navigation bound to the fragment_container_child container; its overrides supply
     * the title bar, this fragment's activity and its child fragment manager, so pushed pages live
     * inside this fragment.
     */
    public final ModuleWindowAgent windowAgent = new ModuleWindowAgent(R.id.fragment_container_child) {
        @Override
        public TitleBarController getTitleBar() {
            return presenter;
        }

        @Override
        public Activity getActivity() {
            return BaseModuleFragment.this.getActivity();
        }

        @Override
        public FragmentManager getFragmentManager() {
            return BaseModuleFragment.this.getChildFragmentManager();
        }

        // Hides the loading view and lets the title bar react to the newly shown page before the
        // agent records it as current.
        @Override
        public void setCurrentFragment(Fragment current) {
            hideLoading();
            if (presenter != null) {
                presenter.onFragmentShown(current);
            }
            super.setCurrentFragment(current);
        }
    };
    /**
     * Title-bar menu actions, installed on the presenter in onViewCreated.
     */
    public final TitleBarLayout.TitleBarListener menuListener = new TitleBarLayout.TitleBarListener() {


        /**
         * Print
         */
        @Override
        public void onPrintClicked() {
            KeyboardUtils.hideKeyboard(getActivity());
            getHelperOrNull(BaseModuleFragment.this);
            throw null;
        }

        /**
         * Setting
         */
        @Override
        public void onSettingClicked() {
            KeyboardUtils.hideKeyboard(getActivity());
            // When the window consumes event 5 for this module's class, the settings page is not
            // pushed.
            if (getNavigator(BaseModuleFragment.this).dispatchEventToWindow(5, BaseModuleFragment.this.getModuleClass())) {
                return;
            }


            // Pushes settings through the outer host with BUNDLE_IS_MODULE false, then sets the
            // shared ThresholdLists.selectedIndex to 1.
            Bundle bundle = new Bundle();
            bundle.putBoolean("BUNDLE_IS_MODULE", false);
            fragmentHost.pushFragment(SettingModuleFragment.class.getName(), true, bundle);


            ThresholdLists.selectedIndex = 1;
        }

        /**
         * Save
         */
        @Override
        public void onSaveClicked() {
            //Take a screenshot
            KeyboardUtils.hideKeyboard(getActivity());


            // RENAME_FILE_NO_PROMPT, stored through the dialog callback, skips the name dialog and
            // captures on a cached pool thread with the default name.
            boolean noPrompt = KvStore.getKv().getBoolean("RENAME_FILE_NO_PROMPT", false);
            if (noPrompt) {
                ThreadUtils.getCachedPool().execute(() -> {
                    doCaptureWithDefaultName();
                });
            } else {
                // The dialog proposes CaptureUtil's default name; confirming validates the name
                // off the main thread, and the dialog callback stores the no-prompt choice.
                InputDialog dialog = new InputDialog();
                dialog.setCancelable(false);
                dialog.setTitleRes(R.string.rename);
                dialog.setSettingPath(getString(R.string.title_setting), getString(R.string.title_general));
                dialog.setInputText(CaptureUtil.getDefaultName());
                dialog.setPositiveListener((button) -> onRenameConfirm(dialog, button));
                dialog.setCallback(this::setRenameNoPrompt);
                dialog.showSafely(getChildFragmentManager());
            }

        }

        /**
         * Feedback
         */
        @Override
        public void onFeedbackClicked() {
            KeyboardUtils.hideKeyboard(getActivity());
            getNavigator(BaseModuleFragment.this).pushFragment(FeedbackModuleFragment.class.getName(), true, null);
        }

        /**
         * Home page
         */
        @Override
        public void onHomeClicked() {
            Logger.debug("BaseModuleFragment", "onHome:  Superclass =  " + BaseModuleFragment.class.getSuperclass());
            Logger.debug("BaseModuleFragment", "onHome:  class =  " + BaseModuleFragment.class.getCanonicalName());
            KeyboardUtils.hideKeyboard(getActivity());
            // As with settings, a window that consumes event 0 stops the page change; otherwise
            // HomeFragment is pushed through the outer host with the add-to-back-stack flag false.
            if (getNavigator(BaseModuleFragment.this).dispatchEventToWindow(0, BaseModuleFragment.this.getModuleClass())) {
                return;
            }

            fragmentHost.pushFragment(HomeFragment.class.getName(), false, null);


        }

        // A null name makes captureScreenshot fall back to CaptureUtil's default name; exceptions
        // are only printed.
        private void doCaptureWithDefaultName() {
            try {
                BaseModuleFragment.this.captureScreenshot((String) null);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        }

        // Returns true in both branches, also when the click guard drops a fast repeat tap; the
        // name check and the capture run on a cached pool thread.
        private boolean onRenameConfirm(final InputDialog dialog, int button) {
            if (clickGuard.isLimitReached()) {
                Logger.debug("BaseModuleFragment", "RenameFileDialog setOKClickListener: --sssss-------fast click");
                return true;
            } else {
                ThreadUtils.getCachedPool().execute(() -> validateAndCapture(dialog));
                return true;
            }
        }

        // Rejects an empty name or one already used by a saved capture, otherwise captures the screen
        private void validateAndCapture(final InputDialog dialog) {

            try {
                // This runs on a pool thread, so toasts go through runOnUiThread; when the
                // fragment has no activity the rejection shows nothing.
                if (TextUtils.isEmpty(dialog.getInputText())) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(this::showNameEmptyToast);
                    }

                    return;
                }

                // Compares the typed name case-insensitively with each file's text before its
                // first dot, so typing "Scan" matches an existing "scan.png" (or "scan.v2.png")
                // and the capture is refused.
                File[] files = (new File(StorageUtil.getImageDir())).listFiles();
                File[] fileArray = files;
                int count = files.length;

                for (int index = 0; index < count; ++index) {
                    File file = fileArray[index];
                    if (file.getName().split("\\.")[0].equalsIgnoreCase(dialog.getInputText())) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(this::showNameSameToast);
                        }

                        return;
                    }
                }

                BaseModuleFragment.this.captureScreenshot(dialog.getInputText());
            } catch (Exception e) {
                return;
            }

        }

        private void showNameEmptyToast() {
            ToastHelper.showShortResource(context, R.string.file_name_can_not_be_empty);
        }

        private void showNameSameToast() {
            ToastHelper.showShortResource(context, R.string.file_name_cannot_same_as_before);
        }

        // Stores the choice passed by the dialog callback; true makes later saves skip the name
        // dialog.
        public void setRenameNoPrompt(boolean noPrompt) {
            KvStore.getKv().putBoolean("RENAME_FILE_NO_PROMPT", noPrompt);
        }
    };

    public BaseModuleFragment() {
    }

    /**
     * Identifies the module in the events the settings and home actions send to the window; it is
     * not final, so a subclass can return its own class.
     */
    public Class getModuleClass() {
        return BaseModuleFragment.class;
    }

    /**
     * Static accessor the inner menu listener uses to reach the window agent.
     */
    public static ModuleWindowAgent getNavigator(BaseModuleFragment fragment) {
        return fragment.windowAgent;
    }

    public static FileWatcher getHelperOrNull(BaseModuleFragment fragment) {
        return null;
    }

    /**
     * Touch events go straight to the window agent's window dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return windowAgent.dispatchTouchToWindow(event);
    }

    /**
     * Delegates to the agent with the same index and class.
     */
    @Override
    public boolean matchesClass(int fromIndex, Class clasz) {
        return windowAgent.dispatchEventToWindow(fromIndex, clasz);
    }

    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void showCaptureOk() {
        ToastHelper.showShortResource(context, R.string.screenshot_capture_ok);

    }

    private void showCaptureFailed() {
        ToastHelper.showShortResource(context, R.string.screenshot_capture_failed);

    }

    private void returnToMainPage() {
        AppUiController.getInstance().openModule(this.context, 0);
    }

    private void returnToEmptyPage() {
        AppUiController.getInstance().openModule(this.context, 0);
    }

    /**
     * Finishes the module by runtime class name, so a subclass closes its own entry.
     */
    private void closeModuleFragment() {
        AppUiController.getInstance().finishModule(BaseModuleFragment.this.getClass().getName());
    }

    /**
     * Shared by the title-bar back button and the back key; it checks the click guard first, then
     * the top child page, then the title-bar callback or the module host. Steps that change pages
     * are posted to the view, so they run after the current event finishes.
     */
    private void handleBackClick(View view) {
        if (clickGuard.isLimitReached()) {
            Logger.debug("BaseModuleFragment", "mOnClickListener: ---------fast click");
            return;
        }

        KeyboardUtils.hideKeyboard(getActivity());
        Logger.debug("BaseModuleFragment", "onCreate: BaseModuleFragment  mWindowTitleWrapper.setBackListener");
        final FragmentManager childFragmentManager = BaseModuleFragment.this.getChildFragmentManager();
        // While a diagnosis session is not idle and CAPTURE_SWITCH is on, the back press is logged
        // with the current title text.
        if (!VehicleDiagManager.getInstance().isIdle()) {
            if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                ActionLogger.logBack(presenter != null ? presenter.getTitleText() : null);
            }
        }

        // With child back stack entries, the last fragment in the child manager is treated as the
        // visible page.
        if (childFragmentManager.getBackStackEntryCount() > 0) {
            final List fragments = childFragmentManager.getFragments();
            //Get current module and display page
            if (fragments.size() > 0) {
                Fragment top = (Fragment) fragments.get(fragments.size() - 1);
                Logger.debug("BaseModuleFragment", "onViewCreated: " + top);
                // A dialog on top is left alone; SpecialMainFragment returns to the main page
                // instead of popping; any other page is popped.
                if (!(top instanceof BaseDiagFragment)) {
                    if (top instanceof BaseDialog) {
                        Logger.debug("BaseModuleFragment", "onViewCreated: 2222222");
                    } else {
                        Logger.debug("BaseModuleFragment", "onViewCreated: 3333333");
                        Logger.debug("BaseModuleFragment", "onViewCreated: fragment.name = " + top.getClass().getName());
                        if (top instanceof SpecialMainFragment) {
                            view.post(() -> BaseModuleFragment.this.returnToMainPage());
                        } else {
                            view.post(childFragmentManager::popBackStack);
                        }
                    }
                } else {
                    // Diagnosis pages handle back themselves: DataStreamReplyFragment pops its own
                    // stack, and other diagnosis pages forward it to their presenter when one
                    // exists.
                    if (top instanceof DataStreamReplyFragment) {
                        ((DataStreamReplyFragment) top).popBackStackIfPossible();
                    } else {
                        BaseDiagFragment diagFragment = (BaseDiagFragment) top;
                        if (diagFragment.getPresenter() != null) {
                            diagFragment.getPresenter().onBackPressed();
                        }
                    }

                    Logger.debug("BaseModuleFragment", "onViewCreated: 1111111");
                }
            } else {
                // Back stack entries exist but the child manager lists no fragments, so the empty
                // page is opened.
                view.post(() -> BaseModuleFragment.this.returnToEmptyPage());
                Logger.debug("BaseModuleFragment", "onViewCreated: 77777777777");
            }
        } else {
            // No child page left: the title bar callback or the module host handles the back press
            if (presenter.getCallback() != null) {
                Logger.debug("BaseModuleFragment", "onViewCreated: 444444444");

                presenter.getCallback().onFragmentSelected(this);
            } else {
                // Without a module change listener the whole activity finishes; with one, only
                // this module is closed through AppUiController.
                if (AppUiController.getInstance().getModuleChangeListener() == null) {
                    Logger.debug("BaseModuleFragment", "onViewCreated: 555555555");

                    requireActivity().finish();
                } else {
                    Logger.debug("BaseModuleFragment", "onViewCreated: 666666666");
                    Logger.debug("BaseModuleFragment", "onViewCreated: getClass().getName() = " + BaseModuleFragment.this.getClass().getName());

                    view.post(() -> BaseModuleFragment.this.closeModuleFragment());
                }
            }
        }

    }

    @Override
    public void bindFragmentHost(ModuleFragmentManager host) {
        fragmentHost = host;
    }

    @Override
    public void onVCIState(COMMUNICATION_TYPE type, VCIState state) {

    }

    /**
     * Pushes the named page as the window's default page with no arguments.
     */
    public void openFragment(String name) {
        hideLoading();
        openFragmentWithArgs(name, (Bundle) null);
    }

    public void openFragmentWithArgs(String name, Bundle args) {
        hideLoading();
        windowAgent.pushDefaultFragment(name, args);
    }

    /**
     * Pushes by class name and returns the agent's fragment, or null without an agent; unlike the
     * other push helpers it does not call hideLoading first.
     */
    @SuppressWarnings("rawtypes")
    public final Fragment pushFragmentByClass(Class clazz, boolean addToBackStack, Bundle args) {
        if (windowAgent != null) {
            return this.windowAgent.pushFragment(clazz.getName(), addToBackStack, args);
        }
        return null;
    }

    public Fragment pushFragmentByName(String name, boolean addToBackStack) {
        hideLoading();
        return windowAgent.pushFragment(name, addToBackStack, (Bundle) null);
    }

    /**
     * Saves the activity window's decor view under name, or under CaptureUtil's default name when
     * name is null or empty. On success the OK toast is posted to the UI thread; if the save fails
     * or there is no window, the failure toast is posted; if the activity is gone, nothing is
     * shown. Callers here run it on pool threads, hence runOnUiThread.
     */
    public final void captureScreenshot(String name) {
        captured:
        {
            String fileName = name;
            if (TextUtils.isEmpty(name)) {
                fileName = CaptureUtil.getDefaultName();
            }
            if (getActivity() != null && getActivity().getWindow() != null && CaptureUtil.saveView(getActivity().getWindow().getDecorView(), fileName)) {
                if (getActivity() != null) {
                    break captured;
                }
                return;
            }

            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(BaseModuleFragment.this::showCaptureFailed);
            return;
        }

        getActivity().runOnUiThread(BaseModuleFragment.this::showCaptureOk);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the setup from onResume and onViewCreated: the settings and VCI listeners are
        // removed, SP_PRINT_LIVE_CYCLE goes back to false and the title bar is detached.
        SettingsListenerManager.getInstance().removeListener(this);
        KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", false);
        VciStateManager.getInstance().unregister(this);
        if (this.presenter != null) {
            this.presenter.onDetach(getActivity());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unless the page takes it itself, the back key goes the title bar's way: a diagnosis page
        // to its presenter, another child page popped, then the module closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && getView() != null) {
            // The window's own onKeyDown gets the back key first; back is reported as consumed
            // either way.
            if (windowAgent.window == null || !windowAgent.window.onKeyDown(keyCode, event)) {
                handleBackClick(getView());
            }
            return true;
        }
        // Every other key goes to the window agent.
        return windowAgent.handleKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does not claim the host or the title bar, so only a visible module
        // becomes current.
        if (fragmentHost != null && !this.isHidden()) {
            fragmentHost.setModuleFragmentProxy(this);
            fragmentHost.setCurrentFragment(this);
        }

        if (presenter != null && !this.isHidden()) {
            presenter.showTagLayout();
            // The layout comes from the runtime class's TitleLayout annotation and is null when
            // the subclass has none.
            TitleLayout titleLayout = (TitleLayout) this.getClass().getAnnotation(TitleLayout.class);
            presenter.setTitleLayout(titleLayout);
        }

        // Registration repeats on each resume; onDestroyView is where it is undone.
        VciStateManager.getInstance().register(this);
        SettingsListenerManager.getInstance().addListener(this);
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE type, VCIState state) {
        // Forwards TPMS state changes to VciStateNotifier together with this fragment.
        VciStateNotifier.notifyTpmsState(BaseModuleFragment.this, type, state);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A presenter set before the view exists is kept; its listener, back listener and views
        // are bound again each time a view is created.
        if (presenter == null) {
            this.presenter = new TitleBarLayout();
        }

        this.presenter.setListener(menuListener);
        presenter.setBackClickListener((clicked) -> this.handleBackClick(clicked));
        this.presenter.bindViews(view);
        this.presenter.onAttach(getActivity());
        this.loadingLayout = view.findViewById(R.id.loading_ll);
    }

}
