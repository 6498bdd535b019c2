/*
 * Drives a vehicle diagnosis launch through RxJava chains from one of three entry points: a saved
 * history record, a pre-resolved extra record, or a VIN lookup. Every successful path reaches
 * scheduleResolve. On the io scheduler it resolves the software record, links its library and
 * checks versions, then either waits for the external VCI and hands off to ConnectTask, or
 * launches directly. The public fields are shared state read later by ConnectTask and the lambdas,
 * so a start method sets them before its chain runs. Each start chain ends with the completion
 * action, which clears running and reports error code 5.
 */
package app.diag.launch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.raldarex.foxscan.phone.FXPhoneApp;
import com.raldarex.app.constans.HistoryCategory;
import com.raldarex.app.diag.SingleVehicleWrapper;
import com.raldarex.app.diag.vin.VINScanResult;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.bean.ImmobilizerSoftInfo;
import com.raldarex.db.bean.NamesText;
import com.raldarex.db.bean.VINCode;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.ImmobilizerSoftInfoTable;
import com.raldarex.db.table.VINCodeTable;
import com.raldarex.db.table.VehicleInfoView;
import com.raldarex.db.table.VehicleSoftInfoTable;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.VCIServiceManager;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import app.device.vci.NoDeviceObserver;
import product.config.ProductConfig2;
import app.util.text.VersionUtils;
import ui.ToastHelper;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Consumer;

public class DiagnoseStarter {
    /**
     * Set by startFromHistory and read by the history branches of resolveVehicle, startDiagnose
     * and ConnectTask.
     */
    public VehicleHistory history;
    public Context context;

    /**
     * serialNumber and softLanguage filter every VehicleSoftInfo and vehicle-info lookup; vin is
     * passed to listeners and launch info.
     */
    public String vin, serialNumber, softLanguage;

    /**
     * Defaults to VIN_DIAGNOSE. startFromHistory and startFromExtra overwrite it; startFromVin
     * keeps the previous value.
     */
    public int category = HistoryCategory.VIN_DIAGNOSE.getValue();

    /**
     * Subscription of the latest chain; stopDiagnose disposes it and isRunning checks it.
     */
    public Disposable disposable;

    public DiagStateListener diagListener;

    public ErrorListener errorListener;
    /**
     * Only used when a VIN matches several vehicles.
     */
    public VehiclesListener findListener;

    /**
     * When true, resolveVehicle skips the VCI wait and launches directly. This class only ever
     * resets it, in stopDiagnose.
     */
    public boolean paused = false;

    public boolean running = false;
    public String vehicleId;
    /**
     * Passed unchanged into every VehicleSoftLaunchInfo.
     */
    public final int diagMode;

    public void setDiagListener(DiagStateListener diagListener) {
        this.diagListener = diagListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public DiagnoseStarter(Context cxt, int mode) {
        context = cxt;
        diagMode = mode;
    }

    /**
     * Runs from every start chain's doFinally, so code 5 reaches the listener on completion, on
     * error and on disposal alike.
     */
    public synchronized void abortDiagnose() {
        running = false;
        if(errorListener != null){
            errorListener.onError(5,"");
        }
    }

    public synchronized void stopDiagnose() {
        running = false;
        // Disposing triggers doFinally, so abortDiagnose and its code 5 also follow a stop. paused
        // is cleared only when a live chain is disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            paused = false;
        }
    }

    public boolean isRunning() {
        // True while the flag is set or the latest subscription is still live.
        boolean result = running || (disposable != null && !disposable.isDisposed());
        new StringBuilder().append("isRunning: ").append(result);
        return result;
    }

    public void setFindListener(VehiclesListener findListener) {
        this.findListener = findListener;
    }

    public synchronized void startFromHistory(final VehicleHistory vehicleHistory, final String serialNo) {
        new StringBuilder().append("onStartVehicleDiagnose: vehicleHistory = ").append(vehicleHistory);
        running = true;
        // A null record throws IllegalArgumentException after running has already been set to
        // true.
        if (vehicleHistory == null) {
            throw new IllegalArgumentException("VehicleHistory can't be null!");
        }
        this.category = vehicleHistory.getFunctionCategory();

        this.history = vehicleHistory;

        vin = vehicleHistory.getVinCode();
        softLanguage = LocaleUtils.toLocaleCode(vehicleHistory.getVehicleLanguage());
        serialNumber = serialNo;
        vehicleId = vehicleHistory.getVehicleId();

        new StringBuilder().append("onStartVehicleDiagnose: mVehicleId = ").append(vehicleId);
        // Resolution runs on io inside scheduleResolve; the results are observed on the main
        // thread.
        disposable = scheduleResolve(vehicleId, true)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(createCompletionAction())
                .subscribe();
    }

