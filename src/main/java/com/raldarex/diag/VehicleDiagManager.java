/*
 * Runs a single shared link to a diagnostic backend. It binds VehicleService and gets a host and
 * port back through a Messenger exchange. It then connects VehicleClient with vehicleCallback as
 * its listener. startService chains connect-then-launch on RxJava. A launch creates a
 * DiagDataUpdater, which pairs each parsed data item from handleSvci with the app's reply sent
 * through queueReplyData and sends that reply back as SVCI data. An integer diagState is pushed to
 * ProgressCallback listeners on the main thread. The diagRunning flag, set only by the
 * startDiagnose callback, decides whether finishDiagRun clears the per-run state.
 * registerDataHandler has to run before launching, because several callbacks use dataHandler
 * without a null check.
 */
package com.raldarex.diag;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.callback2.ConnectionCallback;
import app.callback2.DeviceController;
import app.callback2.LevelCallback;
import app.callback2.ProgressCallback;
import app.data.DiagDispatcher;
import app.data.DiagJsonParser;
import json.JsonUtils;
import app.log.Logger;
import app.util.ObserverList;

import com.blankj.utilcode.util.Utils;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.datas.base.BaseReplyData;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;
import com.raldarex.vehicle.service.VehicleService;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Consumer;

import zalnobex.VehicleClient;

import java.util.Arrays;
import java.util.Iterator;

/**
 * 连接底层的Diag服务,或者其他类的Manager
 * */
public class VehicleDiagManager implements DiagDataUpdater.UpdateListener {

    private static final String logTag = "e";
    private static volatile VehicleDiagManager instance = null;
    private boolean serviceBound = false; // 服务是否绑定了
    /**
     * Set true only by vehicleCallback.onConnected, meaning the VehicleClient socket is up, not
     * merely the binding. connectService polls this flag.
     */
    private boolean serviceConnected = false;
    private Messenger serviceMessenger = null;
    private boolean diagRunning = false;
    private final ObserverList dataListeners = new ObserverList();
    private final ObserverList stateListeners = new ObserverList();
    private int launchSource = -1;
    private Class serviceClass = null;

    private DiagDataUpdater updater;
    private String vinCode = "";
    private DiagDispatcher dataHandler;
    private VehicleDiagInfo diagInfo;

    /**
     * These callbacks come from VehicleClient after connectHost registers them. Most of them
     * forward straight to dataHandler, so it must already exist.
     */
    private final DiagDataReceiver vehicleCallback = new DiagDataReceiver() {
        @Override
        public void onConnected() {
            Logger.debug(logTag, "onConnected: is Connected!");
            serviceConnected = true;
        }

        @Override
        public void onDisconnected() {
            Logger.debug(logTag, "onDisconnected: is disConnected!");
            serviceConnected = false;
            serviceBound = false;
            // A socket drop is handled like a service exit, with error code -2. This only has an
            // effect when a run is active.
            finishDiagRun(-2);
        }

        @Override
        public void onVciCheckSn() {
            dataHandler.startHandler();
        }

        @Override
        public void downloadAutoVin(String vin) {
            dataHandler.forwardStatus(vin);
        }

        @Override
        public void searchVin(String vin) {
            Log.i(logTag, "onFindVINCode: " + vin);
        }

        @Override
        public void requestVehicleData(String data) {
            dataHandler.forwardMessage(data);
        }

        @Override
        public void showVciDialog() {
            dataHandler.stopHandler();
        }

        @Override
        public void stopVinSearch() {
            Log.i(logTag, "onStopAutoVIN: " + getDiagState());
            // Only state 5 is reset here. Any other state, such as 4 during data flow, is left as
            // it is.
            if (getDiagState() == 5) {
                setDiagState(0);
            }
        }

        /**
         * 更新最新的诊断数据到data中
         *
         * @param json json
         */
        @Override
        public void handleSvci(final String json) {
            Logger.info(logTag, "updateVehicleData: json.length="
                    + (json == null ? 0 : json.length()));
            if (dataHandler == null) {
                Logger.debug(logTag, "updateVehicleData: has not need dispath!");
                return;
            }

            // When parsing fails, the previous good data item is queued again. If there is none,
            // lastData is null and addReceiveData logs and ignores it.
            BaseDiagData data = dataParser.parseBaseData(json);
            if (data != null) {
                lastData = data;
                if (updater != null) {
                    updater.addReceiveData(data);
                }
            } else {
                Logger.error(logTag, "updateVehicleData is Fail:" + json);
                if (updater != null) {
                    updater.addReceiveData(lastData);
                }
            }
        }

        @Override
        public void showHistory(String byteData) {
            Logger.info(logTag, "updateVehicleInfo: byteData=" + byteData);
            // HISTORY_TYPE must be a numeric string; otherwise parseInt throws before any listener
            // is told.
            int type = Integer.parseInt(JsonUtils.getInstance().getValue("HISTORY_TYPE", byteData));
            String msg = JsonUtils.getInstance().getValue("HISTORY_INFO", byteData);

            if (diagListener != null) {
                diagListener.onResult(type, msg);
            } else {
                Log.e(logTag, "updateVehicleInfo: history is null!");
            }

            // 发送
            sendDataToStd(VehicleDataType.DATA_CAPTURE_VEHICLE_INFO, String.valueOf(type), msg);
        }

        @Override
        public void exitDiagnose(int errorCode) {
            Log.i(logTag,
                    "notifyExitService: errorCode:" + errorCode);
            finishDiagRun(errorCode);
        }

        @Override
        public void startDiagnose() {
            // The only place diagRunning becomes true. Until this callback arrives, finishDiagRun
            // does nothing.
            serviceBound = true;
            diagRunning = true;
            setDiagState(3);
        }

        @Override
        public void showVoltage(String voltage) {
            // An empty or null voltage is reported as -1. Any other non-numeric text makes
            // parseFloat throw.
            float level = TextUtils.isEmpty(voltage) ? -1 : Float.parseFloat(voltage);

            if (!dataListeners.isEmpty()) {
                Iterator iterator = dataListeners.iterator();
                while (iterator.hasNext()) {
                    ((LevelCallback) iterator.next()).onLevelChanged(level);
                }
            }
        }

        @Override
        public void notifyConnectBt(boolean connected) {
            dataHandler.setHandlerState(connected);
        }

    };


