/*
 * Coordinates the phone UI with the vehicle diagnose service. The launch functions build a
 * VehicleSoftLaunchInfo, register mDiagnoseViewHandler and mStatusCallback with
 * VehicleDiagManager, and start the software through launchVehicle. The service then calls the
 * handler: openChannel shows a dialog or opens a screen inside DiagnoseActivity's fragment and
 * hands the view back. connectTo handles the exit of a diagnose app and usually relaunches EOBDAPP
 * for auto scan. State is kept in fields of this singleton and shared by the service's threads and
 * the main thread, so flags that cross threads are AtomicBooleans.
 */
package com.raldarex.foxscan.phone.util

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.app.constans.HistoryCategory
import com.raldarex.app.diag.DiagUIEnum
import com.raldarex.app.diag.launch.LaunchSource
import com.raldarex.app.diag.report.ReportSession
import com.raldarex.businesslib.showToast
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.bean.NamesText
import com.raldarex.db.bean.VehicleHistory
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.ImmobilizerSoftInfoTable
import com.raldarex.db.table.VehicleHistoryTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.diag.VehicleDiagManager
import com.raldarex.diag.datas.OBDFunAppDiagData
import com.raldarex.diag.datas.replays.ButtonReplyData
import com.raldarex.diag.presenters.OBDFunAppPresenter
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.foxscan.phone.activity.DiagnoseActivity
import com.raldarex.foxscan.phone.activity.DownloadActivity
import com.raldarex.foxscan.phone.activity.MainActivity
import com.raldarex.foxscan.phone.activity.OBDConnectActivity
import com.raldarex.foxscan.phone.fragment.DiagnoseFragment
import com.raldarex.vehicle.service.VehicleDataType
import com.jeremyliao.liveeventbus.LiveEventBus

import app.callback2.DeviceController
import app.callback2.ProgressCallback
import app.diag.launch.VehicleSoftLaunchInfo
import app.diag.launch.VehicleSoftLaunchManager
import app.dialog.MessageDialog
import app.storage.KvStore
import com.raldarex.app.diag.dialogs.BaseDialogFragment
import com.raldarex.common.utils.SerialNumberUtil
import json.JsonUtils
import mvp.BaseView
import mvp.DiagPresenter
import app.util.text.VersionUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

object DiagnoseUIControl {

    /**
     * Written by the runnable that openChannel posts to the main thread, and read by the calling
     * thread once waitingView is cleared.
     */
    private var currentView: BaseView? = null

    /**
     * Set by setObserver and cleared in connectTo. The reply and query functions below act only
     * while it holds an OBDFunAppPresenter.
     */
    var presenter: DiagPresenter? = null
        private set

    /**
     * Dialog shown by openChannel. The next openChannel or connectTo dismisses it once it has a
     * fragment manager.
     */
    private var dialogView: BaseDialogFragment<*>? = null

    /**
     * Counts relaunches after status -1. It is only ever incremented, and values 0 to 3 allow
     * another try, so a fifth failure gives up.
     */
    private var retryCount = 0

    private var withHistory = false

    /**
     * Receives every status from the diagnose service before onDiagStatusChanged handles it.
     */
    var statusListener: ((Int) -> Unit)? = null

    /**
     * Last info built by launchDiagnose or launchEOBDApp. launchVehicle and its retries in
     * onDiagStatusChanged always relaunch this same info.
     */
    private var launchInfo: VehicleSoftLaunchInfo? = null

    /**
     * A non-null host means the fragment is attached to DiagnoseActivity. openChannel replaces it
     * with a fresh instance when it finishes that activity for OBDFunc.
     */
    var diagnoseFragment: DiagnoseFragment = DiagnoseFragment()

    // Set while the main thread is creating the requested view
    private val waitingView = AtomicBoolean(false)

    // Set after an EOBDAPP exit until the quit event is posted or cancelled
    private val pendingQuit = AtomicBoolean(false)

    // Set when the diagnose app exited with code -21 and is restarted for auto scan
    private val isAutoScanRestart = AtomicBoolean(false)

    /**
     * Main-thread scope for delayed navigation and the detection watcher.
     */
    private val mainScope = CoroutineScope(Dispatchers.Main)