    public synchronized void startFromExtra(final String VIN, VehicleInfoExtra info, String vehicleId, int category) {
        running = true;
        this.category = category;
        // Null info skips resolution and reports code 4 for the given id. vin and the language
        // fields are left as they were.
        if (info == null) {
            disposable = notifyMissingSoftFile(vehicleId)
                    .doFinally(createCompletionAction())
                    .subscribe();
            return;
        }

        vin = VIN;
        softLanguage = info.getSoftLanguage();
        serialNumber = info.getSerialNumber();

        // Uses info's vehicle id; the vehicleId argument only feeds the missing-file message.
        this.vehicleId = info.getVehicleId();
        disposable = scheduleResolve(this.vehicleId, false)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doFinally(createCompletionAction())
                .subscribe();
    }

    public void startFromVin(String vin, String language, String serialNo) {
        running = true;
        this.vin = vin;
        this.softLanguage = language;
        this.serialNumber = serialNo;
        // Queries the VIN table on io. createVinMapper then turns the match list into a
        // resolution, a multi-vehicle notice or an error.
        disposable = findVehicleByVin(vin)
                .flatMap(createVinMapper())
                .subscribeOn(Schedulers.io())
                .doFinally(createCompletionAction())
                .subscribe();
    }

    /**
     * Reads Names.txt from the software's file directory; a missing file returns null, which
     * resolveVehicle reports as code 1. If the file names a link id, the library path and id are
     * set from that linked record, or cleared when the record is absent. With no link id the input
     * comes back untouched. The input object is modified in place.
     */
    public VehicleSoftInfo linkSoftLibrary(VehicleSoftInfo softInfo, String serialNum, String language) {
        VehicleSoftInfo result = softInfo;
        String filePathEx = softInfo.getFilePath();
        String namePath = filePathEx + "/Names.txt";

        NamesText name = NamesText.instance(namePath);
        if (name == null) {
            result = null;

        } else {
            String id = name.getLinkVehicleId();
            if (!TextUtils.isEmpty(id)) {
                VehicleSoftInfo libsoft = VehicleSoftInfoTable.getInstance(context)
                        .queryVehicleSoftInfo(id, serialNum, language, softInfo.getVehicleVersion());

                if (libsoft != null) {
                    result.setLibPath(libsoft.getFilePath());
                    result.setLibId(id);

                } else {
                    result.setLibPath(null);
                    result.setLibId(null);
                }
            }
        }
        return result;
    }

    private void queryVinDatabase(String vin, ObservableEmitter emitter) {
        new StringBuilder().append("onFindVehicleFromVIN subscribe: ").append(Thread.currentThread());
        List<VINCode> list = VINCodeTable.getInstance(context).findVehicleListByVIN(vin);
        // A null query result becomes an empty list, so onVinResults sees size 0 and reports code
        // 0.
        emitter.onNext(list == null ? Collections.emptyList() : list);
        emitter.onComplete();
    }

    public final Observable findVehicleByVin(final String VIN) {
        return Observable.create(emitter -> queryVinDatabase(VIN, emitter));
    }

    public final Function createVinMapper() {
        return vinList -> {
            return onVinResults((List)vinList);
        };
    }