    private boolean keepAlive = true;

    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(logTag, "onServiceConnected: " + name);

            // Once bound, the service is sent what=1 with clientMessenger as replyTo, so that its
            // answers reach the handler below.
            serviceMessenger = new Messenger(service);
            Bundle bundleSend = new Bundle();
            Message msgSend = Message.obtain(null, 1);
            msgSend.replyTo = clientMessenger;
            msgSend.setData(bundleSend);
            sendMessage(msgSend);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(logTag, "onServiceDisconnected: " + name);
            serviceBound = false;
            // Ends any run and rebinds at once with the application context, so the binding comes
            // back on its own.
            finishDiagRun(-2);
            Log.e(logTag, "onServiceDisconnected: 重新启动Vehicle服务");
            bindDiagService(Utils.getApp());
        }
    };

    private final Messenger clientMessenger = new Messenger(
            new Handler(Looper.getMainLooper()) {

                @Override
                public synchronized void handleMessage(Message msg) {

                    Bundle bundle = msg.getData();
                    Log.i(logTag, "handleMessage: " + bundle);
                    if (bundle == null)
                        return;

                    switch (msg.what) {
                        case 1:
                            // The init flag is read but has no effect on any state.
                            boolean isInit = bundle.getBoolean("MSGInitSrv");
                            break;
                        case 2:
                            boolean serviceExit = bundle.getBoolean("SERVICE_EXIT");
                            serviceBound = false;
                            Log.i(logTag,
                                    "handleMessage:" + "ID_EXIT_SERVICE="
                                            + serviceExit);

                            break;
                        // The service sends the backend address here. Connecting to it starts the
                        // path that sets serviceConnected, which connectService waits for.
                        case 3:
                            String host = bundle.getString("HOST");
                            int port = bundle.getInt("PORT");
                            Log.i(logTag, "handleMessage: IP = " + host
                                    + ",PORT = " + port);
                            connectHost(host, port);
                            break;
                    }
                }
            });

    public String getVehicleId() {
        if (diagInfo == null) {
            return null;
        }
        return diagInfo.getVehicleID();
    }

    private void connectHost(String host, int port) {

        // The listener is added before connect so that onConnected cannot arrive before anything
        // is listening.
        VehicleClient.getInstance().addListener(vehicleCallback);
        VehicleClient.getInstance().connect(host, port);
    }

    private void launchDiagnose(DiagLaunchParams launchParams, Emitter emitter) {

        Log.i(logTag, "startDiagnoseService subscribe: " + Thread.currentThread());
        boolean success = false;
        // Launches only if the socket is already up. Otherwise false is emitted, which leads
        // onServiceStateChanged to reset the state.
        if (serviceConnected) {
            success = launchVehicleDiag(launchParams.getLaunchSource(), launchParams.getDataType(), launchParams.getDiagInfo(), launchParams.getExtra(), launchParams.getPreStartParameters());
        } else {
            Log.e(logTag, "startDiagnoseService :failed launch ");
        }

        emitter.onNext(success);
        emitter.onComplete();

    }

    private ObservableSource connectAndLaunch(DiagLaunchParams launchParams, Boolean connected) {
        Log.i(logTag, "connectService-->" + connected);
        // The connected flag is only logged; launchDiagnose checks serviceConnected again itself.
        return Observable.create(emitter -> launchDiagnose(launchParams, emitter));
    }

    private void onServiceStateChanged(Boolean success) {
        Log.i(logTag, "startDiagnoseService :state =  " + success);

        // On failure, listeners see -1 and then 0, because each value differs from the one before.
        // For example, from state 1 they see 1 → -1 → 0.
        if (!success) {
            setDiagState(-1);
            setDiagState(0);

            if (connectDisposable != null && !connectDisposable.isDisposed()) {
                connectDisposable.dispose();

            }
        } else {
            setDiagState(2);
        }
    }

    private Disposable connectDisposable;

    public void startService(final Context context, DiagLaunchParams launchParams) {


        // Any earlier connect/launch chain is dropped first, so only one runs at a time.
        if (connectDisposable != null && !connectDisposable.isDisposed()) {
            connectDisposable.dispose();
        }

        // The connect wait and the launch run on an io thread. Only the state update is moved to
        // the main thread.
        connectDisposable = connectService(context)
                .flatMap(connected -> connectAndLaunch(launchParams, (Boolean) connected))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(success -> onServiceStateChanged((Boolean) success))
                .subscribe();
    }


    private Observable connectService(Context context) {
        return Observable.create(
                new ObservableOnSubscribe() {
                    @Override
                    public void subscribe(ObservableEmitter emitter) {

                        Log.i(logTag, "connectService subscribe: " + Thread.currentThread());

                        // If the socket is not up, the binding is torn down, the code waits 800 ms
                        // and binds again. This gives the service a fresh start.
                        if (!VehicleDiagManager.getInstance().isServiceConnected()) {
                            Log.e(logTag, "connectService: no connect");
                            VehicleDiagManager.getInstance().stopService(context);
                            SystemClock.sleep(800);
                            VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
                        }

                        int maxCount = 5;
                        int count = 0;

                        Log.i(logTag, "connectService: isConnectService=" + serviceConnected);
                        // Polls at most 5 times, 800 ms apart, so the wait is about 4 s after the
                        // rebind. On counts 2 and 4, serviceBound is cleared so that
                        // bindServiceIfNeeded really binds again.
                        while (true) {
                            if (serviceConnected) {
                                break;
                            } else if (count < maxCount) {
                                SystemClock.sleep(800);
                                count++;
                                if (count % 2 == 0) {
                                    serviceBound = false;
                                    VehicleDiagManager.getInstance().bindServiceIfNeeded(context);
                                }
                            } else {
                                break;
                            }
                        }

                        Log.i(logTag, "connectService: end wait isConectService  " + serviceConnected);
                        // Emits whatever the flag is when the loop ends, so a timeout emits false.
                        emitter.onNext(serviceConnected);
                        emitter.onComplete();
                    }
                });
    }

    public VehicleDiagInfo getDiagInfo() {
        return diagInfo;
    }

    /**
     * 通知底层停止诊断
     */
    public void stopDiagnose(Context context) {
        // Sends the DIAGNOSE_EXIT command before unbinding, while the socket may still be open.
        sendCommandToStd(VehicleDataType.DIAGNOSE_EXIT);

        resetDiagPipeline();
        stopService(context);
    }


    /**
     * 保存着最后一次的诊断数据
     */
    private BaseDiagData lastData;
    private ConnectionCallback diagListener;
    private int diagState = 0;

    private boolean vinFindActive = false;

    private void resetDiagPipeline() {

    }

    /**
     * Returns at once unless the startDiagnose callback marked a run. It is synchronized because
     * both the socket and service callbacks reach it.
     */
    private synchronized void finishDiagRun(int errorCode) {
        Log.i(logTag, "finishDiagRunStatus errorCode: =" + errorCode + ",isDiagRunning=" + diagRunning);
        if (!isDiagRunning()) {
            return;
        }

        if (dataHandler != null) {
            // Called before diagInfo is cleared below, so that getVehicleId can still report the
            // vehicle being exited.
            dataHandler.onVehicleExit(getVehicleId(), errorCode);
        }

        if (updater != null) {
            // The updater is stopped and dropped, and the next launch creates a new one, since a
            // single updater cannot be started twice.
            updater.stop();
            updater = null;
        }

        resetDiagPipeline();

        if (diagListener != null) {
            diagListener.onComplete();
        }
        diagInfo = null;
        diagRunning = false;
        lastData = null;
        setDiagState(0);
    }

    public void forceExit(Context context) {
        // Same teardown as stopDiagnose, but it sends FORCE_EXIT instead of DIAGNOSE_EXIT.
        sendCommandToStd(VehicleDataType.FORCE_EXIT);
        resetDiagPipeline();
        stopService(context);
    }

    public void registerDataHandler(int type, DeviceController handler) {
        // Creates the dispatcher lazily on first registration. Later calls add to the same
        // dispatcher.
        if (dataHandler == null) {
            dataHandler = new DiagDispatcher();
        }
        dataHandler.registerHandler(type, handler);
    }

    public synchronized int getDiagState() {
        return this.diagState;
    }

    public int getLaunchSource() {
        return launchSource;
    }

    public Class getServiceClass() {
        return serviceClass;
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    /**
     * 获取诊断服务是否启动的状态
     *
     * @return true表示正在启动中.等待绑定服务中, 或者绑定服务成功
     */
    public boolean isDiagStateActive() {
        int state = getDiagState();
        return isActiveState(state);
    }

    /**
     * States 1, 2, 3 and 5 count as active. 0, -1 and 4 do not.
     */
    public boolean isActiveState(int state) {
        return (state == 1
                || state == 3
                || state == 2
                || state == 5
        );
    }

    public boolean isDiagRunning() {
        return this.diagRunning;
    }

    public boolean isIdle() {
        return diagState == 0;
    }

    public synchronized void setDiagState(final int state) {
        // Repeating the current state sends no notification.
        if (state == this.diagState) {
            return;
        }
        Log.i(logTag, "notifyDiagState: " + state);
        this.diagState = state;

        // Listeners are always called on the main thread, after this method has returned.
        Observable.just(diagState).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer() {

            public void notifyListeners(Integer value) {
                Iterator<ProgressCallback> iterator = (Iterator) stateListeners.iterator();
                if (iterator == null)
                    return;
                while (iterator.hasNext()) {
                    ProgressCallback listener = iterator.next();
                    if (listener == null) {
                        continue;
                    }
                    listener.onProgress(value);
                }
            }

            @Override
            public void accept(Object value) {
                notifyListeners((Integer) value);
            }
        }).subscribe();
    }

    /**
     * 注册实时数据更新事件监听函数
     */
    public void addDataListener(final LevelCallback callback) {
        dataListeners.add(callback);
    }

    public void addStateListener(final ProgressCallback callback) {
        stateListeners.add(callback);

        // The new listener is given the current state right away, on the caller's thread.
        if (callback != null) {
            callback.onProgress(diagState);
        }
    }

    @Override
    public void onReplyReceived(BaseReplyData info) {
        if (info == null) {
            Log.e(logTag, "sendDataToSTD: reply data can not be null!");
            return;
        }
        VehicleDataType type = VehicleDataType.SVCI;
        String json = info.toString();
        String msg = "";
        String area = info.getAreaKey();
        String className = info.getAreaVal();

        // The reply goes out as SVCI data with an empty message. Its area key and value are passed
        // as the extra string arguments.
        VehicleDiagManager.getInstance().sendDataToStd(type, json, msg, area, className);
    }

    public void setDataHandlerState(int handlerType) {
        if (dataHandler != null) {
            dataHandler.removeHandler(handlerType);
        }
    }

    public void bindDiagService(Context context) {
        try {
            Intent intent = new Intent(
                    context,
                    VehicleService.class);
            // Binds every time, unlike bindServiceIfNeeded, and records whether the bind
            // succeeded.
            serviceBound = context.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean bindServiceIfNeeded(Context context) {
        // Skips the bind while serviceBound is true. This is why connectService clears the flag
        // before rebinding.
        if (serviceBound)
            return serviceBound;

        try {
            Intent intent = new Intent(
                    context,
                    VehicleService.class);
            serviceBound = context.bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serviceBound;
    }

    @Override
    public void onDataReceived(BaseDiagData data) {
        // Runs on the updater's worker thread. setDiagState still delivers to listeners on the
        // main thread.
        setDiagState(4);
        if (dataHandler != null && data != null) {
            dataHandler.dispatchData(data);
        }
    }

    private final DiagJsonParser dataParser = new DiagJsonParser();

    /**
     * Double-checked locking on the volatile field creates exactly one instance.
     */
    public static VehicleDiagManager getInstance() {
        // 'dcl'
        if (instance == null) {
            synchronized (VehicleDiagManager.class) {
                if (instance == null) {
                    instance = new VehicleDiagManager();
                }
            }
        }
        return instance;
    }

    /**
     * 通知STD诊断机
     */
    public void sendCommandToStd(VehicleDataType cmd) {
        Logger.verbose(logTag, "sendCMDToSTD: dataType=" + cmd);
        // The request type and 10L are handed to VehicleClient unchanged.
        VehicleClient.getInstance().sendRequest(cmd, 10L);
    }

    public void sendDataToStd(VehicleDataType type, String json, String data, String... strings) {
        Logger.verbose(logTag, "sendDataToSTD: dataType=" + type + ",data=" + json + " ,preStartParameters = " + Arrays.toString(strings));
        VehicleClient.getInstance().sendData(type, json, data, 10L, strings);
    }

    private synchronized void sendMessage(Message msg) {
        if (serviceMessenger != null) {
            try {
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void queueReplyData(BaseReplyData data) {
        // Replies are dropped when no run has created an updater.
        if (updater != null) {
            updater.addReplyData(data);
        }
    }

    public void sendCaptureFlag(boolean startCapture) {
        String json = String.valueOf(startCapture);
        sendDataToStd(VehicleDataType.DATA_CAPTURE, json, "");
    }

    public void sendDiagnosticInfo(String status, String country) {
        String json = status;
        String msg = country;
        sendDataToStd(VehicleDataType.DIAGNOSTIC_INFO, json, msg);
    }

    public void setLaunchSource(int source) {
        launchSource = source;
    }

    public void setDiagListener(ConnectionCallback lister) {
        diagListener = lister;
    }

    public void setServiceReady(boolean ready) {
        serviceConnected = ready;
    }

    public void setKeepAlive(boolean keep) {
        keepAlive = keep;
    }

    public void setServiceClass(Class c) {
        serviceClass = c;
    }

    /**
     * 软件启动诊断服务
     *
     * @param source   启动来源
     * @param dataType 协议标识
     * @param diagInfo diagInfo
     */
    private boolean launchVehicleDiag(int source, final VehicleDataType dataType,
                                      final VehicleDiagInfo diagInfo, final String extra, String... preStartParameters) {
        Log.i(logTag, "launchVehicleDiag: VehicleDiagInfo=" + diagInfo);
        Log.i(logTag, "launchVehicleDiag: extra=" + extra);
        // State 1 is set before any check, so a failed launch still goes through 1 before
        // onServiceStateChanged sets -1 and then 0.
        setDiagState(1);

        try {

            // A null diagInfo skips the launch and returns false.
            if (diagInfo != null) {
                if (updater != null) {
                    updater.stop();
                }
                updater = new DiagDataUpdater(this);
                updater.start2();
                this.diagInfo = diagInfo;
                // Throws if registerDataHandler was never called. The catch then turns this into a
                // false result.
                dataHandler.setHandlerSource(source);
                Log.i(logTag, "launchVehicleDiag: launchSource = " + source);
                String json = JsonUtils.getInstance().toJson(diagInfo);
                Log.i(logTag, "launchVehicleDiag: "+json);
                this.sendDataToStd(dataType, json, extra, preStartParameters);
                Logger.debug("TPMSlaunchTIME", "launch end   time = " + System.currentTimeMillis());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void unbindServiceSafely(Context context) {
        try {
            context.unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                context.stopService(new Intent(context, VehicleService.class));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            // serviceBound is cleared whatever the outcome. Unlike stopService, this does not end
            // the diagnose run.
            serviceBound = false;
        }
    }

    public void stopService(Context context) {
        // Does nothing when not bound, so paths that have already cleared serviceBound also skip
        // finishDiagRun here.
        if (!serviceBound)
            return;

        try {
            context.unbindService(serviceConnection);
            context.stopService(new Intent(context, VehicleService.class));
        } catch (Exception e) {
            try {
                context.stopService(new Intent(context, VehicleService.class));
            } catch (Exception ex) {
            }
        } finally {
            serviceBound = false;
            // Always runs after a bound stop, so an active run ends with error code -2.
            finishDiagRun(-2);
        }
    }

    public void removeDataListener(final LevelCallback callback) {
        dataListeners.remove(callback);
    }

    public void removeStateListener(final ProgressCallback listener) {
        stateListeners.remove(listener);
    }
}
