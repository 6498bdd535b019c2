/*
 * Client-side wrapper around a bound IVciService. bindVCIService or checkAndWaitConnected binds
 * it, and serviceConnection stores the binder interface in the shared service field and notifies
 * callbacks. Query methods read that field and return Unknown, null or UNKNOWN while it is null or
 * when a RemoteException occurs. The observe methods build RxJava streams that try to open the
 * primary or Bluetooth LE adapter and emit integer result codes. After a successful open they
 * block briefly and re-read the state.
 */
package com.raldarex.vci;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import app.log.Logger;
import app.util.ObserverList;
import app.config.VciConfig;

import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIError;
import com.raldarex.vci.contants.VCIState;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Iterator;

public class VCIServiceManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile VCIServiceManager instance;
    /**
     * Iterated by notifyCallbacks, which casts each element to IVCIServiceCallback, so only
     * objects of that type may be added.
     */
    public final ObserverList callbacks = new ObserverList();

    /**
     * Consumer of the integer result codes emitted by the observe methods; observeVCIOpenWith runs
     * it for each code.
     */
    public interface ResultCallback extends Consumer<Integer> {
    }

    /**
     * Set on connect and reset to null on disconnect by serviceConnection; methods check it for
     * null before any remote call.
     */
    public IVciService service;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating a manager.
     */
    public static VCIServiceManager getInstance() {
        if (instance == null) {
            synchronized (VCIServiceManager.class) {
                if (instance == null) {
                    instance = new VCIServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听
     *
     * @param item VCIStateListener
     */
    public void registerListener(VCIStateListener item) {
        // Does nothing while unbound, so listeners must be registered after the service connects;
        // a RemoteException is only printed.
        if (service != null) {
            try {
                service.registerCallback(item);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void bindVCIService(Context context) {
        context.bindService(new Intent(context, VCIService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Returns at once if already connected; otherwise it binds and polls every 200 ms until
     * connected or the timeout runs out. For timeOut 500 the loop sleeps at 500, 300 and 100,
     * about 600 ms in all, then reports the final state. ServiceConnection callbacks arrive on the
     * main thread, so calling this there cannot see the connection arrive during the wait.
     */
    public boolean checkAndWaitConnected(Context ctx, long timeOut) {
        if (isServiceConnected()) {
            return true;
        }
        bindVCIService(ctx);

        while (!isServiceConnected() && timeOut > 0) {
            Logger.info("VCIServiceManager", "checkAndWaitVCIServiceConnected: --"  + timeOut);
            SystemClock.sleep(200);
            timeOut -= 200;
        }

        return isServiceConnected();
    }

    /**
     * Close the current Hardware
     */
    public void closeDevice() {
        // Closes only the primary adapter; it is a no-op when unbound or when no adapter is
        // returned.
        try {
            final IVciAdapter adapter = getDefaultDevice();
            if (adapter != null) {
                adapter.close();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化VCI
     * 结果: 1 已打开, 2 连接中, 3 无设备或未打开, 4 打开失败
     */
    public Observable<Integer> observeBluetoothEnable() {
        // Opens the Bluetooth LE adapter on subscription. A missing adapter is treated as Failed,
        // giving 4. Open results other than NoDevice, Success and Failed, such as TimeOut, emit
        // nothing and the stream just completes.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws RemoteException {
                final IVciAdapter bluetoothLeDevice = getInstance().getDevice(COMMUNICATION_TYPE.BLUETOOTH_LE.getType());
                final VCIError vciError = VCIError.valueOf(bluetoothLeDevice != null ? bluetoothLeDevice.open(null) : VCIError.Failed.getState());
                if (VCIError.NoDevice == vciError) {
                    Logger.info("TimeTask", "蓝牙功能已开启 ==>  NO_DEVICE...");
                    emitter.onNext(3);
                } else if (VCIError.Success == vciError) {
                    // Emits 2 first, then waits 300 ms so the service can update its state before
                    // it is read again.
                    emitter.onNext(2);
                    SystemClock.sleep(300);

                    // If the state is not yet Opened, a live adapter is asked once to query its
                    // state, and the state is then re-read to choose 1 or 3; query errors are only
                    // logged.
                    if (VCIState.Opened != getVCIState()) {
                        if (bluetoothLeDevice != null && bluetoothLeDevice.asBinder().isBinderAlive()) {
                            try {
                                bluetoothLeDevice.queryState(null);
                            } catch (Exception e) {
                                Logger.error("TimeTask", "subscribe: ", e.toString());
                            }
                        }
                    }

                    if (getVCIState() == VCIState.Opened) {
                        Logger.info("TimeTask", "蓝牙连接成功！......");
                        emitter.onNext(1);
                    } else {
                        emitter.onNext(3);
                    }

                } else if (VCIError.Failed == vciError) {
                    emitter.onNext(4);
                    Logger.info("TimeTask", "蓝牙功能开启失败 ！..");
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 初始化VCI
     */
    public Observable<Integer> observeVCIOpen() {
        // observeVCIOpenState sets no scheduler, so this moves its blocking remote calls and 300
        // ms sleep onto the io scheduler.
        return observeVCIOpenState().subscribeOn(Schedulers.io());
    }

    /**
     * With a callback, each code is moved to the main thread before the callback runs. With null,
     * the stream is returned unchanged and emits on the io thread.
     */
    public Observable<Integer> observeVCIOpenWith(final ResultCallback callback) {
        final Observable<Integer> observable = observeVCIOpen();
        if (callback == null) {
            return observable;
        }
        return observable.observeOn(AndroidSchedulers.mainThread()).doOnNext(callback);
    }

    /**
     * Returns null when unbound, when no adapter exists for role, or when the remote call fails.
     */
    public VciConfig getVCIInfo(int role) {
        try {
            final IVciAdapter device = getDevice(role);
            if (device != null) {
                return device.getVciConfig();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 初始化VCI
     * 结果: 0 离线, 1 已打开, 2 连接中, 3 无设备或未打开, 4 打开失败
     */
    public Observable<Integer> observeVCIOpenState() {
        // Emits 1 or 0 at once, without touching any adapter, when the state is already Opened or
        // OffLine. Any other state opens the primary adapter and follows the same 2 then 1 or 3,
        // or 4, sequence as observeBluetoothEnable. Open results outside NoDevice, Success and
        // Failed emit nothing before completion.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws RemoteException {
                final VCIState state = getVCIState();
                if (state == VCIState.Opened) {
                    emitter.onNext(1);
                } else if (state == VCIState.OffLine) {
                    emitter.onNext(0);
                } else {
                    final IVciAdapter primaryDevice = getInstance().getDefaultDevice();
                    final VCIError vciError = VCIError.valueOf(primaryDevice != null ? primaryDevice.open(null) : VCIError.Failed.getState());
                    if (VCIError.NoDevice == vciError) {
                        emitter.onNext(3);
                    } else if (VCIError.Success == vciError) {
                        emitter.onNext(2);

                        SystemClock.sleep(300);

                        if (VCIState.Opened != getVCIState()) {
                            if (primaryDevice != null && primaryDevice.asBinder().isBinderAlive()) {
                                try {
                                    primaryDevice.queryState(null);
                                } catch (Exception e) {
                                    Logger.error("VCIServiceManager", "subscribe: ", e.toString());
                                }
                            }
                        }

                        if (getVCIState() == VCIState.Opened) {
                            emitter.onNext(1);
                        } else {
                            emitter.onNext(3);
                        }

                    } else if (VCIError.Failed == vciError) {
                        emitter.onNext(4);
                    }
                }
                emitter.onComplete();
            }
        });
    }

    /**
     * 获取连接状态
     *
     * @return COMMUNICATION_TYPE
     */
    public COMMUNICATION_TYPE getCommunicationType() {
        // Maps the service's adapter count through COMMUNICATION_TYPE.find, so a count of 2 gives
        // USB and a count of 7 gives UNKNOWN.
        if (service == null) {
            return COMMUNICATION_TYPE.UNKNOWN;
        }
        try {
            return COMMUNICATION_TYPE.find(service.getAdapterCount());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return COMMUNICATION_TYPE.UNKNOWN;
    }

    /**
     * 获取指定类型的硬件
     *
     * @return IVciAdapter
     */
    public IVciAdapter getDevice(int role) {
        // role is passed to getAdapterByIndex as an index, and COMMUNICATION_TYPE.getType values
        // serve as roles.
        try {
            if (service != null) {
                return service.getAdapterByIndex(role);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getDevice, using the TPMS type value 5.
     */
    public IVciAdapter getTpmsDevice() {
        try {
            if (service == null) {
                return null;
            }
            return service.getAdapterByIndex(COMMUNICATION_TYPE.TPMS.getType());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取连接状态
     *
     * @return VCIState
     */
    public VCIState getVCIStatus() {
        // Unlike getVCIState, this maps service.getVersion() through VCIState.valueOf;
        // isVCIStatusOpened depends on this value.
        if (service == null) {
            return VCIState.Unknown;
        }
        try {
            return VCIState.valueOf(service.getVersion());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return VCIState.Unknown;
    }

    /**
     * 获取当前默认连接的硬件
     *
     * @return IVciAdapter
     */
    public IVciAdapter getDefaultDevice() {
        try {
            if (service == null) {
                return null;
            }
            return service.getPrimaryAdapter();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取当前VCI连接状态
     *
     * @return VCIState
     */
    public VCIState getVCIState() {
        // Maps service.getStatus(); the observe methods and isVCIOpened depend on this value.
        if (service == null) {
            return VCIState.Unknown;
        }
        try {
            return VCIState.valueOf(service.getStatus());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return VCIState.Unknown;
    }

    /**
     * 获取当前VCI是否已打开。
     *
     * @return true | false
     */
    public boolean isVCIStatusOpened() {
        return VCIState.Opened == getVCIStatus();
    }

    /**
     * 获取当前VCI是否已打开。
     *
     * @return true | false
     */
    public boolean isVCIOpened() {
        return VCIState.Opened == getVCIState();
    }

    public boolean isServiceConnected() {
        // Also requires a live binder, so a field still set after the remote process died counts
        // as disconnected.
        return service != null && service.asBinder() != null && service.asBinder().isBinderAlive();
    }

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface yields the local object when the service runs in this process and a
            // proxy otherwise.
            VCIServiceManager.this.service = IVciService.Stub.asInterface(service);
            notifyCallbacks();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the field makes every query fall back to Unknown or null until the service
            // reconnects.
            VCIServiceManager.this.service = null;
            notifyCallbacks();
        }
    };

    /**
     * Synchronized so two notification passes do not interleave. The service field is re-read for
     * each element to choose between onConnected and onDisconnected.
     */
    public final synchronized void notifyCallbacks() {
        final Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            if (service != null) {
                ((IVCIServiceCallback) iterator.next()).onConnected(VCIServiceManager.this);
            } else {
                ((IVCIServiceCallback) iterator.next()).onDisconnected(VCIServiceManager.this);
            }
        }
    }


    /**
     * 取消注册监听
     *
     * @param item VCIStateListener
     */
    public void unregisterListener(VCIStateListener item) {
        // Like registerListener, this is a no-op while unbound.
        if (service != null) {
            try {
                service.unregisterCallback(item);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions are swallowed, such as the IllegalArgumentException Android throws for a
     * connection that is not bound, so an extra unbind is harmless.
     */
    public void unbindVCIService(Context context) {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
        }
    }
}