    /**
     * With exactly one match, its vehicle id replaces the field, and the preset check chooses
     * between resolution and code 4. With two or more matches, the list is merged with the vehicle
     * info view and handed to findListener. With none, code 0 is reported.
     */
    private ObservableSource onVinResults(List vinList) {
        new StringBuilder().append("findVINResultList apply: ").append(Thread.currentThread());
        if (vinList.size() > 0) {
            new StringBuilder().append("findVINResultList: ").append(vinList);
            if (vinList.size() == 1) {
                VINCode vinCode = (VINCode) vinList.get(0);
                if (vinCode != null) {
                    vehicleId = vinCode.getVehicleId();
                }

                // The array lets the callbacks write the result. It starts true, so it stays true
                // if neither callback runs.
                boolean[] exist = new boolean[]{true};

                SingleVehicleWrapper.INSTANCE
                        .runIfPresetVehicle(vehicleId, () -> setFlagTrue(exist),
                                () -> setFlagFalse(exist));
                if (exist[0]) {
                    return scheduleResolve(vehicleId, false);
                } else {
                    return notifyFailedVin(4, vehicleId);
                }
            } else {
                // The ids line up with vinList by index; null entries leave null slots.
                String[] vehicleIds = extractVehicleIds(vinList);
                List vehicleInfos = mergeVehicleInfos(
                        VehicleInfoView.getInstance(context)
                                .queryVehicleListByVehicleId(context, serialNumber, softLanguage, vehicleIds),
                        vinList
                );

                new StringBuilder().append("onTaskDoing: ").append(vehicleInfos);
                return notifyMultiVehicles(vehicleInfos);
            }
        }
        return notifyVehicleError(0);
    }

    public static Unit setFlagTrue(boolean[] args) {
        args[0] = true;
        return null;
    }

    public static Unit setFlagFalse(boolean[] args) {
        args[0] = false;
        return null;
    }

    public final String[] extractVehicleIds(List vinList) {
        if (vinList != null && vinList.size() > 0) {
            int size = vinList.size();
            String[] vehicleIds = new String[size];
            for (int i = 0; i < size; i++) {
                if (vinList.get(i) != null) {
                    vehicleIds[i] = ((VINCode) vinList.get(i)).getVehicleId();
                }
            }

            return vehicleIds;
        }
        return null;
    }

    /**
     * Keeps vinList order, skipping null entries and blank ids. Each result pairs a VIN record
     * with the first info of the same id, or a null extra when none matches. For example, ids [A,
     * "", B] with info only for B give [(A, null), (B, infoB)].
     */
    public final List mergeVehicleInfos(List vehicleInfos, List vinList) {
        if (vinList != null && vinList.size() > 0) {
            List results = new ArrayList();
            for (Object vinObj : vinList) {
                VINCode vinCode = (VINCode) vinObj;
                if (vinCode == null) {
                    continue;
                }
                String vehicleId = vinCode.getVehicleId();
                if (TextUtils.isEmpty(vehicleId)) {
                    continue;
                }
                VehicleInfoExtra extra = null;
                for (Object infoObj : vehicleInfos) {
                    VehicleInfoExtra info = (VehicleInfoExtra) infoObj;
                    if (info != null && vehicleId.equals(info.getVehicleId())) {
                        extra = info;
                        break;
                    }
                }
                results.add(new VINScanResult(vinCode, extra));
            }
            return results;
        }
        return null;
    }

