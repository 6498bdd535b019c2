/*
 * Static Bluetooth helpers: a check on whether the app is in the foreground, checks on the VCI
 * link held by VCIServiceManager, pairing calls made through reflection on BluetoothDevice, and
 * ordering of scanned BluetoothBean entries by signal strength. The reflective helpers look up
 * methods by name on the device's runtime class on every call. createBond, removeBond and
 * cancelPairing pass lookup and invocation failures to the caller, while setPin reports any
 * failure as false.
 */
package app.bluetooth;

import android.app.ActivityManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.raldarex.vci.models.BluetoothBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BluetoothUtils {
    /**
     * Returns true when this package's process is found with an importance other than foreground.
     * It returns false when the process is foreground or is not in the running list at all.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.processName.equals(context.getPackageName())) {
                return processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isBleConnected() {
        return VCIServiceManager.getInstance().getCommunicationType() == COMMUNICATION_TYPE.BLUETOOTH_LE
                && VCIServiceManager.getInstance().getVCIState() != VCIState.Opened;
    }

    /**
     * Requires both the classic BLUETOOTH type and the Opened state; either one alone gives false.
     */
    public static boolean isBtConnected() {
        return VCIServiceManager.getInstance().getCommunicationType() == COMMUNICATION_TYPE.BLUETOOTH && VCIServiceManager.getInstance().getVCIState() == VCIState.Opened;
    }

    public static boolean createBond(BluetoothDevice btDev) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method createBondMethod = btDev.getClass().getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDev);
        return returnValue.booleanValue();
    }

    /**
     * remove bond (unpair) with a device
     * 与设备解除配对
     */
    public static boolean removeBond(BluetoothDevice btDev) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method removeBondMethod = btDev.getClass().getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDev);
        return returnValue.booleanValue();
    }

    /**
     * cancel pairing user input
     * 取消用户配对
     */
    public static boolean cancelPairing(BluetoothDevice btDevice)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method cancelPairingMethod = btDevice.getClass().getMethod("cancelPairingUserInput");
        Boolean returnValue = (Boolean) cancelPairingMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    /**
     * Orders the stronger signal first: RSSI -40 against -60 gives result1 = 20, so the method
     * returns -1 and bean0 sorts ahead. On equal RSSI, the lower index comes first.
     */
    public static int compareBeans(BluetoothBean bean0, BluetoothBean bean1) {
        int result1 = bean0.getRssi() - bean1.getRssi();
        if (result1 == 0) {
            int result2 = bean0.getIndex() - bean1.getIndex();
            return result2 > 0 ? 1 : -1;
        } else
            return result1 < 0 ? 1 : -1;

    }


    /**
     * Any exception thrown while sorting is printed and swallowed, so callers get no sign that the
     * order was not applied.
     */
    public static void sortBeans(CopyOnWriteArrayList<BluetoothBean> list) {
        try {
            Collections.sort(list, (bean0, bean1) -> compareBeans(bean0, bean1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The pin is turned into bytes with the platform default charset. A null pin, a missing setPin
     * method or a null result all end in the catch and return false.
     */
    public static boolean setPin(BluetoothDevice device, String pin) {
        try {
            Method method = device.getClass().getDeclaredMethod("setPin", byte[].class);
            Boolean returnValue = (Boolean) method.invoke(device, new Object[]{pin.getBytes()});
            return returnValue.booleanValue();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
