/*
 * Builds a dialog fragment from a shared layout with a header (title and close button), a middle
 * frame that subclasses fill from onBuildContent, and a bottom row of buttons. Each button is
 * registered by id as a text binder in buttonBinders plus an optional ButtonClickHandler in
 * callbacks. buildBottomButtons turns the binders into Button views that share
 * buttonClickListener, which looks up the handler and dismisses unless it returns false. Setters
 * called before the views exist only record state; onViewCreated, onActivityCreated (deferred
 * button row) and onResume (padding and the window size read from the theme in onCreate) apply it
 * later. The show and dismiss overrides set and clear AppThreads.isRunning.
 */
package app.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.KeyboardUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import app.constants.AppThreads;
import app.log.Logger;

import app.fragment.wrap.FragmentManagerWrapper;
import app.fragment.wrap.FragmentTransactionWrapper;

import androidx.core.content.ContextCompat;

import text.EditTextConfigurer;

import skin.fragment.SkinBaseDialogFragment;
import skin.util.SkinViewUtils;

import ui.ColorResources;
import ui.Drawables;
import ui.Layouts;
import ui.Styleables;
import com.raldarex.businesslib.ViewIds;

import app.theme.ThemeManager;

public class BaseDialog extends SkinBaseDialogFragment {
    /**
     * Built buttons keyed by id: refreshButton rebinds an existing entry in place, and
     * removeButtons detaches views through it. onViewCreated clears it so that a new view
     * hierarchy forces the row to be rebuilt.
     */
    public final SparseArray buttonViews;
    /**
     * Single click listener that createButton sets on every button.
     */
    public final View.OnClickListener buttonClickListener;
    public static final String TAG = "d";
    public Context context;
    public LayoutInflater inflater;
    public ViewGroup container;
    public View rootView;
    public TextView titleView;
    public FrameLayout middleLayout;
    public View dialogView;
    public LinearLayout bottomLayout;
    public RelativeLayout headerLayout;
    public View closeButton;

    public View.OnClickListener closeClickListener;

    /**
     * Window width in pixels, taken from the theme in readThemeAttributes. It stays WRAP_CONTENT
     * when the attribute is absent. applyWindowLayout applies it to the window, or to dialogView
     * in full-screen mode.
     */
    public int windowWidth;
    /**
     * Holds -1 until readThemeAttributes assigns it. applyContentPadding does nothing while it is
     * -1, so padding requested earlier is only applied by a call made after onCreate.
     */
    public int bottomHeight;
    public int contentPadding;
    /**
     * Basis for the spacing in the button row: buildBottomButtons puts a transparent divider of
     * half this value between buttons.
     */
    public int bottomMargin;

    public EditTextConfigurer titleBinder;
    public SparseArray callbacks;
    public boolean cancelOnTouchOutside;
    public SparseArray buttonBinders;
    public boolean closeButtonVisible;
    /**
     * Set when buildBottomButtons runs before bottomLayout has been looked up, so that
     * onActivityCreated can run the build once the view exists.
     */
    public boolean bottomPending;
    public boolean fullScreen;
    /**
     * When true, onActivityCreated installs createTouchListener on the window's decor view. That
     * listener hides the soft keyboard and does not consume the touch.
     */
    public boolean decorTouchDismiss;


