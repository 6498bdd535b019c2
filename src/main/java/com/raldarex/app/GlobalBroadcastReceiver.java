/*
 * Handles system and app broadcasts in one receiver. onReceive switches on the action and routes
 * USB attach and detach, screenshot, boot, shutdown and five navigation actions. Navigation goes
 * through handleNavigation, which drops the request while the device is busy, running, paused or
 * locked, then opens the binding, config-loading or main screen. For a request that reaches the
 * main screen, it then asks AppUiController to open the requested module. Activities are started
 * through a PendingIntent first, falling back to a direct start.
 */
package com.raldarex.app;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;

import product.config.ProductConfig2;
import app.constants.AppThreads;
import app.bluetooth.TpmsPowerUtil;
import app.dialog.DeviceLockDialog;
import app.log.Logger;
import app.state.DeviceBusyState;
import vcistate.VciPageHelper;
import app.storage.KvStore;

import com.blankj.utilcode.util.ThreadUtils;
import com.raldarex.common.utils.AppUtil;
import com.raldarex.common.utils.CacheUtils;
import com.raldarex.common.utils.SerialNumberUtil;

public class GlobalBroadcastReceiver extends BroadcastReceiver {

    /**
     * SP_CLEAR_CACHE_FIRST_ reads true until this method first stores false, so only the first
     * call passes true to clearAllCache. On boot this runs on a cached-pool thread.
     */
    public static void clearCacheIfFirst(Context context) {
        boolean isFirst = KvStore.getKv().decodeBool("SP_CLEAR_CACHE_FIRST_", true);

        CacheUtils.clearAllCache(context, isFirst);

        KvStore.getKv().encode("SP_CLEAR_CACHE_FIRST_", false);
    }

    public final void handleNavigation(Context context, String action) {

        if (action == null) {
            return;
        }

        // Any of these states ends the request silently: device waiting, must-bind, AppThreads
        // running or paused, or the device lock dialog showing.
        if (DeviceBusyState.getInstance().isWaiting()) {
            return;
        }

        if (DeviceBusyState.getInstance().isMustBind()) {
            return;
        }

        if (AppThreads.isRunning) {
            return;
        }

        if (AppThreads.isPaused) {
            return;
        }

        if (DeviceLockDialog.isLocked()) {
            return;
        }

        Logger.debug("GlobalBroadcastReceiver", "onNavigationChange: context: ", context, ", action: ", action);
        Logger.debug("GlobalBroadcastReceiver", "onNavigationChange: context.getApplicationContext(): ", context.getApplicationContext());

        String setSerialNumber = SerialNumberUtil.getBindSerialNumberFromContext(context.getApplicationContext());

        // Without a bound serial, the channel id is cleared and BindSerialNumberActivity opens; no
        // module is opened.
        if (TextUtils.isEmpty(setSerialNumber)) {
            Logger.debug("GlobalBroadcastReceiver", "onNavigationChange: BindSerialNumberActivity");

            // 未绑定序列号
            KvStore.setChannelId(context.getApplicationContext(), "");
            startActivityFromReceiver(context, BindSerialNumberActivity.class);

            return;
        }

        // On a new version, LoadConfigActivity opens instead and no module is opened.
        if (AppUtil.isNewVersion(context)) {
            Logger.debug("GlobalBroadcastReceiver", "onNavigationChange: LoadConfigActivity");

            startActivityFromReceiver(context, LoadConfigActivity.class);
            return;
        }

        // MainActivity is started before the module request, so the module opens over the main
        // screen.
        startActivityFromReceiver(context, MainActivity.class);

        // Each action maps to an index and then to a module id: vci to 10, car_icon to 1, maintain
        // to 5, onkeyupdate to 9, datamanager to 7. An unknown action keeps -1 and opens only the
        // main screen.
        int moduleIndex = -1;
        switch (action) {
            case "com.raldarex.action.nav.diag.vci":
                moduleIndex = 0;
                break;
            case "com.raldarex.action.nav.diag.car_icon":
                moduleIndex = 1;
                break;
            case "com.raldarex.action.nav.diag.maintain":
                moduleIndex = 2;
                break;
            case "com.raldarex.action.nav.diag.onkeyupdate":
                moduleIndex = 3;
                break;
            case "com.raldarex.action.nav.diag.datamanager":
                moduleIndex = 4;
                break;
        }

        switch (moduleIndex) {
            case 0:
                AppUiController.getInstance().openModuleIfAllowed(context, 10);
                break;
            case 1:
                // car_icon and maintain pass FXApplication's stored base context; the other cases
                // pass the receiver's context.
                AppUiController.getInstance().openModuleIfAllowed(FXApplication.getContext(), 1);
                break;
            case 2:
                // 保养
                AppUiController.getInstance().openModuleIfAllowed(FXApplication.getContext(), 5);
                break;
            case 3:
                // 一键升级
                AppUiController.getInstance().openModuleIfAllowed(context, 9);
                break;
            case 4:
                // 本地数据管理
                AppUiController.getInstance().openModuleIfAllowed(context, 7);
                break;
        }
    }

