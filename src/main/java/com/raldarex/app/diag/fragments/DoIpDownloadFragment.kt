/*
 * Drives a screen that asks a web service which remote files and folders may be downloaded,
 * fetches them into the DoIP download directory, and reports the outcome. Data arrives through
 * showDownloadData. Then onResume, network callbacks and VCI state callbacks all lead to
 * checkAndStartDownload, which checks network, login and the communication link before calling
 * startTask. startTask collects request flows into downloadItems, and startDownloads and
 * retryFailedItems then download and retry in rounds. Download listeners write each item's state
 * back into downloadItems, and updateBtn ends every run by clearing the downloading flag and
 * showing the result.
 */
package com.raldarex.app.diag.fragments

import android.annotation.SuppressLint
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.raldarex.app.AppUiController
import com.raldarex.app.BindSNViewModel
import com.raldarex.app.diag.fragments.base.BaseDiagFragment
import com.raldarex.common.annotations.ContentLayout
import com.raldarex.common.http.RequestParams
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.diag.datas.DiagDoIpDownloadData
import com.raldarex.download.DoIpDownloadResponseHandler
import com.raldarex.download.DownloadManager
import com.raldarex.download.OnDownloadListener
import com.raldarex.foxscan.phone.R
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.VCIStateListener
import com.raldarex.vci.contants.COMMUNICATION_TYPE
import com.raldarex.webservicev2.action.UserAction
import com.raldarex.webservicev2.response.GetDoIpDownloadURLResponse.DataBean.AliOssObjectListBean
import app.error.ErrorCodeMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.zip
import app.firmware.LoginUtils
import app.ui.callbacks.DoIpDownloadView
import app.ui.callbacks.IdStringCallback
import network.NetworkMonitor
import app.storage.KvStore
import ui.ToastHelper
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

/**
 * DoIP Connection Call Files 页面*
 */
