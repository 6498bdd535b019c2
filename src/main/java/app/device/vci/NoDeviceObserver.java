/*
 * Turns VCI result codes delivered through VCIServiceManager.ResultCallback into toasts, choosing
 * the message from the current communication type and the wireless-support setting. The enabled
 * flag, true from construction, suppresses only the generic USB error toast; the reconnect-USB
 * toast is shown regardless of it. Code 1 goes to the onReconnect hook, and codes other than 0, 1,
 * 3 and 4 do nothing.
 */
package app.device.vci;

import android.content.Context;
import android.util.Log;

import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.VCIServiceManager;
import product.config.ProductConfig2;
import ui.ToastHelper;

public class NoDeviceObserver implements VCIServiceManager.ResultCallback {
    public boolean enabled;
    public final Context context;

    public NoDeviceObserver(Context context){
        this.context = context;
        enabled = true;
    }

    @Override
    public void accept(Integer integer) {
        handleState(integer);
    }


    public void handleState(Integer state) {
        // Null codes are dropped here, since the switch would throw when unboxing them.
        if (state == null) return;
        switch (state) {
            case 0:
                // For USB with wireless support the upgrade-reconnect message is shown; every
                // other case falls back to the generic error, gated by enabled.
                COMMUNICATION_TYPE tmpType = VCIServiceManager.getInstance().getCommunicationType();
                if (COMMUNICATION_TYPE.USB == tmpType) {
                    if (ProductConfig2.getInstance().isSupportWirelessVciPref()) {
                        ToastHelper.showShortResource(context, BusinessLibStrings.vci_upgrade_reconnect_usb);
                    } else {
                        if (enabled) {
                            ToastHelper.showShortResource(context, BusinessLibStrings.error_usb);
                        }
                    }
                } else {
                    if (enabled) {
                        ToastHelper.showShortResource(context, BusinessLibStrings.error_usb);
                    }
                }
                break;
            case 1:
                onReconnect();
                break;
            case 3:
                COMMUNICATION_TYPE type = VCIServiceManager.getInstance().getCommunicationType();
                // Unlike code 0, a Bluetooth connection shows nothing here, and a type that is
                // neither Bluetooth nor USB is only logged.
                if (type != COMMUNICATION_TYPE.BLUETOOTH) {
                    if (type == COMMUNICATION_TYPE.USB) {
                        if (ProductConfig2.getInstance().isSupportWirelessVciPref()) {
                            ToastHelper.showShortResource(context, BusinessLibStrings.vci_upgrade_reconnect_usb);
                        } else {
                            if (enabled) {
                                ToastHelper.showShortResource(context, BusinessLibStrings.error_usb);
                            }
                        }
                    } else {
                        Log.e("VCIStatusObserver", "doOnNoDevice: unkown COMMUNICATION_TYPE!");
                    }
                }
                break;
            case 4:
                if (enabled) {
                    ToastHelper.showShortResource(context, BusinessLibStrings.error_usb);
                }
                break;
        }
    }

    /**
     * Empty hook for subclasses, called for code 1.
     */
    public void onReconnect(){

    }


}
