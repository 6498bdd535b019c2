/*
 * Applies a lock status result to one DeviceLockDialog and ignores it if the dialog is no longer
 * visible. Status 0 switches the dialog to its unlocked look and turns button 1 into an OK button
 * that dismisses. Any other status shakes the state text.
 */
package app.dialog;

import android.animation.ObjectAnimator;

import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.AppResources;
import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.businesslib.ColorResources;
import com.raldarex.webservicev2.response.DeviceLockData;

import androidx.core.content.ContextCompat;

public class LockStatusHandler implements DeviceLockDialog.LockStatusListener {
    private final DeviceLockDialog dialog;

    public LockStatusHandler(DeviceLockDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returning true also lets the shared click listener close the dialog.
     */
    private boolean onDismissClick(int id) {
        this.dialog.dismiss();
        return true;
    }

    @Override
    public void onLockStatus(DeviceLockData data) {
        if (!this.dialog.isVisible()) {
            return;
        }

        if (data.getLockStatus() == 0 && this.dialog.isVisible()) {
            DeviceLockDialog.getIconView(this.dialog).setBackgroundResource(AppResources.ic_completed);
            this.dialog.setTitleRes(BusinessLibStrings.title_information);
            this.dialog.setMessage(Utils.getApp().getString(BusinessLibStrings.tip_device_unlock));
            this.dialog.setStateText(
                    String.format(Utils.getApp().getString(BusinessLibStrings.device_lock_state), Utils.getApp().getString(BusinessLibStrings.device_lock_state_unlock)),
                    ContextCompat.getColor(Utils.getApp(), ColorResources.color_green_58));
            // Relabels button 1 in place through refreshButton.
            this.dialog.addButtonRes(1, BusinessLibStrings.ok);
            LockStatusHandler handler = this;
            this.dialog.setUnlockCallback(i -> handler.onDismissClick(i));
        } else {
            // Shake the state text to show the device is still locked
            ObjectAnimator animator = ObjectAnimator.ofFloat(
                    DeviceLockDialog.getStateView(this.dialog),
                    "translationX",
                    new float[]{0F, 100F, -100F, 0F});
            // Keyframes of 0, 100, -100 and 0 pixels along X over 150 ms give one quick shake.
            animator.setDuration(150L);
            animator.start();
        }

    }
}