    /**
     * Allows only one detection watcher at a time. It is set in setDeviceId and cleared when the
     * vehicle info screen opens, when the input is unusable, or when the watcher times out.
     */
    private val isDetecting = AtomicBoolean(false)

    /**
     * Callbacks from the diagnose service. openChannel busy-waits on work it posts to the main
     * thread, so it must not be called on the main thread, or it would never return.
     */
    private val mDiagnoseViewHandler: DeviceController = object : DeviceController {

        override fun setObserver(presenter: DiagPresenter?) {
            // The OBD function presenter also posts an event so fault-detection data is refreshed.
            DiagnoseUIControl.presenter = presenter
            if (presenter is OBDFunAppPresenter) {
                LiveEventBus.get<Boolean>("LIVEEVENTBUS_UPDATE_FAULT_DETECTION_DATA").post(true)
            }
        }

        // The name is ignored. After 300 ms it always opens the download screen for the fixed
        // AUTOVIN_I200 package.
        override fun setHost(name: String) {
            mainScope.launch {
                delay(300)
                ARouter.getInstance().build("/phoneapp/DownloadActivity")
                    .withString("VehicleID", "AUTOVIN_I200")
                    .withString("VehicleName", "VIN")
                    .navigation()
            }
        }

        override fun start() {
            diagnoseFragment.viewListener.start()
        }

        override fun openChannel(name: String): BaseView? {
            if (isAutoScanRestart.get() && (name == "CTAutoScan" || name == "VehicleInfoParse")) {
                // Clearing the flag once the restarted app opens one of these screens lets OBDFunc
                // and connectTo finish DiagnoseActivity and forward exits again.
                isAutoScanRestart.set(false)
            }
            if (name == "OBDVehicleInfo") {
                // The vehicle info screen has appeared, so the watcher in createDetectTask stops
                // without sending feedback.
                isDetecting.set(false)
            }
            // A dialog is dismissed once it has a fragment manager, even while its show is still
            // pending. A dialog that has none stays referenced.
            if (dialogView != null) {
                if (dialogView?.fragmentManager != null) {
                    dialogView?.dismissAllowingStateLoss()
                    dialogView = null
                }
            }
            // Dialog screens are shown directly only while no DiagnoseActivity hosts the fragment.
            // Otherwise even dialog screens go through the fragment.
            if (diagnoseFragment.host == null) {
                val uiEnum = DiagUIEnum.parse(name)
                if (uiEnum != null && uiEnum.isDialog) {
                    val view = uiEnum.newInstanceView()
                    if (view is BaseDialogFragment<*>) {
                        dialogView = view
                        var activity = ActivityUtils.getTopActivity()
                        // Dialogs are not shown above the download screen, use the main screen instead
                        if (activity is DownloadActivity) {
                            val list = ActivityUtils.getActivityList()
                            val mainActivity = list.firstOrNull { it is MainActivity }
                            if (mainActivity != null) {
                                activity = mainActivity
                            }
                        }
                        // If the chosen activity is not an AppCompatActivity, the dialog stays
                        // referenced but unshown, and the code falls through to the activity path.
                        if (activity is AppCompatActivity) {
                            dialogView?.show(activity.supportFragmentManager, uiEnum.viewClass().name)
                            return view
                        }
                    }
                }
            }
            // Every screen except OBDFunc needs DiagnoseActivity. It is started only after the app
            // is in the foreground (checked every 100 ms on IO), and this thread sleeps in 10 ms
            // steps until the fragment is attached, with no time limit.
            if (name != "OBDFunc") {
                if (diagnoseFragment.host == null) {
                    mainScope.launch {
                        withContext(Dispatchers.IO) {
                            while (!AppUtils.isAppForeground()) {
                                delay(100)
                            }
                        }
                        ActivityUtils.startActivity(Intent(ActivityUtils.getTopActivity(), DiagnoseActivity::class.java))
                    }
                }
                while (diagnoseFragment.host == null) {
                    SystemClock.sleep(10)
                }
            } else {
                val activity = ActivityUtils.getTopActivity()
                // compareAndSet(false, false) only tests that no auto-scan restart is pending.
                // OBDFunc is shown outside DiagnoseActivity, so that activity is finished and the
                // next diagnose screen gets a fresh fragment.
                if (activity is DiagnoseActivity && isAutoScanRestart.compareAndSet(false, false)) {
                    activity.finish()
                    diagnoseFragment = DiagnoseFragment()
                }
            }
            // The flag is set before posting, so the empty spin loop below cannot pass before the
            // main thread has created the view.
            waitingView.set(true)
            ThreadUtils.getMainHandler().post {
                // With no host (the OBD menu, after its DiagnoseActivity is finished) no view is
                // opened, and none is returned: the previous screen's view stays with that screen.
                currentView = null
                if (diagnoseFragment.host != null) {
                    currentView = diagnoseFragment.viewListener.openChannel(name)
                }
                waitingView.set(false)
            }
            while (waitingView.get()) {
            }
            if (name == "OBDVehicleInfo") {
                // Once vehicle info is on screen, the OBD connection screen is no longer needed.
                ActivityUtils.finishActivity(OBDConnectActivity::class.java)
            }
            return currentView
        }

        override fun setEnabled(busy: Boolean) {
            diagnoseFragment.viewListener.setEnabled(busy)
        }

        override fun setDeviceId(json: String) {
            // A device id that arrives while a detection is running is ignored.
            if (isDetecting.compareAndSet(false, true)) {
                createDetectTask(json)
            }
        }

        override fun stop() {
            diagnoseFragment.viewListener.stop()
        }

        // Called when a diagnose app exits. Code 0 forwards the exit and relaunches EOBDAPP with
        // flag "0". Code -21 marks an auto-scan restart: nothing is forwarded, DiagnoseActivity is
        // kept, and the relaunch passes "1". Any other code also shows an error dialog 500 ms
        // after the main-thread post.
        override fun connectTo(name: String, code: Int) {
            ReportSession.getInstance().reset()
            if (dialogView != null) {
                if (dialogView?.fragmentManager != null) {
                    dialogView?.dismissAllowingStateLoss()
                    dialogView = null
                }
            }
            // Detached so statuses from the exiting app do not trigger retries. The launch
            // functions attach it again.
            VehicleDiagManager.getInstance().removeStateListener(mStatusCallback)
            var showError = false
            if (code != 0) {
                if (code != -21) {
                    showError = true
                } else {
                    isAutoScanRestart.set(true)
                }
                VehicleDiagManager.getInstance().setDiagState(0)
            }
            if (isAutoScanRestart.compareAndSet(false, false)) {
                // Skipped during an auto-scan restart, so the fragment keeps its current screen.
                diagnoseFragment.viewListener.connectTo(name, code)
            }
            val handler = ThreadUtils.getMainHandler()
            handler.post {
                val activity = ActivityUtils.getTopActivity()
                if (activity is DiagnoseActivity && isAutoScanRestart.compareAndSet(false, false)) {
                    activity.finish()
                }
                if (showError) {
                    ThreadUtils.getMainHandler().postDelayed({
                        val topActivity = ActivityUtils.getTopActivity()
                        if (topActivity is FragmentActivity) {
                            MessageDialog().setMessageRes(R.string.error_diag_service_exception_exit)
                                .showSafely(topActivity.supportFragmentManager)
                            VehicleDiagManager.getInstance().setDiagState(0)
                        }
                    }, 500)
                }
            }
            // The reply functions do nothing until the next session calls setObserver.
            presenter = null
            if (name == "EOBDAPP") {
                // After an EOBDAPP exit, the quit event is posted after 3 s only if pendingQuit is
                // still set. launchVehicle or delayResetPendingQuit can clear it in that window
                // and so cancel the quit.
                ThreadUtils.getCachedPool().execute {
                    pendingQuit.set(true)
                    SystemClock.sleep(3000)
                    if (pendingQuit.compareAndSet(true, false)) {
                        LiveEventBus.get<Boolean>("LIVEEVENTBUS_EOBDAPP_VEHICLE_QUIT").post(true)
                    }
                }
            } else {
                // Any other app's exit returns to EOBDAPP auto scan one second later.
                handler.postDelayed({
                    launchEOBDApp(
                        true, "ENTERTYPE", "1", "OBDAutoScan",
                        if (!isAutoScanRestart.get()) "0" else "1"
                    )
                }, 1000)
            }
        }
    }

