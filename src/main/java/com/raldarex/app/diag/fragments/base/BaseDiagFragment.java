/*
 * Base for diagnosis screens that pairs each fragment with a presenter and handles exit, the back
 * key, the title and resume behaviour. The presenter class is found by matching the fragment's
 * generic type argument against the DiagDataEnum entries. When the view is recreated from saved
 * state, that lookup and the attach run on a main-handler post. The presenter field changes only
 * through setPresenter, which lets a new presenter take over from the old one. The exit dialog
 * raised from matchesClass either exits through the presenter or stores the service class and
 * opens module 0, and the keep-screen-on flag follows Constans.logEnabled.
 */
package com.raldarex.app.diag.fragments.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.app.AppUiController;
import com.raldarex.app.diag.fragments.TsNewHomeDiagFragment;
import com.raldarex.businesslib.annotations.TitleLayout;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.diag.DiagDataEnum;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.ParameterizedType;

import action.log.ActionLogger;
import product.config.ProductConfig2;
import app.constants.AppThreads;
import app.dialog.ButtonClickHandler;
import app.dialog.MessageDialog;
import app.dialog2.DialogHelper;
import app.log.Logger;
import mvp.BaseView;
import mvp.DiagPresenter;
import app.navigation.FragmentNavigator;
import app.storage.KvStore;

@TitleLayout(type = 0)
public class BaseDiagFragment<P extends DiagPresenter> extends BaseFragment implements BaseView {
    public LinearLayout bottomLayout;
    public P presenter;
    public VehicleDiagInfo vehicleInfo = null;

    /**
     * Attaches the created presenter to this view and starts it with its own getData result. The
     * presenter field is not assigned here. When no enum entry matches, or the lookup fails,
     * nothing is attached.
     */
    private void attachPresenter() {
        DiagPresenter createPresenter = createPresenter();
        if (createPresenter != null) {
            createPresenter.attachView(this);
            createPresenter.start(createPresenter.getData());
        }
    }

    /**
     * Positive-button handler; with no presenter it does nothing. If the presenter allows exit,
     * the title bar is reset first and the presenter then exits with the context; otherwise a
     * warning dialog is shown instead. It returns true in every case.
     */
    private boolean onExitDialogConfirmed(int which) {
        DiagPresenter diagPresenter = this.presenter;
        if (diagPresenter != null) {
            if (diagPresenter.canExit()) {
                FragmentNavigator fragmentNavigator = this.fragmentHost;
                if (!(fragmentNavigator == null || fragmentNavigator.getTitleBar() == null)) {
                    this.fragmentHost.getTitleBar().resetTitleBar();
                }
                this.presenter.exit(this.context);
            } else {
                DialogHelper.showSoftwareDamageError(R.string.warning_exit_diagnose, getChildFragmentManager());
            }
        }
        return true;
    }

    /**
     * Creates the presenter whose class matches this fragment's generic type argument.
     */
    public final DiagPresenter createPresenter() {
        // The direct superclass must be parameterised with a concrete class. A type variable or a
        // raw superclass makes a cast throw, and the catch then returns null. Entries are scanned
        // in DiagDataEnum declaration order, and the first whose presenter class is the argument
        // type or a subtype of it supplies the new instance.
        try {
            Class cls = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            for (DiagDataEnum diagDataEnum : DiagDataEnum.values()) {
                Class presenterClass = diagDataEnum.getmPresenter();
                if (presenterClass != null && cls.isAssignableFrom(presenterClass)) {
                    return diagDataEnum.newInstancePresenter();
                }
            }
            return null;
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("Screen recreate error ");
            sb.append(e.getMessage());
            return null;
        }
    }

    /**
     * Shown only while the fragment is added and visible. The positive button goes through
     * onExitDialogConfirmed. The negative button records cls as the service class on
     * VehicleDiagManager, opens module 0 and returns true.
     */
    public final void showExitDialog(final Class cls) {
        if (isAdded() && isVisible()) {
            MessageDialog confirmDialog = new MessageDialog();
            confirmDialog.setTitleResId(R.string.dialog_title_exit);
            confirmDialog.setPositiveButton(R.string.exit_current_diagnose, new ButtonClickHandler() {
                @Override
                public final boolean onButtonClick(int which) {
                    return BaseDiagFragment.this.onExitDialogConfirmed(which);
                }
            });
            confirmDialog.setNegativeButton(R.string.to_back_home, new ButtonClickHandler() {
                @Override
                public boolean onButtonClick(int which) {
                    VehicleDiagManager.getInstance().setServiceClass(cls);
                    AppUiController.getInstance().openModule(BaseDiagFragment.this.context, 0);
                    return true;
                }
            });
            confirmDialog.setMessageRes(R.string.dialog_show_exit);
            confirmDialog.showSafely(getChildFragmentManager());
        }
    }

