/*
 * Process-wide set of busy flags that screens check with checkAvailable before starting device
 * work. Setters flip the flags; checkAvailable tests them in a fixed order and shows a toast with
 * the message for the first flag that is set.
 */
package app.state;

import android.content.Context;

import com.raldarex.businesslib.BusinessLibStrings;

import ui.ToastHelper;

public class DeviceBusyState {
    /**
     * Created lazily with a double-checked null test under the class lock.
     */
    public static DeviceBusyState instance;
    public boolean pending = false;
    public boolean upgrading = false;
    public boolean uninstalling = false;
    public boolean waiting = false;
    public boolean mustBind = false;
    public boolean recording = false;

    public static DeviceBusyState getInstance() {
        if (instance == null) {
            synchronized (DeviceBusyState.class) {
                if (instance == null) {
                    instance = new DeviceBusyState();
                }
            }
        }
        return instance;
    }

    public boolean isMustBind() {
        return mustBind;
    }

    public boolean isWaiting() {
        return waiting;
    }

    /**
     * Order of priority: recording, upgrading, uninstalling, waiting, mustBind. If both recording
     * and upgrading are set, only the stop-recording message shows and false is returned; true
     * means no flag blocked.
     */
    public boolean checkAvailable(Context context) {
        if (isRecording()) {
            ToastHelper.showShortResource(context, BusinessLibStrings.stop_recording_first);
            return false;
        }
        if (isUpgrading()) {
            ToastHelper.showShortResource(context, BusinessLibStrings.vci_upgrade_waiting);
            return false;
        }
        if (uninstalling) {
            ToastHelper.showShortResource(context, BusinessLibStrings.setting_uninstall_models_waiting);
            return false;
        }
        if (isWaiting()) {
            ToastHelper.showShortResource(context, BusinessLibStrings.waiting);
            return false;
        }
        // mustBind blocks like the others, but it is checked last, so its message appears only
        // when every other flag is clear.
        if (isMustBind()) {
            ToastHelper.showShortResource(context, BusinessLibStrings.device_must_bind);
            return false;
        }
        return true;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isUpgrading() {
        return upgrading;
    }

    public void setMustBind(boolean mustBind) {
        this.mustBind = mustBind;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setUninstalling(boolean uninstalling) {
        this.uninstalling = uninstalling;
    }

    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }
}