    public final void startActivityFromReceiver(Context context, Class<?> targetActivity) {
        Intent mainIntent = new Intent(context, targetActivity);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // From Android 12 a PendingIntent must declare its mutability, and FLAG_IMMUTABLE
        // satisfies that.
        int flags = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingMainIntent = PendingIntent.getActivity(context, 0, mainIntent, flags);

        try {
            // If sending throws, for example because the PendingIntent was canceled, the activity
            // is started directly with the same NEW_TASK intent.
            pendingMainIntent.send();
        } catch (Exception e) {
            context.startActivity(mainIntent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        switch (action) {
            // 使用USB时 设备接入
            case UsbManager.ACTION_USB_DEVICE_ATTACHED: {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                // UsbManager puts the attached device under the "device" extra.
                UsbDevice usbDevice = (UsbDevice) bundle.get("device");

                if (usbDevice == null) {
                    return;
                }
                Logger.debug("GlobalBroadcastReceiver", "UsbDevice ATTACHED PID: " + usbDevice.getProductId() + " , VID: " + usbDevice.getVendorId());

                // Only these three product and vendor id pairs count; any other USB device is
                // logged and ignored.
                if ((usbDevice.getProductId() == 22615 &&
                        usbDevice.getVendorId() == 17999)
                        || (usbDevice.getProductId() == 9220 &&
                        usbDevice.getVendorId() == 1003)
                        || (usbDevice.getProductId() == 18008 &&
                        usbDevice.getVendorId() == 13307)//33FB
                ) {
                    // The welcome screen opens on attach only when this is not the home app and
                    // the app is not in the foreground.
                    if (!ProductConfig2.getInstance().isHomeApp()
                            && !com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                        // Uses the same PendingIntent-then-direct-start pattern as
                        // startActivityFromReceiver, written inline.
                        Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
                        welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        int flags = PendingIntent.FLAG_IMMUTABLE;

                        PendingIntent pendingMainIntent = PendingIntent.getActivity(context, 0, welcomeIntent, flags);

                        try {
                            pendingMainIntent.send();
                        } catch (Exception e) {
                            context.startActivity(welcomeIntent);
                        }
                    }
                }
                break;
            }

            // 使用USB时 设备断开
            case UsbManager.ACTION_USB_DEVICE_DETACHED: {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                UsbDevice usbDevice = (UsbDevice) bundle.get("device");

                if (usbDevice == null) {
                    return;
                }
                Logger.debug("GlobalBroadcastReceiver", "UsbDevice DETACHED PID: " + usbDevice.getProductId() + " , VID: " + usbDevice.getVendorId());

                if ((usbDevice.getProductId() == 22615 &&
                        usbDevice.getVendorId() == 17999)
                        || (usbDevice.getProductId() == 9220 &&
                        usbDevice.getVendorId() == 1003)
                        || (usbDevice.getProductId() == 18008 &&
                        usbDevice.getVendorId() == 13307)//33FB
                ) {
                    // Broadcasts the same VCI-off action that FXApplication.sendVciOffBroadcast
                    // uses.
                    context.sendBroadcast(new Intent("com.raldarex.action.nav.diag.vci.off"));
                }
                break;
            }

            // 截屏
            case "com.raldarex.action.nav.screenshot": {
                // The screenshot path is only logged and may be null.
                String filePath = intent.getStringExtra("fileFullPath");
                Logger.debug("GlobalBroadcastReceiver", "ScreenShot filePath: ", filePath);

                break;
            }

            // 开机广播接收监听
            case Intent.ACTION_BOOT_COMPLETED: {
                // Boot opens WelcomeActivity first, then queues the first-run cache clear on a
                // pool thread so onReceive returns quickly.
                startActivityFromReceiver(context, WelcomeActivity.class);

                ThreadUtils.getCachedPool().execute(() -> clearCacheIfFirst(context));
                break;
            }

            // 关机
            case Intent.ACTION_SHUTDOWN:
                Logger.debug("GlobalBroadcastReceiver", "要关机了~~~");
                // Shutdown marks the VCI page inactive and switches TPMS power off asynchronously,
                // the same pair FXApplication runs at startup when a serial is bound.
                VciPageHelper.setPageActive(getClass().getName(), false);
                TpmsPowerUtil.setTpmsPowerAsync(false);
                break;

            case "com.raldarex.action.nav.diag.vci":
            case "com.raldarex.action.nav.diag.car_icon":
            case "com.raldarex.action.nav.diag.maintain":
            case "com.raldarex.action.nav.diag.onkeyupdate":
            case "com.raldarex.action.nav.diag.datamanager":
                // The five navigation actions share one handler; action is already known to be
                // non-null here.
                handleNavigation(context, action);
                break;
        }
    }
}
