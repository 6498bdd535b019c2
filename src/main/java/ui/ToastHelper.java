package ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Toast;

import app.log.Logger;

import com.blankj.utilcode.util.ToastUtils;

/**
 * Shows toasts through one shared ToastUtils instance built on first use with a centered
 * white-text style.
 */
public abstract class ToastHelper {
    /**
     * Lazily created by the first show call and reused for later toasts.
     */
    public static ToastUtils toast;

    /**
     * 弹出"coming soon" toast
     */
    public static void showComingSoon(Context context) {
        showShortMessage(context, "Coming soon...");
    }


    /**
     * Show a toast message from String resource.
     * The duration of the toast would be Toast.LENGTH_LONG.
     */
    public static void showLongResource(Context context, int messageId) {
        showResourceToast(context, messageId, Toast.LENGTH_LONG);
    }


    /**
     * Show a toast message.
     * The duration of the toast would be Toast.LENGTH_LONG.
     */
    public static void showLongMessage(Context context, String message) {
        // Appending "" turns a null message into the text "null" instead of failing.
        showToast(context, message + "", Toast.LENGTH_LONG);
    }

    /**
     * Show a toast message from String resource.
     * The duration of the toast would be Toast.LENGTH_SHORT.
     */
    public static void showShortResource(Context context, int messageId) {
        showResourceToast(context, messageId, Toast.LENGTH_SHORT);
    }

    /**
     * Show a toast message from String resource.
     */
    public static void showResourceWithDuration(Context context, int messageId, int duration) {
        showResourceToast(context, messageId, duration);
    }

    /**
     * Show a toast message.
     */
    public static void showText(Context context, CharSequence text, int duration) {
        showToast(context, text, duration);
    }

    /**
     * Show a toast message.
     * The duration of the toast would be Toast.LENGTH_SHORT.
     */
    public static void showShortMessage(Context context, String message) {
        showToast(context, message + "", Toast.LENGTH_SHORT);
    }

    /**
     * @param messageId 必须是R.string.*
     */
    public static void showResourceToast(Context context, int messageId, int duration) {
        if (context != null) {
            // Resolved before the try block, so an invalid id throws to the caller rather than
            // reaching the fallback.
            CharSequence text = context.getResources().getText(messageId);
            try {
                if (toast == null) {
                    toast = ToastUtils.make().setBgResource(Drawables.bg_toast).setGravity(Gravity.CENTER, 0, 0).setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Any duration other than Toast.LENGTH_LONG is shown as short.
                toast.setDurationIsLong(duration == Toast.LENGTH_LONG);
                toast.show(text);
            } catch (Exception e) {
                Logger.error("FXToast", "show: ", e.toString());
                // On failure a fresh instance with the same style shows the text once; the shared
                // field stays as it was.
                ToastUtils.make().setBgResource(Drawables.bg_toast).setGravity(Gravity.CENTER, 0, 0).setTextColor(Color.parseColor("#FFFFFF")).show(text);
            }
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        // A null context shows nothing.
        if (context != null) {
            try {
                if (toast == null) {
                    toast = ToastUtils.make().setBgResource(Drawables.bg_toast).setGravity(Gravity.CENTER, 0, 0).setTextColor(Color.parseColor("#FFFFFF"));
                }
                toast.setDurationIsLong(duration == Toast.LENGTH_LONG);
                toast.show(text);
            } catch (Exception e) {
                Logger.error("FXToast", "show: ", e.toString());
                ToastUtils.make().setBgResource(Drawables.bg_toast).setGravity(Gravity.CENTER, 0, 0).setTextColor(Color.parseColor("#FFFFFF")).show(text);
            }
        }
    }

}