    public final Observable notifyMultiVehicles(List vehicles) {
        // Emits the list once on the main thread, calling findListener with the current vin first.
        return Observable.just(vehicles).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<List>() {
                    @Override
                    public void accept(List vehicles) {
                        new StringBuilder().append("onFindMultiVehicle-accept: ").append(Thread.currentThread());
                        if (findListener != null) {
                            findListener.onVehiclesFound(vin, vehicles);
                        } else {
                            Log.e("DiagnoseStarter", "doOnFindVehicleList: listener is null!");
                        }
                    }
                });
    }

    /**
     * Emits nothing; the reporting runs in doFinally once the empty source completes. A listener
     * returning true suppresses the toast. Code 0 shows the VIN-not-found message, code 1 the
     * soft-file error, and any other code shows nothing.
     */
    public final Observable notifyVehicleError(final int code) {
        return Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        System.out.println("DiagnoseStarter onNotifyError1: doOnComplete  code = " + code);
                        if (errorListener != null) {
                            if (errorListener.onError(code, "")) {
                                return;
                            }
                        }
                        if (code == 0) {
                            ToastHelper.showShortResource(context, R.string.can_not_find_vehicle_by_vin);

                        } else if (code == 1) {
                            ToastHelper.showShortResource(context, R.string.vehicle_soft_file_error);
                        }
                    }
                });
    }

    /**
     * Same reporting as notifyVehicleError, but it passes the vehicle id to the listener.
     * onVinResults calls it with code 4, which matches neither toast branch, so only the listener
     * reacts.
     */
    public final Observable notifyFailedVin(final int code, final String vehicleId) {
        return Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        System.out.println("DiagnoseStarter onNotifyError2: doOnComplete  code = " + code);
                        if (errorListener != null) {
                            if (errorListener.onError(code, vehicleId)) {
                                return;
                            }
                        }
                        if (code == 0) {
                            ToastHelper.showShortResource(context, R.string.can_not_find_vehicle_by_vin);

                        } else if (code == 1) {
                            ToastHelper.showShortResource(context, R.string.vehicle_soft_file_error);
                        }
                    }
                });
    }

    /**
     * Always reports code 4. Without a listener that consumes it, a message naming the vehicle id
     * is shown.
     */
    public final Observable notifyMissingSoftFile(final String vehicleId) {
        return Observable.empty()
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        if (errorListener != null) {
                            if (errorListener.onError(4, vehicleId)) {
                                return;
                            }
                        }
                        String msg = context.getString(R.string.vehicle_soft_file_no_download, vehicleId);
                        ToastHelper.showShortMessage(context, msg);
                    }
                });
    }

    public final Action createCompletionAction() {
        return () -> abortFromCallback();
    }

    private void abortFromCallback() {
        abortDiagnose();
    }

    private ObservableSource createConnectTask(final boolean fromHistory,
                                                 final VehicleSoftInfo softInfo,
                                                 Integer isConnected) {
        // Only VCI status 1 starts ConnectTask's check; any other status completes empty.
        return isConnected == 1 ? (new ConnectTask(this, context, fromHistory, softInfo).createCheck()) : Observable
                .empty();
    }

    /**
     * Every VCI status is reported before the connect step, and only 2 counts as success, so
     * status 1 reports false and then starts the connect check.
     */
    private void notifyDiagResult(Integer code) {
        if (diagListener != null) {
            diagListener.onFinished(code == 2);
        }
    }

    public final Observable scheduleResolve(final String vehicleId, final boolean fromHistory) {
        // Seeds with 0 only to move the work onto the io scheduler; resolveVehicle ignores the
        // value.
        return Observable.just(0)
                .observeOn(Schedulers.io())
                .flatMap(
                        value -> resolveVehicle(vehicleId, fromHistory, (Integer)value)
                );
    }

    private ObservableSource resolveVehicle(String vehicleId, boolean fromHistory, Integer trigger) {
        String name = "";
        new StringBuilder().append("onStartVehicleDiagnose: ").append(Thread.currentThread());
        // An empty vehicle id is reported as code 0.
        if (TextUtils.isEmpty(vehicleId)) {
            return notifyVehicleError(0);

        } else {
            String libraryId;
            // For a history launch whose special name is set and is not "TPMSPROGRAM", that name
            // becomes the software id to load. An immobilizer record found for it redirects to its
            // linked vehicle id. When that id differs from the history's vehicle id, the original
            // vehicle's display name is kept for the launch.
            if (fromHistory && history != null) {
                libraryId = history.getSpecialName();
                if (!TextUtils.isEmpty(libraryId) && !"TPMSPROGRAM".equals(libraryId)) {
                    List infoList = ImmobilizerSoftInfoTable.getInstance(FXPhoneApp.getContext())
                            .queryListById(libraryId, serialNumber, softLanguage, this.vehicleId);
                    if (!CollectionUtils.isEmpty(infoList)) {
                        libraryId = ((ImmobilizerSoftInfo)infoList.get(0)).getLinkedVehicleId();
                    }

                    if (!libraryId.equals(vehicleId)) {
                        VehicleSoftInfo lib = VehicleSoftInfoTable.getInstance(context)
                                .queryVehicleSoftInfo(vehicleId, serialNumber, softLanguage);
                        if (lib != null) {
                            name = lib.getVehiclesName();
                        }
                    }

                    vehicleId = libraryId;
                }
            }

            new StringBuilder().append("onStartVehicleDiagnose: localVehicleId = ").append(vehicleId);
            VehicleSoftInfo softInfo = VehicleSoftInfoTable.getInstance(context)
                    .queryVehicleSoftInfo(vehicleId, serialNumber, softLanguage);
            if (softInfo == null) {
                return notifyMissingSoftFile(vehicleId);

            } else {
                new StringBuilder().append("onStartVehicleDiagnose: db = ").append(softInfo);
                // The clone keeps the field vehicleId as its id, while lib id records the id
                // actually loaded. History vehicle "A" with special name "S" therefore loads
                // software "S" but still reports vehicle "A".
                VehicleSoftInfo cloned = VehicleSoftInfo.clone(softInfo);
                cloned.setVehicleId(this.vehicleId);
                cloned.setLibId(vehicleId);
                new StringBuilder().append("onStartVehicleDiagnose: mVehicleId 444444444 = ").append(
                        this.vehicleId);
                VehicleSoftInfo softInfo2 = linkSoftLibrary(cloned, serialNumber, softLanguage);
                if (softInfo2 == null) {
                    return notifyVehicleError(1);

                } else {
                    if (!TextUtils.isEmpty(name)) {
                        softInfo2.setVehiclesName(name);
                    }

                    new StringBuilder().append("onStartVehicleDiagnose: softInfo = ").append(softInfo2);
                    // History launches need both versions present and reject a negative
                    // compareVersions result of installed against recorded; either failure reports
                    // code 1.
                    if (fromHistory) {
                        libraryId = softInfo2.getVehicleVersion();
                        String dataId = history.getVehicleVersion();
                        if (TextUtils.isEmpty(libraryId) || TextUtils.isEmpty(dataId)) {
                            return notifyVehicleError(1);
                        }

                        if (VersionUtils.compareVersions(libraryId, dataId) < 0) {
                            return notifyVehicleError(1);
                        }
                    }

                    // Without a built-in VCI and while not paused, the chain waits for the
                    // external VCI to open and continues in ConnectTask. Otherwise it launches
                    // immediately.
                    if (!ProductConfig2.getInstance().isBuiltInVci() && !paused) {
                        return VCIServiceManager.getInstance()
                             .observeVCIOpenWith(new NoDeviceObserver(context))
                             .doOnNext((x) -> notifyDiagResult((Integer) x))
                             .flatMap((x) -> createConnectTask(fromHistory, softInfo2, (Integer) x));

                    } else {
                        return Observable.create((emitter) -> startDiagnose(fromHistory, softInfo2, emitter));
                    }
                }
            }
        }
    }

    /**
     * Same launch steps as ConnectTask.onReady for the direct path. It then completes the emitter
     * so the chain's doFinally runs.
     */
    private void startDiagnose(boolean fromHistory, VehicleSoftInfo softInfo, ObservableEmitter emitter) {
        VehicleSoftLaunchInfo launchInfo;
        if (fromHistory) {
            launchInfo = new VehicleSoftLaunchInfo(this.diagMode, softInfo, this.history,
                    this.history.getFunctionCategory());

        } else {
            launchInfo = new VehicleSoftLaunchInfo(this.diagMode, softInfo, this.vin,
                    TextUtils.isEmpty(this.vin) ? HistoryCategory.DIAGNOSE.getValue() : this.category);
        }

        new StringBuilder().append("onStartVehicleDiagnose: vehicleSoftLaunchInfo = ").append(launchInfo);
        VehicleSoftLaunchManager.getInstance(this.context).launchVehicleByInfo(this.context, launchInfo);
        if (HistoryCategory.VIN_ENERGY.getValue() == this.category) {
            (VehicleDiagManager.getInstance()).setLaunchSource(8194);
        }

        VehicleHistory vehicleHistory = launchInfo.getVehicleHistory();
        if (vehicleHistory != null && TextUtils.equals(vehicleHistory.getSpecialName(), "VEHICLEEV")) {
            (VehicleDiagManager.getInstance()).setLaunchSource(8194);
        }

        new StringBuilder().append("doOnConnected: ").append(disposable.isDisposed());
        emitter.onComplete();
    }

    public interface VehiclesListener {
        /**
         * Receives the VIN and the merged VINScanResult list when a VIN matches several vehicles.
         */
        void onVehiclesFound(String vin, List results);
    }

    public interface ErrorListener {
        /**
         * Returning true suppresses the default toast; the codes sent here are 0, 1, 4 and 5.
         */
        boolean onError(int code, String vehicleId);
    }

    public interface DiagStateListener {
        /**
         * ConnectTask calls onConnectState(true) when unbound; onFinished receives each VCI
         * status, with true only for status 2.
         */
        void onConnectState(boolean state);

        void onFinished(boolean success);
    }
}