    /**
     * Undoes the flag set in onViewCreated under the same Constans.logEnabled condition, and is
     * skipped when there is no activity or window.
     */
    private void clearKeepScreenOn() {
        if (!(getActivity() == null || getActivity().getWindow() == null || !Constans.logEnabled)) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onExitMessage(String vin, String msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("onExitMessage:  vehicleId = ");
        sb.append(vin);
        sb.append(" , message = ");
        sb.append(msg);
        // Window flags are changed on the UI thread, so this callback may arrive on another
        // thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                BaseDiagFragment.this.clearKeepScreenOn();
            }
        });
    }

    /**
     * When both the old and the new presenter exist, the new one takes over the old before the
     * field is replaced. Passing null clears the field without a takeover, and the cast to P is
     * unchecked at runtime.
     */
    @Override
    public void setPresenter(DiagPresenter diagPresenter) {
        DiagPresenter oldPresenter = this.presenter;
        if (oldPresenter != null && diagPresenter != null) {
            diagPresenter.takeOver(oldPresenter);
        }
        this.presenter = (P) diagPresenter;
    }

    public P getPresenter() {
        return this.presenter;
    }

    /**
     * Sets the title and subtitle, then posts pathTitle alone on the LiveEventBus channel for the
     * diagnose title.
     */
    @Override
    public void onUpdateTitle(String title, String pathTitle) {
        setTitleWithSubtitle(title, pathTitle);
        Logger.verbose("onUpdateTitle", "pathTitle: " + pathTitle);
        LiveEventBus.get("LIVEEVENTBUS_UPDATE_DIAGNOSE_TITLE").post(pathTitle);
    }

    /**
     * Returns true, and shows the exit dialog for cls, only when ProductConfig2 reports available
     * and pageNum is 0. Any other page, or an unavailable config, returns false without a dialog.
     */
    @Override
    public boolean matchesClass(int pageNum, Class cls) {
        if (!ProductConfig2.getInstance().isAvailable() || pageNum != 0) {
            return false;
        }
        showExitDialog(cls);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        StringBuilder sb = new StringBuilder();
        sb.append("onKeyDown: ");
        sb.append(keyCode);
        sb.append(",event=");
        sb.append(event.getAction());
        // Back is swallowed while the presenter is capturing, and passed on otherwise.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.presenter == null || !this.presenter.isCapturing()) {
            return super.onKeyDown(keyCode, event);
        }
        // While capturing, back is consumed. If the CAPTURE_SWITCH flag is on, it is also logged
        // with the current title, or with null when there is no title bar.
        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
            ActionLogger.logBack(this.titleBar != null ? this.titleBar.getTitleText() : null);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        StringBuilder sb = new StringBuilder();
        sb.append("onResume: presenter=");
        sb.append(this.presenter);
        setBackButtonVisible(true);
        // Vehicle info is reread on every resume. The subtitle is the special version when it is
        // non-empty, otherwise the vehicle version; for example, special version "" and vehicle
        // version V2 show V2.
        this.vehicleInfo = VehicleDiagManager.getInstance().getDiagInfo();
        VehicleDiagInfo vehicleDiagInfo = this.vehicleInfo;
        if (vehicleDiagInfo != null) {
            showErrorPageWithTitle(vehicleDiagInfo.getVehicleName(), TextUtils.isEmpty(this.vehicleInfo.getSpecialVersion()) ? this.vehicleInfo.getVehicleVersion() : this.vehicleInfo.getSpecialVersion());
        }
        DiagPresenter diagPresenter = this.presenter;
        if (diagPresenter != null) {
            diagPresenter.resume();
            DiagPresenter diagPresenter2 = this.presenter;
            if (diagPresenter2 != null && this.titleBar != null) {
                // Title-bar item 0 is enabled only while the presenter allows exit, and this is
                // checked after resume() has run.
                this.titleBar.setItemEnabled(0, diagPresenter2.canExit());
            }
        }
        // Only the new home screen keeps the search view.
        if (!(this instanceof TsNewHomeDiagFragment) && this.titleBar != null && this.titleBar.getSearchView() != null) {
            this.titleBar.getSearchView().setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.ll_common_bottom);
        // Keeps the screen on only while logging is enabled; clearKeepScreenOn removes the flag on
        // an exit message.
        if (!(getActivity() == null || !Constans.logEnabled)) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // The presenter is recreated here only on recreation from saved state. The post defers the
        // work until onViewCreated has returned, so subclass view setup that follows
        // super.onViewCreated runs first.
        if (savedInstanceState != null) {
            AppThreads.mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    BaseDiagFragment.this.attachPresenter();
                }
            });
        }
    }

    /**
     * Empty here; ListDiagFragment and SpinnerDiagFragment extend it and call super.
     */
    @Override
    public void onReset() {
    }
}
