/*
 * Keeps the static AppThreads.isRunning flag in step with popup visibility: each of the four show
 * variants sets it true after the platform shows the popup, and dismiss clears it after the
 * platform dismisses it. Every override also logs a debug tag naming the variant that ran.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import app.constants.AppThreads;
import app.log.Logger;

public class FxPopupWindow extends PopupWindow {
    public FxPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is one static shared by every instance, so it tracks the most recent show or
        // dismiss across all popups, not this one alone.
        AppThreads.isRunning = false;
        Logger.debug("FXPopupWindow", "dismiss");
    }

    @Override
    public boolean isAttachedInDecor() {
        Logger.debug("FXPopupWindow", "isAttachedInDecor");
        // Only logs; the attach decision stays with the platform.
        return super.isAttachedInDecor();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        Logger.debug("FXPopupWindow", "showAsDropDown 0");
        // Set after super returns, so if showing throws, the flag keeps its earlier value.
        AppThreads.isRunning = true;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        Logger.debug("FXPopupWindow", "showAtLocation 3");
        AppThreads.isRunning = true;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        Logger.debug("FXPopupWindow", "showAsDropDown 1");
        AppThreads.isRunning = true;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        Logger.debug("FXPopupWindow", "showAsDropDown 2");
        AppThreads.isRunning = true;
    }
}