    public BaseDialog() {
         bottomPending = false;
         bottomHeight = -1;
         contentPadding = 0;
         bottomMargin = 0;
         buttonViews = new SparseArray();
         windowWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
         cancelOnTouchOutside = true;
         closeButtonVisible = false;
         fullScreen = false;
         decorTouchDismiss = false;
        // Picks the handler by the clicked view's id.
        this.buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog.getLogTag();
                String.valueOf(v.getId());
                // If no callbacks map has been created yet, any button click dismisses at once.
                if (BaseDialog.callbacksOf(BaseDialog.this) == null) {
                    BaseDialog.this.dismissAllowingStateLoss();
                    return;
                }
                int id = v.getId();
                // An id without a handler is treated like a handler that returns true, so the
                // dialog closes.
                ButtonClickHandler callback = (ButtonClickHandler) BaseDialog.callbacksOf(BaseDialog.this).get(id, null);
                boolean close = true;
                if (callback != null) {
                    // A handler that returns false keeps the dialog open, and the click has no
                    // further effect here.
                    close = callback.onButtonClick(id);
                }
                if (close) {
                    // getInputField returns null in this class. A subclass that returns a field
                    // gets its cursor moved to the end, and the dismissal is posted on rootView
                    // 300 ms later instead of running immediately.
                    EditText inputField = BaseDialog.this.getInputField();
                    if (inputField != null) {
                        inputField.setSelection(inputField.getText().length());
                        BaseDialog.this.rootView.postDelayed(new Runnable() {
                            public void run() {
                                BaseDialog.this.dismissAllowingStateLoss();
                            }
                        }, 300L);
                        return;
                    }
                    BaseDialog.this.dismissAllowingStateLoss();
                }
            }
        };
    }

    /**
     * Reads the field directly, so it can return null, unlike getCallbacks, which creates the map
     * on demand.
     */
    public static SparseArray callbacksOf(BaseDialog d) {
        return d.callbacks;
    }

    static String getLogTag() {
        return TAG;
    }

    /**
     * Returning false leaves the touch unconsumed, so normal dispatch continues after the keyboard
     * is hidden.
     */
    private boolean onRootTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboardWithView(getActivity(), this.rootView);
        return false;
    }

    private boolean onHeaderTouch(View v, MotionEvent event) {
        KeyboardUtils.hideKeyboardWithView(getActivity(), this.headerLayout);
        return false;
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    /**
     * In normal mode the window gets windowWidth as its width and the height of its content. In
     * full-screen mode the window fills the screen and dialogView gets the themed width instead,
     * with new layout params if it has none; the navigation bar is then hidden, but only when
     * dialogView exists. This needs getDialog() to be set, which is why onResume calls it.
     */
    public final void applyWindowLayout() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                if (!this.fullScreen) {
                    window.setLayout(this.windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    return;
                }
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (this.dialogView != null) {
                    ViewGroup.LayoutParams params = this.dialogView.getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(this.windowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        params.width = this.windowWidth;
                    }
                    this.dialogView.setLayoutParams(params);
                    ImmersionBar.with(this, false).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
                }
            }
        }
    }

    /**
     * Acts only when the visibility actually changes, and then reapplies the content padding.
     */
    public void setBottomVisibility(int visibility) {
        if (this.bottomLayout != null && visibility != this.bottomLayout.getVisibility()) {
            this.bottomLayout.setVisibility(visibility);
            applyContentPadding();
        }
    }

    /**
     * SparseArray.append falls back to put for an existing key, so registering the same id again
     * replaces its handler.
     */
    public void putCallback(int id, ButtonClickHandler handler) {
        getCallbacks().append(id, handler);
    }

    /**
     * refreshButton either rebinds the text of a button already built for this id or rebuilds the
     * whole row.
     */
    public void addButtonRes(int id, int textRes) {
        getButtonBinders().append(id, new EditTextConfigurer(textRes));
        refreshButton(id);
    }

    public void addButtonText(int id, String text) {
        getButtonBinders().append(id, new EditTextConfigurer(text));
        refreshButton(id);
    }

    /**
     * The flag is kept so onViewCreated can apply it when the close button does not exist yet. It
     * also makes onViewCreated show the header.
     */
    public void setCloseButtonVisible(boolean visible) {
        this.closeButtonVisible = visible;
        if (this.closeButton != null) {
            this.closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Kept for onViewCreated, which uses it in place of the default dismissing listener.
     */
    public void setCloseClickListener(View.OnClickListener listener) {
        this.closeClickListener = listener;
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(listener);
        }
    }

    public void setContentPadding(int padding) {
        this.contentPadding = padding;
        applyContentPadding();
    }

    public void setMiddleView(View v) {
        // Passing null hides the middle area and clears it.
        setMiddleVisibility(v == null ? View.GONE : View.VISIBLE);
        // Before onViewCreated, middleLayout is null and the view is not kept, which is why
        // subclasses call this from onBuildContent.
        if (this.middleLayout != null) {
            this.middleLayout.removeAllViews();
            if (v != null) {
                this.middleLayout.addView(v);
            }
        }
    }

    public void setMiddleVisibility(int visibility) {
        if (this.middleLayout != null) {
            this.middleLayout.setVisibility(visibility);
        }
    }

    /**
     * onViewCreated applies this after onBuildContent, so calling it from onBuildContent still
     * takes effect.
     */
    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside2) {
        this.cancelOnTouchOutside = cancelOnTouchOutside2;
    }

    /**
     * Takes effect at the next applyWindowLayout, which runs in onResume.
     */
    public void setFullScreen(boolean full) {
        this.fullScreen = full;
    }

    /**
     * Hides the whole header, close button included, not only the title text.
     */
    public void setTitleVisibility(int visibility) {
        if (this.headerLayout != null) {
            this.headerLayout.setVisibility(visibility);
        }
    }

    public void setDecorTouchDismiss(boolean decorTouchDismiss2) {
        this.decorTouchDismiss = decorTouchDismiss2;
    }

    /**
     * A res of -1 hides the header. The binder is kept so onViewCreated can bind it again once
     * titleView exists.
     */
    public BaseDialog setTitleRes(int res) {
        if (this.titleBinder == null) {
            this.titleBinder = new EditTextConfigurer();
        }
        this.titleBinder.setTextRes(res);
        this.titleBinder.bindTo(this.titleView);
        setTitleVisibility(res == -1 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Null text hides the header. Otherwise this works like setTitleRes.
     */
    public BaseDialog setTitleText(String text) {
        if (this.titleBinder == null) {
            this.titleBinder = new EditTextConfigurer();
        }
        this.titleBinder.setText(text);
        this.titleBinder.bindTo(this.titleView);
        setTitleVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The tag is the class name, a colon and the hash code, e.g. "app.dialog.ImageDialog2:1234"
     * for hash code 1234, so separate instances get separate tags. Any exception from show is
     * logged instead of thrown.
     */
    public final void showSafely(FragmentManager manager) {
        try {
            Logger.logStackTrace(Thread.currentThread());
            show(manager, getClass().getName() + ":" + hashCode());
        } catch (Exception e) {
            Log.e(TAG, "show: ", e);
        }
    }

    /**
     * AppThreads.isRunning is cleared only when super.dismiss returns normally. Exceptions are
     * logged and swallowed.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
            AppThreads.isRunning = false;
        } catch (Exception e) {
            Log.e(TAG, "dismiss: " + e.toString());
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
            AppThreads.isRunning = false;
        } catch (Exception e) {
            new StringBuilder().append("dismissAllowingStateLoss: ").append(e.toString());
        }
    }

    /**
     * Registers the handler and the text for one id and returns this for chaining.
     * addButtonWithText does the same with literal text.
     */
    public BaseDialog addButton(int id, int textRes, ButtonClickHandler callback) {
        putCallback(id, callback);
        addButtonRes(id, textRes);
        return this;
    }

    public BaseDialog addButtonWithText(int id, String text, ButtonClickHandler callback) {
        putCallback(id, callback);
        addButtonText(id, text);
        return this;
    }

    /**
     * Before the views exist it only marks the build as pending, and with no binders it hides the
     * row. Otherwise it clears the row and recreates every button in ascending id order, because
     * SparseArray keys are sorted, so id 0 comes before id 1. The transparent divider, shown only
     * between buttons, sets the gap: a bottomMargin of 24 gives a 12 by 12 pixel spacer.
     */
    public final synchronized void buildBottomButtons() {
        Logger.info(TAG, "buildBottomButton---------------------------");
        if (this.bottomLayout == null) {
            this.bottomPending = true;
            return;
        }
        this.bottomPending = false;
        if (this.buttonBinders == null || this.buttonBinders.size() <= 0) {
            setBottomVisibility(View.GONE);
            return;
        }
        setBottomVisibility(View.VISIBLE);
        SkinViewUtils.applySkin(this.bottomLayout, getContext());
        this.bottomLayout.removeAllViews();
        for (int i = 0; i < this.buttonBinders.size(); i++) {
            int id = this.buttonBinders.keyAt(i);
            Button button = buildButton(id, (EditTextConfigurer) this.buttonBinders.get(id));
            this.bottomLayout.setGravity(Gravity.CENTER_VERTICAL);
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(Color.TRANSPARENT);
            divider.setSize(this.bottomMargin / 2, this.bottomMargin / 2);
            this.bottomLayout.setDividerDrawable(divider);
            this.bottomLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            this.bottomLayout.addView(button);
            // Replaces any older view stored for the same id, keeping buttonViews in step with the
            // row.
            this.buttonViews.append(id, button);
        }
    }

    /**
     * With no ids, it clears binders, views and handlers and then rebuilds, which hides the row.
     * With ids, the listed ids are kept and every other id is removed: binders for 0, 1 and 2
     * followed by removeButtons(1) leave only button 1. This branch detaches views directly and
     * does not rebuild or hide the row.
     */
    public void removeButtons(int... ids) {
        if (ids == null || ids.length <= 0) {
            if (this.buttonBinders != null) {
                this.buttonBinders.clear();
            }
            if (this.buttonViews != null) {
                this.buttonViews.clear();
            }
            if (this.callbacks != null) {
                this.callbacks.clear();
            }
            buildBottomButtons();
            return;
        }
        // A null key array ends the call without changes.
        int[] keys = CollectionUtils.keysToArray(this.buttonBinders);
        if (keys == null) {
            return;
        }
        for (int key : keys) {
            if (!CollectionUtils.containsInt(key, ids)) {
                if (this.buttonBinders != null) {
                    this.buttonBinders.remove(key);
                }
                if (this.buttonViews != null) {
                    Button button = (Button) this.buttonViews.get(key);
                    if (!(button == null || this.bottomLayout == null)) {
                        this.bottomLayout.removeView(button);
                    }
                    this.buttonViews.remove(key);
                }
                if (this.callbacks != null) {
                    this.callbacks.remove(key);
                }
            }
        }
    }

    public final Button buildButton(int id, EditTextConfigurer binder) {
        return createButton(id, binder, this.bottomMargin);
    }

    /**
     * Each call inflates a new view, so buttons are never reused across rebuilds.
     */
    public final Button createButton(int id, EditTextConfigurer binder, int margin) {
        // The button is inflated from its own layout, not attached: the caller adds it to the bottom row.
        Button button = (Button) this.inflater.inflate(Layouts.layout_dialog_button, this.container, false);
        // Button 1 and the reserved high ids use the white-on-blue style
        if (id == 1 || 2147483643 == id || 2147483645 == id || 2147483641 == id) {
            button.setTextColor(ContextCompat.getColor(this.context, ColorResources.white));
            button.setBackgroundResource(Drawables.shape_diag_report_bg_blue_round_3);
        }
        // The id must be set before the click, because buttonClickListener finds the handler by
        // view id.
        button.setId(id);
        binder.bindTo(button);
        button.setOnClickListener(this.buttonClickListener);

        // A weight of 1 with WRAP_CONTENT width makes the buttons share the row's spare space
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Installed on the decor view when decorTouchDismiss is set. The returned listener hides the
     * keyboard and returns false.
     */
    public View.OnTouchListener createTouchListener() {
        return (v, event) -> onRootTouch(v, event);
    }

    /**
     * Created lazily with room for three entries. Once it exists, the click listener no longer
     * takes its immediate-dismiss path, so ids without handlers close through the input-field path
     * instead.
     */
    public SparseArray getCallbacks() {
        if (this.callbacks == null) {
            this.callbacks = new SparseArray(3);
        }
        return this.callbacks;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.bottomPending) {
            buildBottomButtons();
        }
        if (this.decorTouchDismiss && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().getDecorView().setOnTouchListener(createTouchListener());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.debug(TAG, "onAttacth");
        // The context is needed before onCreate, which reads theme attributes with it.
        // createButton also uses it to resolve colors.
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        setStyle(STYLE_NO_TITLE, ThemeManager.getInstance().getCurrentDialogTheme());
        readThemeAttributes(this.context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateView");
        this.inflater = inflater;
        this.container = container;
        this.rootView = createContentView(inflater, container, savedInstanceState);
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the running flag even when the dialog was not closed through dismiss or
        // dismissAllowingStateLoss.
        AppThreads.isRunning = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppThreads.isRunning = true;
        applyContentPadding();
        applyWindowLayout();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // These lookups must come before onBuildContent, because subclass setters and addButton
        // calls made there depend on middleLayout and bottomLayout.
        this.dialogView = view.findViewById(ViewIds.layout_dialog_view);
        this.headerLayout = view.findViewById(ViewIds.rl_dialog_header);
        this.headerLayout.setOnTouchListener((v, event) -> onHeaderTouch(v, event));
        this.titleView = view.findViewById(ViewIds.tv_dialog_title);
        this.closeButton = view.findViewById(ViewIds.btn_dialog_close);
        setCloseButtonVisible(this.closeButtonVisible);
        if (this.closeButton != null) {
            if (this.closeClickListener == null) {
                this.closeButton.setOnClickListener(v -> onCloseClick(v));
            } else {
                this.closeButton.setOnClickListener(this.closeClickListener);
            }
        }
        // The header stays visible when the close button is shown or the title binder resolves to
        // text. Without a title binder, only the close button decides.
        boolean visible = this.closeButtonVisible;
        if (this.titleBinder != null) {
            if (visible || this.titleBinder.resolveText(getActivity()) != null) {
                visible = true;
            } else {
                visible = false;
            }
            this.titleBinder.bindTo(this.titleView);
        }
        setTitleVisibility(visible ? View.VISIBLE : View.GONE);
        this.middleLayout = view.findViewById(ViewIds.fl_dialog_mid);
        this.bottomLayout = view.findViewById(ViewIds.ll_dialog_bottom);
        // Clearing this forces refreshButton to rebuild the row, since views from an earlier
        // hierarchy no longer belong to bottomLayout.
        if (this.buttonViews != null) {
            this.buttonViews.clear();
        }
        // bottomLayout is set by now, so addButton calls made in this hook build the row
        // immediately.
        onBuildContent(this.context, this.inflater, this.container);
        if (getDialog() != null) {
            // Runs after onBuildContent, so a value set in that hook is the one used.
            getDialog().setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        }
    }

    public SparseArray getButtonBinders() {
        if (this.buttonBinders == null) {
            this.buttonBinders = new SparseArray(3);
        }
        return this.buttonBinders;
    }

    /**
     * Subclasses can return an edit field; the click listener then places its cursor at the end
     * and delays dismissal by 300 ms.
     */
    public EditText getInputField() {
        return null;
    }

    public FrameLayout getMiddleLayout() {
        return this.middleLayout;
    }

    /**
     * Reads FXDialog attributes from the dialog theme. Absent attributes leave width and bottom
     * height at WRAP_CONTENT and padding and margin at 0. With WRAP_CONTENT (-2) as the width, the
     * screen-width check below never triggers.
     */
    public final void readThemeAttributes(Context context) {
        TypedArray arr = context.obtainStyledAttributes(getTheme(), Styleables.FXDialog);
        if (arr == null) {
            Logger.error(TAG, "prepareThemeResource: can't no find FXTheme!");
            return;
        }
        this.windowWidth = arr.getDimensionPixelOffset(Styleables.FXDialog_fxdWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.bottomHeight = arr.getDimensionPixelOffset(Styleables.FXDialog_fxdBottomHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        int screenWidth = ScreenUtils.getScreenWidth();
        // When the themed width is wider than ScreenUtils.getScreenWidth(), the width falls back to ScreenUtils.getAppScreenWidth() minus 60
        // pixels.
        if (screenWidth < this.windowWidth) {
            // For example, a themed width of 1200 on a 1080-pixel screen with a 1080-pixel app
            // width gives 1020.
            this.windowWidth = ScreenUtils.getAppScreenWidth() - 60;
        }
        this.contentPadding = arr.getDimensionPixelOffset(Styleables.FXDialog_fxdLayoutContentPadding, 0);
        this.bottomMargin = arr.getDimensionPixelOffset(Styleables.FXDialog_fxdLayoutBottomButtonMargin, 0);
        // The TypedArray must be recycled once it has been read.
        arr.recycle();
    }

    @Override
    public final synchronized void show(FragmentManager manager, String tag) {
        if (isAdded()) {
            return;
        }
        if (manager != null) {
            super.show(new FragmentManagerWrapper(manager), tag);
        } else {
            super.show(manager, tag);
        }
        AppThreads.isRunning = true;
    }

    /**
     * Hook called from onViewCreated after the header, middle and bottom views are looked up. The
     * base class does nothing here.
     */
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup container) {
    }

    /**
     * Whatever this returns becomes rootView, and onViewCreated searches it for the base layout's
     * ids.
     */
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layouts.layout_dialog_base, container);
    }

    /**
     * If no view is built for the id yet, e.g. on the first addButton or after onViewCreated
     * cleared buttonViews, the whole row is rebuilt. Otherwise only that button's text is rebound.
     */
    public final void refreshButton(int id) {
        Logger.verbose(TAG, "rebuildButton: " + id);
        Button button = (Button) this.buttonViews.get(id, null);
        if (button == null) {
            buildBottomButtons();
            return;
        }
        EditTextConfigurer binder = (EditTextConfigurer) this.buttonBinders.get(id);
        if (binder != null) {
            binder.bindTo(button);
        }
    }

    /**
     * A padding of -1 is stored back as 0 before use. The same value goes on all four sides of the
     * middle frame.
     */
    public final void applyContentPadding() {
        if (this.middleLayout != null && this.bottomHeight != -1) {
            if (this.contentPadding == -1) {
                this.contentPadding = 0;
            }
            this.middleLayout.setPadding(this.contentPadding, this.contentPadding, this.contentPadding, this.contentPadding);
        }
    }

    @Override
    public final synchronized int show(FragmentTransaction transaction, String tag) {
        if (transaction != null) {
            new StringBuilder().append("show: ").append(getDialog());
            AppThreads.isRunning = true;
            return super.show(new FragmentTransactionWrapper(transaction), tag);
        }
        new StringBuilder().append("show: ").append(getDialog());
        AppThreads.isRunning = true;
        return super.show(transaction, tag);
    }

}
