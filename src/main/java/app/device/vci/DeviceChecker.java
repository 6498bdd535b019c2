/*
 * Checks whether the attached VCI device matches the stored serial number and routes each result
 * code to a hook. createCheck builds a cold Observable: the comparison runs on an IO thread, codes
 * arrive on the main thread, and handleCheckResult sends them to onReady, onNeedReconnect or
 * onUnbound. Nothing runs until someone subscribes.
 */
package app.device.vci;

import android.content.Context;
import android.text.TextUtils;

import app.firmware.BluetoothNavigator;
import app.log.Logger;
import app.storage.KvStore;

import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.VCIServiceManager;
import com.raldarex.vehicle.hvci.FirmwareHelper;
import product.config.ProductConfig2;
import ui.ToastHelper;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * @desc 代码片段,检查设备
 */
public class DeviceChecker {
    public final Context appContext;

    public DeviceChecker(Context context) {
        // Keeping only the application context means the checker never holds the caller's
        // Activity.
        this.appContext = context.getApplicationContext();
    }


    /**
     * Codes 0, 1 and 2 select onReady, onNeedReconnect and onUnbound; other codes are ignored.
     */
    private void handleCheckResult(Integer state) {
        if (state == 0) {
            onReady();
            return;
        }

        if (1 == state) {
            onNeedReconnect();
            return;
        }

        if (2 == state) {
            onUnbound();
            return;
        }
    }

    public final ObservableOnSubscribe<Integer> createSource() {
        return emitter -> checkSerialNo(emitter);
    }

    private void checkSerialNo(ObservableEmitter<Integer> emitter) {
        // 内置VCI无需检查
        if (ProductConfig2.getInstance().isBuiltInVci()) {
            emitter.onNext(0);
        } else {
            emitter.onNext(2);

            String currentSerialNo, deviceSerialNo;
            String type = KvStore.getDeviceName(appContext);

            deviceSerialNo = FirmwareHelper.getInstance().getHardwareVersion(true, type, 4);

            currentSerialNo = KvStore.getChannelId(appContext);
            Logger.debug("CheckSerialNoObserver", "newSubscribe: " +
                    "mCurrentSerialNo = " + currentSerialNo);

            Logger.debug("CheckSerialNoObserver", "newSubscribe: " +
                    "mDeviceSerialNo = " + deviceSerialNo);

            // A match needs a non-empty stored id equal to the device value: stored "A1" with
            // device "A1" emits 0, while an empty stored id emits 1 even when the device value is
            // also empty.
            if (!TextUtils.isEmpty(currentSerialNo) && currentSerialNo.equals(deviceSerialNo)) {
                Logger.debug("CheckSerialNoObserver", "newSubscribe: 序列号相同 ");
                emitter.onNext(0);
            } else {
                Logger.debug("CheckSerialNoObserver", "newSubscribe: 序列号不同 ");
                emitter.onNext(1);
            }
        }

        emitter.onComplete();

    }


    public final Observable<Integer> createCheck(){
        // subscribeOn moves the serial reads off the main thread, and observeOn puts doOnNext and
        // the hooks, which show toasts and open pages, on the main thread.
        return Observable.create(createSource()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(result -> handleCheckResult(result));
    }

    /**
     * 设备已准备好,可操作
     */
    public void onReady() {

    }

    /**
     * 需要重新绑定设备
     */
    public void onNeedReconnect() {
        COMMUNICATION_TYPE type =
                VCIServiceManager.getInstance().getCommunicationType();
        // The Bluetooth page opens only for a Bluetooth link with wireless VCI supported and the
        // stored flag saying the page is not already open; otherwise the not-bound toast is shown,
        // and the device is closed in both cases.
        if (type == COMMUNICATION_TYPE.BLUETOOTH &&
                ProductConfig2.getInstance().isSupportWirelessVciPref() &&
                !KvStore.getKv().getBoolean("BLUETOOTH_FRAGMENT_IS_OPEN", false)) {
                BluetoothNavigator.INSTANCE.openBluetoothPage(true);
        } else {
            ToastHelper.showLongResource(appContext, BusinessLibStrings.serial_num_no_bind);
        }

        VCIServiceManager.getInstance().closeDevice();
    }

    public void onUnbound() {

    }


}
