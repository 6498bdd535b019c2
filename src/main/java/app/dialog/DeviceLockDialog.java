/*
 * Shows a non-cancelable dialog when the stored lock state is 1 and the product is online-only.
 * The dialog has a warning icon, a message, a colored state line and one unlock button with id 1.
 * Pressing unlock checks the network, then requestLockStatus fetches the status on an io thread,
 * falling back to the stored state when the reply is unusable. The status is saved to KvStore and
 * passed on the main thread to a LockStatusHandler, which updates this dialog. The static
 * subscription is shared by all instances and disposed when any instance's view is destroyed.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.ActivityLayoutIds;
import com.raldarex.businesslib.AppResources;
import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.businesslib.BusinessLibViewIds;
import com.raldarex.businesslib.ColorResources;
import com.raldarex.common.utils.NetworkSpeedUtil;
import com.raldarex.webservicev2.action.ProductAction;
import com.raldarex.webservicev2.response.DeviceLockData;
import com.raldarex.webservicev2.response.DeviceLockResponse;

import app.storage.KvStore;

import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import tip.TipStrings;

import product.config.ProductConfig2;

import text.EditTextConfigurer;

import ui.ToastHelper;
import com.raldarex.businesslib.ViewIds;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;

public class DeviceLockDialog extends BaseDialog {
    /**
     * Shared by all instances: requestLockStatus overwrites it, and onDestroyView of any instance
     * disposes it.
     */
    public static Disposable lockSubscription;
    public ImageView iconView;
    public TextView messageView;
    public EditTextConfigurer messageBinder;
    public TextView stateView;
    public EditTextConfigurer stateBinder;
    public ButtonClickHandler confirmCallback;
    /**
     * Default handler for button 1. It returns false on both paths, so a click never dismisses the
     * dialog directly.
     */
    public ButtonClickHandler unlockCallback = i -> this.onUnlockClick(i);

    public interface LockStatusListener {
        void onLockStatus(DeviceLockData data);
    }

    /**
     * Static accessors that let LockStatusHandler reach the icon and state views.
     */
    public static ImageView getIconView(DeviceLockDialog dialog) {
        return dialog.iconView;
    }

    public static TextView getStateView(DeviceLockDialog dialog) {
        return dialog.stateView;
    }

    /**
     * Locked only when the stored state is 1 and the product is online-only. A missing key reads
     * as 0, which means unlocked.
     */
    public static boolean isLocked() {
        if (KvStore.getKv().getInt("KEY_DEVICE_LOCK_STATE", 0) == 1 && ProductConfig2.getInstance().onlineOnly())
            return true;
        else
            return false;
    }

    /**
     * For products that are not online-only, the listener gets status 0 and the channel id at
     * once, on the caller's thread. Otherwise the status is fetched on an io thread and delivered
     * on the main thread through saveLockStatus. Errors go to ignoreError, and the listener is not
     * called.
     */
    public static void requestLockStatus(LockStatusListener listener) {
        if (!ProductConfig2.getInstance().onlineOnly()) {
            DeviceLockData data = new DeviceLockData();
            data.setLockStatus(0);
            data.setSerialNumber(KvStore.getChannelId(Utils.getApp()));
            listener.onLockStatus(data);
        } else
            lockSubscription = Observable.create(emitter -> fetchLockStatus(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(given0 -> saveLockStatus(listener, (DeviceLockResponse) given0),
                            given0 -> ignoreError((Throwable) given0)
                    );
    }

    /**
     * Errors are dropped, so the dialog keeps its current state.
     */
    public static void ignoreError(Throwable throwable) {
    }

    /**
     * Blocking fetch, run on the io scheduler.
     */
    public static void fetchLockStatus(ObservableEmitter emitter) {
        ProductAction action = new ProductAction();
        DeviceLockResponse response = action.getLockStatus();
        // A null response, a code other than 1 or missing data all fall back to the stored state,
        // so an unreachable server with stored state 1 still reports locked.
        if (response == null || response.getCode() != 1 || response.getData() == null) {
            // Fall back to the locally stored lock state
            response = new DeviceLockResponse();

            // The serial number comes from the channel id, as in the offline path.
            DeviceLockData data = new DeviceLockData();
            data.setLockStatus(KvStore.getKv().getInt("KEY_DEVICE_LOCK_STATE", 0));
            data.setSerialNumber(KvStore.getChannelId(Utils.getApp()));

            response.setData(data);
        }
        emitter.onNext(response);
        emitter.onComplete();

    }

    /**
     * Persists the status before notifying, so isLocked already reflects the latest answer when
     * the listener runs.
     */
    public static void saveLockStatus(LockStatusListener listener, DeviceLockResponse response) {
        KvStore.getKv().putInt("KEY_DEVICE_LOCK_STATE", response.getData().getLockStatus());
        listener.onLockStatus(response.getData());
    }

    /**
     * Without a network a toast is shown. With a network the status is requested, and
     * LockStatusHandler updates this dialog.
     */
    private boolean onUnlockClick(int id) {
        if (!NetworkSpeedUtil.ensureNetwork(context, true)) {
            ToastHelper.showShortResource(context, BusinessLibStrings.update_error_network);
            return false;
        }
        DeviceLockDialog.requestLockStatus(new LockStatusHandler(this));
        return false;
    }

    /**
     * The binder keeps the text, so onBuildContent can apply it when messageView does not exist
     * yet.
     */
    public void setMessage(String text) {
        if (this.messageBinder == null) {
            this.messageBinder = new EditTextConfigurer();
        }
        this.messageBinder.setText(text);
        this.messageBinder.refresh(this.messageView);
    }

    /**
     * Same as setMessage, but with a text color; showIfLocked calls it before the view exists.
     */
    public void setStateText(String text, int color) {
        if (this.stateBinder == null) {
            this.stateBinder = new EditTextConfigurer();
        }
        this.stateBinder.setTextWithColor(text, color);
        this.stateBinder.refresh(this.stateView);
    }

    /**
     * onBuildContent reads confirmCallback for button 1, and putCallback replaces the handler for
     * id 1 right away on a dialog that is already built.
     */
    public void setUnlockCallback(ButtonClickHandler callback) {
        this.confirmCallback = callback;
        putCallback(1, callback);
    }

    /**
     * Sets the title, the red locked state and the unlock handler before showing. The isVisible
     * check, together with BaseDialog.show skipping added fragments, keeps a second call from
     * adding the dialog twice.
     */
    public void showIfLocked(FragmentManager manager) {
        if (isLocked()) {
            setTitleRes(BusinessLibStrings.title_warning);
            setStateText(
                    String.format(Utils.getApp().getString(BusinessLibStrings.device_lock_state), Utils.getApp().getString(BusinessLibStrings.device_lock_state_locked)),
                    ContextCompat.getColor(Utils.getApp(), ColorResources.red)
            );
            setUnlockCallback(unlockCallback);
            if (!isVisible())
                show(manager, "DeviceLockDialog");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending status result from reaching a LockStatusHandler whose dialog view has
        // been destroyed.
        if (lockSubscription != null && !lockSubscription.isDisposed())
            lockSubscription.dispose();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the dialog non-cancelable, so the back key cannot close it.
        setCancelable(false);
    }

    @Override
    public void onBuildContent(Context context, LayoutInflater inflater, ViewGroup container) {
        View partial = inflater.inflate(ActivityLayoutIds.layout_dialog_device_lock, container);
        iconView = partial.findViewById(ViewIds.image_view);
        iconView.setBackgroundResource(AppResources.ic_warning);

        messageView = partial.findViewById(BusinessLibViewIds.tv_dialog_message);
        stateView = partial.findViewById(BusinessLibViewIds.tv_dialog_state);
        // Applies state text that was set before the view existed.
        if (stateBinder != null) {
            stateBinder.refresh(stateView);
        }
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (messageBinder != null) {
            messageBinder.refresh(messageView);
        }
        setMiddleView(partial);
        setCancelOnTouchOutside(false);

        // Runs on every build, so the message always resets to the lock tip.
        setMessage(getString(TipStrings.tip_device_lock));
        int unlockTextRes = BusinessLibStrings.dialog_btn_unlock;
        // A handler set through setUnlockCallback takes precedence over the default.
        ButtonClickHandler unlockHandler = confirmCallback == null ? unlockCallback : confirmCallback;
        addButton(1, unlockTextRes, unlockHandler);
    }
}