    private val mStatusCallback: ProgressCallback = object : ProgressCallback {
        override fun onProgress(status: Int) {
            onDiagStatusChanged(status)
        }
    }

    /**
     * Statuses 1 to 3 go only to statusListener. Status 4 marks the service ready. Status -1
     * relaunches or gives up. Any other status is ignored.
     */
    private fun onDiagStatusChanged(status: Int) {
        statusListener?.invoke(status)
        if (status != 1 && status != 2 && status != 3) {
            if (status != 4) {
                if (status == -1) {
                    if (retryCount <= 3) {
                        retryCount++
                        launchVehicle()
                    } else {
                        try {
                            // Once retries are used up, the service is stopped and the launch
                            // source is switched to TPMS. An exception from either call is
                            // printed, and the quit event is still posted.
                            VehicleDiagManager.getInstance().stopService(FXPhoneApp.getApplication())
                            VehicleDiagManager.getInstance().setLaunchSource(LaunchSource.TPMS.value)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        LiveEventBus.get<Boolean>("LIVEEVENTBUS_EOBDAPP_VEHICLE_QUIT").post(true)
                    }
                }
            } else {
                VehicleDiagManager.getInstance().setServiceReady(true)
            }
        }
    }

    fun resetDownloadAutoVINI200State() {
        // The 300 ms delay matches the one in setHost before the download screen opens.
        mainScope.launch {
            delay(300)
            VehicleDiagManager.getInstance().sendDataToStd(VehicleDataType.DOWNLOAD_AUTO_VIN_I200, "true", null)
        }
    }

    fun delayResetPendingQuit() {
        // Clears the pending quit on a pool thread after 3 s. If the EOBDAPP exit thread checks
        // the flag after this, no quit event is posted.
        ThreadUtils.getCachedPool().execute {
            SystemClock.sleep(3000)
            pendingQuit.set(false)
        }
    }

    fun replyOBDFuncButtonFFF0() {
        // These replies need an OBD function presenter with diagData set. The !! casts throw if
        // diagData is null.
        val current = presenter ?: return
        if (current !is OBDFunAppPresenter) {
            return
        }
        val uiVisualId = (current.diagData!! as OBDFunAppDiagData).uiVisualId
        // 2147483632 is 0x7FFFFFF0, the button code the function name refers to.
        ButtonReplyData.replayButton(
            "OBDFunc", uiVisualId,
            (current.diagData!! as OBDFunAppDiagData).uiSubVisualId, 2147483632
        )
    }

    fun replyOBDFuncEmptyList() {
        val current = presenter ?: return
        if (current !is OBDFunAppPresenter) {
            return
        }
        // Replies with an empty selection and false for the current OBD function screen.
        current.buttonClickReply(ArrayList<Any>(), false)
    }

    fun replyOBDFuncButtonFFF4() {
        val current = presenter ?: return
        if (current !is OBDFunAppPresenter) {
            return
        }
        val uiVisualId = (current.diagData!! as OBDFunAppDiagData).uiVisualId
        // 2147483636 is 0x7FFFFFF4, the button code the function name refers to.
        ButtonReplyData.replayButton(
            "OBDFunc", uiVisualId,
            (current.diagData!! as OBDFunAppDiagData).uiSubVisualId, 2147483636
        )
    }

    fun replyOBDFuncBack() {
        val current = presenter ?: return
        if (current !is OBDFunAppPresenter) {
            return
        }
        // launchDiagnose uses this to leave a running session before it starts a new one.
        ButtonReplyData.replyBack("OBDFunc", (current.diagData!! as OBDFunAppDiagData).uiVisualId)
    }

    // Waits up to 3 s for the vehicle info view; sends feedback if it never shows up
    private fun createDetectTask(vehicleJson: String?) {
        // runCatching is inline, so the returns inside it leave createDetectTask itself. Input
        // missing data, data.vin or data.result clears the flag and starts no watcher.
        var vin = ""
        if (vehicleJson.isNullOrEmpty()) {
            isDetecting.set(false)
            return
        }
        val result = runCatching {
            val root = JsonUtils.getInstance().mapper.readTree(vehicleJson)
            val data = root?.get("data")
            if (data == null) {
                isDetecting.set(false)
                return
            }
            val detectResult = data.get("result")?.toString()
            vin = data.get("vin")?.asText() ?: ""
            if (vin.isEmpty() || detectResult.isNullOrEmpty()) {
                isDetecting.set(false)
                return
            }
        }
        if (result.exceptionOrNull() != null) {
            isDetecting.set(false)
            return
        }
        mainScope.launch {
            runCatching {
                // The watcher polls every 100 ms. If the vehicle info screen has not cleared the
                // flag within 3000 ms, withTimeout throws. runCatching catches it, and
                // compareAndSet makes sure feedback is sent only once.
                withTimeout(3000) {
                    while (isDetecting.get()) {
                        delay(100)
                    }
                }
            }.onFailure {
                if (isDetecting.compareAndSet(true, false)) {
                    OBDFeedbackHelp.INSTANCE.feedback(vin, vehicleJson)
                }
            }
        }
    }

    /**
     * Returns null when Names.txt in the software folder cannot be loaded. Otherwise it changes
     * info in place and returns it. A link id found in the table with the same version sets
     * libPath and libId to the linked package. A link id that is not found clears both.
     */
    fun resolveLinkLibrary(info: VehicleSoftInfo, serialNo: String?, language: String?): VehicleSoftInfo? {
        val namesText = NamesText.instance(info.filePath + "/Names.txt") ?: return null
        val linkVehicleId = namesText.linkVehicleId
        if (!TextUtils.isEmpty(linkVehicleId)) {
            val linkInfo = VehicleSoftInfoTable.getInstance(FXPhoneApp.getApplication())
                .queryVehicleSoftInfo(linkVehicleId, serialNo, language, info.vehicleVersion)
            if (linkInfo != null) {
                info.libPath = linkInfo.filePath
                info.libId = linkVehicleId
            } else {
                info.libPath = null
                info.libId = null
            }
        }
        return info
    }

    /**
     * Returns null without an OBD function presenter. It returns true only when uiData.state is 2,
     * and false otherwise, including when data is missing.
     */
    fun isOBDFuncInStateTwo(): Boolean? {
        val current = presenter ?: return null
        if (current !is OBDFunAppPresenter) {
            return null
        }
        val data = current.diagData as OBDFunAppDiagData?
        var result = false
        if (data != null) {
            val uiData = data.uiData
            if (uiData != null && uiData.state == 2) {
                result = true
            }
        }
        return result
    }

    suspend fun launchDiagnose(info: VehicleSoftInfo, history: VehicleHistory? = null) {
        // A busy service is sent a back reply and polled every 100 ms until idle. The suspension
        // has no time limit.
        val backRequested = AtomicBoolean(false)
        if (!VehicleDiagManager.getInstance().isIdle()) {
            backRequested.set(true)
            replyOBDFuncBack()
            while (!VehicleDiagManager.getInstance().isIdle()) {
                delay(100)
            }
        }
        val source = LaunchSource.DIAGNOSE
        VehicleDiagManager.getInstance().setLaunchSource(source.value)
        VehicleDiagManager.getInstance().registerDataHandler(source.value, mDiagnoseViewHandler)
        VehicleDiagManager.getInstance().addStateListener(mStatusCallback)
        // Software with a special name launches as a special function. A history launch uses the
        // history's function category instead.
        val launchSource = if (info.specialName.isNullOrEmpty()) {
            source.value
        } else {
            LaunchSource.SPECIAL_FUNCTION.value
        }
        launchInfo = if (history == null) {
            VehicleSoftLaunchInfo(HistoryCategory.DIAGNOSE.value, info, launchSource)
        } else {
            VehicleSoftLaunchInfo(HistoryCategory.DIAGNOSE.value, info, history, history.functionCategory)
        }
        launchVehicle()
    }

    /**
     * Special names other than TPMSPROGRAM resolve to the immobilizer entry's linked vehicle, or
     * to the name itself. The display name is then taken from the history's own vehicle. The
     * launch keeps the history's vehicleId and uses the resolved id as libId.
     */
    fun launchHistory(lifecycleScope: LifecycleCoroutineScope, history: VehicleHistory?) {
        if (history == null) {
            return
        }
        var vehicleId = history.vehicleId
        val specialName = history.specialName
        val language = LocaleUtils.toLanguage(history.vehicleLanguage)
        val serialNo = SerialNumberUtil.getBindSerialNumber()
        var vehiclesName = ""
        if (!TextUtils.isEmpty(specialName) && "TPMSPROGRAM" != specialName) {
            val list = ImmobilizerSoftInfoTable.getInstance(FXPhoneApp.getApplication())
                .queryListById(specialName, serialNo, language, history.vehicleId)
            vehicleId = if (!list.isNullOrEmpty()) {
                list[0].linkedVehicleId
            } else {
                specialName
            }
            if (vehicleId != history.vehicleId) {
                val historyInfo = VehicleSoftInfoTable.getInstance(FXPhoneApp.getApplication())
                    .queryVehicleSoftInfo(history.vehicleId, serialNo, language)
                if (historyInfo != null) {
                    vehiclesName = historyInfo.vehiclesName
                }
            }
        }
        val info = VehicleSoftInfoTable.getInstance(FXPhoneApp.getApplication())
            .queryVehicleSoftInfo(vehicleId, serialNo, language)
        if (info == null) {
            val message = FXPhoneApp.getApplication()
                .getString(R.string.vehicle_soft_file_no_download, history.vehicleId)
            message.showToast()
            return
        }
        val softInfo = VehicleSoftInfo.clone(info)
        softInfo.vehicleId = history.vehicleId
        softInfo.libId = vehicleId
        val linkedInfo = resolveLinkLibrary(softInfo!!, serialNo, language)
        if (linkedInfo == null) {
            R.string.vehicle_soft_file_error.showToastRes()
            return
        }
        if (!TextUtils.isEmpty(vehiclesName)) {
            linkedInfo.vehiclesName = vehiclesName
        }
        val softVersion = linkedInfo.vehicleVersion
        val historyVersion = history.vehicleVersion
        // The launch proceeds only when both versions are known. For example, installed 1.2
        // against history 1.3 compares below 0 and shows the error toast, and a missing version
        // shows it too.
        if (!TextUtils.isEmpty(softVersion) && !TextUtils.isEmpty(historyVersion)) {
            // The installed software must not be older than the one used for the history record
            if (VersionUtils.compareVersions(softVersion, historyVersion) < 0) {
                R.string.vehicle_soft_file_error.showToastRes()
                return
            }
            lifecycleScope.launch {
                launchDiagnose(linkedInfo, history)
            }
            return
        }
        R.string.vehicle_soft_file_error.showToastRes()
    }

    /**
     * Does nothing if no EOBDAPP package exists for the bound serial number and language.
     * Otherwise it uses the first package in the list. With history, it attaches the OBD app
     * record of the user stored in KvStore (user id 0 when unset).
     */
    fun launchEOBDApp(withHistory: Boolean = true, vararg params: String) {
        val serialNo = SerialNumberUtil.getBindSerialNumber()
        val language = LocaleUtils.getLanguage(FXPhoneApp.getApplication())
        val list = VehicleSoftInfoTable.getInstance(Utils.getApp())
            .queryVehicleSoftList("EOBDAPP", serialNo, language)
        if (list.isNullOrEmpty()) {
            return
        }
        val source = LaunchSource.DIAGNOSE
        VehicleDiagManager.getInstance().setLaunchSource(source.value)
        VehicleDiagManager.getInstance().registerDataHandler(source.value, mDiagnoseViewHandler)
        VehicleDiagManager.getInstance().addStateListener(mStatusCallback)
        this.withHistory = withHistory
        launchInfo = if (withHistory) {
            val userId = KvStore.getKv().getLong("USER_ID", 0L)
            val history = VehicleHistoryTable.getInstance(Utils.getApp()).queryOBDAPPByUserId(userId)
            if (history != null) {
                VehicleSoftLaunchInfo(source.value, list[0], history, HistoryCategory.DIAGNOSE.value)
            } else {
                VehicleSoftLaunchInfo(source.value, list[0], HistoryCategory.DIAGNOSE.value)
            }
        } else {
            VehicleSoftLaunchInfo(source.value, list[0], HistoryCategory.DIAGNOSE.value)
        }
        launchVehicle(*params)
    }

    fun launchVehicle(vararg params: String) {
        // Clearing pendingQuit cancels a quit event still waiting after an EOBDAPP exit, because
        // this launch replaces it.
        pendingQuit.set(false)
        VehicleSoftLaunchManager.getInstance(FXPhoneApp.getApplication())
            .launchVehicleByInfo(FXPhoneApp.getApplication(), launchInfo, *params)
    }
}
