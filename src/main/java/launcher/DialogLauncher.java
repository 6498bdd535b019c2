package launcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.FragmentManager;

import app.dialog.MessageDialog;

import com.raldarex.foxscan.phone.R;

/**
 * The request for the "install unknown apps" permission that installing the app's own APK needs
 * (Android 8 and later): a message whose confirm button opens the system page for this app.
 */
public final class DialogLauncher {

    private DialogLauncher() {
    }

    /**
     * Shows the request when the app may not install packages yet; returns whether it was shown,
     * so that the caller tries again when the user comes back from the settings page.
     */
    public static boolean showIfNeeded(Context context, FragmentManager manager, boolean cancelable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                || context.getPackageManager().canRequestPackageInstalls()) {
            return false;
        }
        MessageDialog dialog = new MessageDialog().setButtonMode(cancelable ? 2 : 1);
        dialog.setCancelable(cancelable);
        dialog.setMessageRes(R.string.request_unknown_app_sources);
        dialog.setPositiveListener(which -> {
            context.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:" + context.getPackageName())));
            return true;
        });
        dialog.showSafely(manager);
        return true;
    }
}
