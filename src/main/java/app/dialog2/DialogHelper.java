/*
 * Builds and shows ImageDialog2 prompts with a fixed icon and title for each kind (completed,
 * error, information, warning), and checks whether a diagnostics session is busy. The two create
 * methods set only the icon and the message, taken from a string resource or from text. Each show
 * method builds on one of them, sets the title, calls showSafely on the given FragmentManager and
 * returns the dialog. The warn methods ask the VehicleDiagManager singleton whether it is idle.
 * When it is not, they show the exit-last-software warning and return true so the caller can stop.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.raldarex.businesslib.AppResources;
import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.db.BaseApplication;
import com.raldarex.diag.VehicleDiagManager;

import app.dialog.ImageDialog2;

/**
 * 创建提示信息的dialog
 */

public abstract class DialogHelper {

    /**
     * Sets no title and does not show the dialog; the show methods add both.
     */
    public static ImageDialog2 createDialog(int icon, int messageRes) {
        ImageDialog2 dialog = new ImageDialog2();
        dialog.setMessageRes(messageRes);
        dialog.setImageResource(icon);
        return dialog;
    }

    public static ImageDialog2 createDialogWithText(int icon, String message) {
        ImageDialog2 dialog = new ImageDialog2();
        dialog.setMessage(message);
        dialog.setImageResource(icon);
        return dialog;
    }

    /**
     * Uses the no-download icon with an information title but, unlike the show methods, does not
     * show the dialog, so the caller must show it.
     */
    public static ImageDialog2 createNoDownloadDialog(int messageRes) {
        ImageDialog2 noDownloadDialog = createDialog(AppResources.icon_no_download, messageRes);
        noDownloadDialog.setTitleRes(BusinessLibStrings.title_information);
        return noDownloadDialog;
    }

    /**
     * Returns true after showing the warning whenever diagnostics are not idle, whatever launched
     * them; false means the caller may go on.
     */
    public static boolean warnIfSoftwareRunning(Context context, FragmentManager fragmentManager) {
        if (!VehicleDiagManager.getInstance().isIdle()) {
            showWarningMessage(context.getString(BusinessLibStrings.diag_need_exit_last_soft), fragmentManager);
            return true;
        }
        return false;
    }

    /**
     * Like warnIfSoftwareRunning, but a busy session whose launch source equals
     * currentlySoftwareType is let through. For example, source 2 with type 2 returns false, while
     * source 1 with type 2 warns and returns true.
     */
    public static boolean warnIfOtherSoftwareRunning(Context context, FragmentManager fragmentManager, int currentlySoftwareType) {
        if (!VehicleDiagManager.getInstance().isIdle()) {
            int launchSource = VehicleDiagManager.getInstance().getLaunchSource();
            if (launchSource != currentlySoftwareType) {
                showWarningMessage(context.getString(BusinessLibStrings.diag_need_exit_last_soft), fragmentManager);
                return true;
            }
        }
        return false;
    }

    public static ImageDialog2 showCompletedDialog(int messageRes, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialog(AppResources.ic_completed, messageRes);
        dialog.setTitleRes(BusinessLibStrings.title_completed);
        dialog.showSafely(fragmentManager);
        return dialog;
    }

    public static ImageDialog2 showCompletedMessage(String message, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialogWithText(AppResources.ic_completed, message);
        dialog.setTitleRes(BusinessLibStrings.title_completed);
        dialog.showSafely(fragmentManager);
        return dialog;
    }


    public static ImageDialog2 showSoftwareDamageError(int messageRes, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialog(AppResources.ic_error, messageRes);
        dialog.setTitleRes(BusinessLibStrings.title_error);
        dialog.showSafely(fragmentManager);

        // After showing the error, sends a broadcast with action software_damage_action, limited
        // by setPackage to this application's own package so only its receivers get it.
        Intent intent = new Intent();
        intent.setPackage(BaseApplication.getApplication().getPackageName());
        intent.setAction("software_damage_action");
        BaseApplication.getApplication().sendBroadcast(intent);

        return dialog;
    }

    public static ImageDialog2 showErrorMessage(String message, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialogWithText(AppResources.ic_error, message);
        dialog.setTitleRes(BusinessLibStrings.title_error);
        dialog.showSafely(fragmentManager);
        return dialog;
    }

    public static ImageDialog2 showInfoMessage(String message, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialogWithText(AppResources.icon_info, message);
        dialog.setTitleRes(BusinessLibStrings.title_information);
        dialog.showSafely(fragmentManager);
        return dialog;
    }

    public static ImageDialog2 showWarningDialog(int messageRes, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialog(AppResources.ic_warning, messageRes);
        dialog.setTitleRes(BusinessLibStrings.title_warning);
        dialog.showSafely(fragmentManager);
        return dialog;
    }

    public static ImageDialog2 showWarningMessage(String message, FragmentManager fragmentManager) {
        ImageDialog2 dialog = createDialogWithText(AppResources.ic_warning, message);
        dialog.setTitleRes(BusinessLibStrings.title_warning);
        dialog.showSafely(fragmentManager);
        return dialog;
    }

    public static ImageDialog2 showWarningWithoutIcon(int messageRes, FragmentManager fragmentManager) {
        // Passes -1 where the other builders pass an icon resource, keeping only the warning title
        // and the message.
        ImageDialog2 dialog = createDialog(-1, messageRes);
        dialog.setTitleRes(BusinessLibStrings.title_warning);
        dialog.showSafely(fragmentManager);
        return dialog;
    }


}