@ContentLayout(resId = R.layout.fragment_doip_download)
@SuppressLint("NonConstantResourceId")
class DoIpDownloadFragment : BaseDiagFragment<IdStringCallback>(), DoIpDownloadView, NetworkMonitor.NetworkListener {
    /**
     * Stays true until showDownloadData runs; a null UIData or flag then turns it false, so no
     * link check is made.
     */
    private var needConnectUsb = true
    /**
     * Passed to LoginUtils.checkLogin and cleared after the first failed check, so only the first
     * failed check gets true.
     */
    private var loginCheckPending = true
    private lateinit var mTvContent: TextView
    private lateinit var mBtnConfirm: View
    private lateinit var mPb: ProgressBar
    /**
     * Once true, runDownloadCheck, showNetworkError, commListener and checkAndStartDownload stop
     * acting.
     */
    private var downloadSuccess = false
    /**
     * Looper of the background thread started in onViewCreated; it is handed to each
     * DoIpDownloadResponseHandler.
     */
    private var looper: Looper? = null
    private var handler: Handler? = null
    private var uiData: DiagDoIpDownloadData.UIData? = null
    private val viewModel: BindSNViewModel by viewModels()
    private val dateFormat : SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE)}
    /**
     * Atomic because startTask and updateBtn change it on background coroutines while
     * checkAndStartDownload reads it on the main thread.
     */
    private val downloading = AtomicBoolean(false)
    /**
     * Same one-shot pattern as loginCheckPending, but passed to NetworkSpeedUtil.ensureNetwork.
     */
    private var networkCheckPending = true
    override fun showDownloadData(data: DiagDoIpDownloadData.UIData?) {
        // Results from an earlier UIData are dropped so they do not mix with the new request.
        downloadItems.clear()
        uiData = data
        needConnectUsb = uiData?.isNeedConnectUSB?:false
    }
    override fun onNetworkAvailable(network: Network) {
        // Posted to the view so the check and its UI changes run on the main thread.
        mTvContent.post(::runDownloadCheck)
    }

    override fun onNetworkLost(network: Network) {
        mTvContent.post(::showNetworkError)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
    }
    private val userAction = UserAction()
    private val downloadItems = ArrayList<AliOssObjectListBean>()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBtnConfirm = view.findViewById(R.id.fb_confirm)
        mPb = view.findViewById(R.id.pb)
        mTvContent = view.findViewById(R.id.tv_content)
        NetworkMonitor.getDefault().register(this)
        mBtnConfirm.setOnClickListener { view -> this.onConfirmClick(view) }
        // commListener re-runs the check when the VCI open state changes; onDestroyView removes it
        // again.
        VCIServiceManager.getInstance().registerListener(commListener)
        // Starts a background thread with its own Looper and Handler; the thread keeps running
        // until releaseHandler sends what = -1.
        Thread {
            if (Looper.myLooper() == null) {
                Looper.prepare()
            }
            looper = Looper.myLooper()
            handler = Handler(looper!!) { msg: Message ->
                if (msg.what == -1) {
                    val looper = Looper.myLooper()
                    looper?.quit()
                    Thread.currentThread().interrupt()
                }
                true
            }
            Looper.loop()
        }.start()
    }

    private fun onConfirmClick(view: View?) {
        if (!isCommunicationReady) {
            ToastHelper.showShortResource(context, R.string.usb_connect_table)
        }
        // Index 0 is passed only when the download succeeded and the link is ready; every other
        // case passes 1, together with the download directory.
        presenter.showMessageAt(
            if (downloadSuccess && isCommunicationReady) {
                0
            } else {
                1
            },
            StorageUtil.getDoIpDownloadDir()
        )
    }
    /**
     * 网络请求通过文件夾或文件的信息获取是否允许下载，和需要下载文件的&通过flow处理异步链式调度
     * @param list List<DiagDoIpDownloadData.UIData.FileData>
     * @param fileCount Int
     * @param isDirectory Boolean
     * @return Flow<List<AliOssObjectListBean>>
     */
    private fun createRequestTask(
        list: List<DiagDoIpDownloadData.UIData.FileData>,
        fileCount: Int,
        isDirectory: Boolean
    ): Flow<List<AliOssObjectListBean>>{
       // Builds one request path per entry. For value "a/b" and label "x.bin", a file gives
       // "a/b/x.bin" and a directory gives "a/b/". For value "a/b/", they give "a/b/x.bin" and
       // "a/b/".
       return list.asFlow().map {
           val path = it.value
           if (path.endsWith("/")) {
               if (isDirectory) {
                   it.value
               } else {
                   it.value + it.label
               }
           } else {
               if (isDirectory) {
                   it.value + "/"
               } else {
                   it.value + "/" + it.label
               }
           }
       }.flatMapMerge {
           // flatMapMerge runs the blocking requests concurrently, so lists can be emitted in any
           // order. An exception thrown by one request ends the whole flow.
           flow { emit(requestDownloadItems(it,fileCount))  }
       }.flowOn(Dispatchers.Default)
    }
    /**
     * 获取网路中可下载的文件和文件夹中的文件或文件夹
     * @param path String
     * @param fileCount Int
     * @return List<AliOssObjectListBean>
     */
    private fun requestDownloadItems(path: String, fileCount: Int): List<AliOssObjectListBean> {
        // Read on every call, so a token saved between calls is picked up by the next request.
        val token = KvStore.getKv().getString("USER_TOKEN", "")
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        val deviceId = SerialNumberUtil.getBindSerialNumberFromContext(activity)
        var errorMessage = ""
        // Up to three attempts. The first response with code 1 and a non-null object list is
        // returned at once. A null response, or code 1 without a list, just moves on to the next
        // attempt.
        for (i in 0..2) { //失败重试3次
            var doIpDownloadResponse = userAction.getDoIpDownloadUrl(
                userId,
                token,
                deviceId,
                path,
                fileCount.toString()
            )
            if (doIpDownloadResponse != null) {
                if (1 == doIpDownloadResponse.code) {
                    doIpDownloadResponse.data?.aliOssObjectList?.let {
                        return it
                    }
                } else {
                    // Only the message of the last non-1 code is kept, and it becomes the text of
                    // the exception thrown below.
                    errorMessage = ErrorCodeMessages.getInstance().getMessage(
                        activity,
                        doIpDownloadResponse.code
                    )
                }
            }
        }
        throw Exception(errorMessage)
    }
    /**
     *  创建文件下载监听
     * @return OnDownloadListener
     */
    private fun createDownloadListener(): OnDownloadListener =
        object : OnDownloadListener {
            override fun onStart(url: String?) {}

            override fun onFailure(url: String?, errorCode: Int, errorMessage: String?) {
                // Matches the finished URL back to its entry in downloadItems; retryFailedItems
                // reads this state.
                updateItemState(url, AliOssObjectListBean.STATE.DOWNLOAD_FAILED)
            }

            override fun onProgress(url: String?, current: Long, total: Long) {}

            override fun onSuccess(url: String?, filePath: String?) {
                updateItemState(url,AliOssObjectListBean.STATE.DOWNLOAD_SUCCESS)
            }

            override fun onFinish(url: String?) {}

        }

    /**
     * True when no USB link is needed, or when the VCI service is open over a serial port or USB.
     */
    private val isCommunicationReady: Boolean
        get() = (!needConnectUsb) || (VCIServiceManager.getInstance().isVCIOpened &&
                (COMMUNICATION_TYPE.SERIAL_PORT == VCIServiceManager.getInstance().communicationType ||
                COMMUNICATION_TYPE.USB == VCIServiceManager.getInstance().communicationType))

    private fun releaseHandler() {
        // Tells the background thread to quit its looper. The fields are cleared so later
        // downloads see no looper.
        handler?.sendEmptyMessage(-1)
        handler = null
        looper = null
    }

    private fun showMessage(message: String?, show: Boolean = false) {
        mPb.visibility = if (show) View.VISIBLE else View.GONE
        mTvContent.text = message
    }

    private fun checkAndStartDownload() {
        if (downloadSuccess) return
        // Network is checked first, then login. Either failure shows a message and a toast and
        // stops here without starting a download.
        if (!NetworkSpeedUtil.ensureNetwork(context, networkCheckPending)) {
            networkCheckPending = false
            showMessage(getString(R.string.update_error_network))
            ToastHelper.showShortResource(activity, R.string.update_error_network)
            return
        } else if (!LoginUtils.checkLogin(context, loginCheckPending)) {
            loginCheckPending = false
            showMessage(getString(R.string.mine_product_has_not_login))
            ToastHelper.showShortResource(activity, R.string.mine_product_has_not_login)
            return
        }
        if (isCommunicationReady) {
            // Runs only while the fragment is at least started, because fetchBoxSN may suspend.
            this@DoIpDownloadFragment.lifecycleScope.launchWhenStarted {
                // If a link is required, the box serial number must equal the stored channel id
                // before any download starts.
                if (needConnectUsb && viewModel.fetchBoxSN() != KvStore.getChannelId(context)) {
                    showMessage(getString(R.string.serial_num_no_bind))
                } else {
                    showMessage(getString(R.string.download_status_downloading), true)
                    // Guards against a second run while one is active, since resume, network and
                    // VCI callbacks can all arrive during a download.
                    if (!downloading.get()) {
                        startTask()
                    }
                }
            }
        } else {
            showMessage(getString(R.string.usb_connect_table), true)
        }
    }

    private fun startTask() {
        // Without data the run ends at once as failed.
        val value = uiData?:return updateBtn(false)
        downloading.set(true)
        downloadItems.clear()
        val files = value.files
        val directories = value.dirs
        var fileFlow: Flow<List<AliOssObjectListBean>>? = null
        if (files?.isNotEmpty() == true){
            fileFlow = createRequestTask(files,value.fileCount,false)
        }
        var dirFlow:Flow<List<AliOssObjectListBean>>? = null
        if (directories?.isNotEmpty() == true){
            dirFlow = createRequestTask(directories,value.fileCount,true)
        }

        // If the flows are collected on the Default dispatcher, downloadItems can be appended to
        // from a worker thread.
        this@DoIpDownloadFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            kotlin.runCatching {
                if (fileFlow!= null && dirFlow!= null) {
                    // Both flows are collected in full, one after the other.
                    fileFlow.collect { fileItems ->
                        Log.e("TAG", "startTask: file Flow $fileItems", )
                        fileItems?.let { downloadItems += it }
                    }
                    dirFlow.collect { dirItems ->
                        Log.e("TAG", "startTask: dir Flow $dirItems", )
                        dirItems?.let { downloadItems += it }
                    }
                }else{
                    fileFlow?.collect{ fileItems ->
                        fileItems?.let { downloadItems += it }
                    }
                    dirFlow?.collect{dirItems ->
                        dirItems?.let { downloadItems += it }
                    }
                }
            }.onFailure {exception ->
                if (exception.message == ErrorCodeMessages.getInstance().getMessage(
                        activity,
                        -100
                    ) ||
                    exception.message == ErrorCodeMessages.getInstance().getMessage(
                        activity,
                        -101
                    )
                ) {
                    withContext(Dispatchers.Main) {
                        AppUiController.getInstance().openLoginPage(activity)
                        ToastHelper.showShortMessage(
                            context,
                            exception.message
                        )
                    }
                }
                updateBtn(false)
            }
            if (downloadItems.isEmpty()) {
                updateBtn(false)
            } else {
                // Gives the handler thread one 500 ms chance to publish its looper; it is not
                // checked again.
                if (looper == null) {
                    delay(500)
                }
                // The retry counter starts at value.fileCount, not zero.
                startDownloads(this@launch,downloadItems,value.fileCount)
            }
        }
    }

    /**
     * Called at the end of startDownloads on the same coroutine, so it blocks that coroutine until
     * the listeners have set every item's state.
     */
    private fun retryFailedItems(scope: CoroutineScope,list: List<AliOssObjectListBean>, count: Int) {
        // Busy-waits until no item is left in NOT_DOWNLOAD state
        while (scope.isActive && list.any { it.state == AliOssObjectListBean.STATE.NOT_DOWNLOAD }) {
        }
        if (!scope.isActive)  return
        // Entries skipped by the path check were already marked DOWNLOAD_FAILED, so they are
        // retried in every round.
        val failedGroup = list.filter { it.state == AliOssObjectListBean.STATE.DOWNLOAD_FAILED }
        if (failedGroup.isEmpty()) {
            updateBtn(true)
        } else {
            failedGroup.forEach { it.state = AliOssObjectListBean.STATE.NOT_DOWNLOAD }
            // Example: with fileCount 2, rounds run with counts 3, 4 and 5, and at count 5 any
            // leftover failure ends the run. A fileCount of 5 or more gives no retry.
            if (count < 5) {
                startDownloads(scope, failedGroup, count + 1)
            } else {
                updateBtn(false)
            }
        }
    }

    private fun updateBtn(status: Boolean) {
        // The flag is cleared right away, while the UI update is queued for the main thread.
        downloading.set(false)
        this@DoIpDownloadFragment.lifecycleScope.launch(Dispatchers.Main) {
            mBtnConfirm.visibility = View.VISIBLE
            // Set inside the main-thread block so the flag and its message change together.
            downloadSuccess = status
            if (downloadSuccess) {
                showMessage(getString(R.string.download_status_download_ok))
            } else {
                showMessage(getString(R.string.download_status_download_failed))
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // Every resume re-runs the checks; downloadSuccess and the downloading flag keep this from
        // starting duplicate work.
        checkAndStartDownload()
    }

    private fun updateItemState(urlPath:String?,success: AliOssObjectListBean.STATE) {
        for (file in downloadItems) {
            if (file.url === urlPath) {
                file.state = success
            }
        }
    }

    /**
     * Each item is either marked done at once or handed to DownloadManager, which reports back
     * through the listener.
     */
    private fun startDownloads(scope: CoroutineScope,list: List<AliOssObjectListBean>, count: Int) {
        for (item in list) {
            val downloadDir = StorageUtil.getDoIpDownloadDir()
            val localFile = File(downloadDir, item.path)
            val cachePath = downloadDir + File.separator + item.pid
            // Rejects items whose path, cache folder (pid) or name would resolve outside the
            // download directory.
            if (!isInsideDir(downloadDir, localFile) ||
                !isInsideDir(downloadDir, File(cachePath)) ||
                !isInsideDir(cachePath, File(cachePath, item.name))
            ) {
                item.state = AliOssObjectListBean.STATE.DOWNLOAD_FAILED
                continue
            }
            // The server's lastModified string is parsed with dateFormat; the result is used for
            // the up-to-date test and passed to the handler.
            val time = dateFormat.parse(item.lastModified).time
            // A local copy counts as current only if it exists and both its size and its
            // modification time match the server's values exactly.
            if (localFile.exists() && localFile.length() == item.size.toLong() && (localFile.lastModified() == time)) {
                item.state = AliOssObjectListBean.STATE.DOWNLOAD_SUCCESS
            } else {
                val token = KvStore.getKv().getString("USER_TOKEN", "")
                val userId = KvStore.getKv().getLong("USER_ID", 0L)

                val params = RequestParams()
                params.put("user_id", userId)
                params.put("token", token)
                // The item URL is passed for both URL arguments, and the request carries the same
                // user id and token that were used for the listing.
                val handle = DoIpDownloadResponseHandler(looper, context, item.url, item.url, time, params)
                handle.setCachePath(cachePath)
                handle.setFileName(item.name)
                handle.setDownloadListener(createDownloadListener())
                DownloadManager.getInstance().startDownloadDoIp(handle)
            }
        }
        retryFailedItems(scope, list, count)
    }

    /**
     * Canonical paths resolve ".." and links. Example: base "/d" accepts "/d/a" but rejects
     * "/d/../e" (which becomes "/e") and "/dx/a", because a separator must follow the base path.
     */
    private fun isInsideDir(baseDir: String, target: File): Boolean {
        val basePath = File(baseDir).canonicalPath
        val targetPath = target.canonicalPath
        return targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        VCIServiceManager.getInstance().unregisterListener(commListener)
        NetworkMonitor.getDefault().unregister(this)
        // Stops DownloadManager and clears the running flag, so a new view can start a fresh run.
        DownloadManager.getInstance().stop()
        downloading.set(false)
        releaseHandler()
    }

    private val commListener: VCIStateListener = object : VCIStateListener.Stub() {
        override fun onOpenStateChanged(state: Int, vciPortCount: Int) {
            // VCI callbacks may arrive off the main thread, so each UI step is posted through the
            // text view.
            if (!isCommunicationReady) {
                if (!downloadSuccess) {
                    mTvContent.post { showMessage(getString(R.string.usb_connect_table), true) }
                }
            } else {
                if (!downloadSuccess) {
                    mTvContent.post { this@DoIpDownloadFragment.checkAndStartDownload() }
                }
            }
        }

        override fun onCommStateChanged(state: Int, vciPortIndex: Int) {}
    }

    private fun runDownloadCheck() {
        // Network callbacks after a success are ignored, leaving the final message on screen.
        if (!downloadSuccess) {
            checkAndStartDownload()
        }
    }

    private fun showNetworkError() {
        if (!downloadSuccess) {
            showMessage(getString(R.string.update_error_network))
        }
    }
}
