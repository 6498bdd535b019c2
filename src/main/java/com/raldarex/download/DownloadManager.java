/*
 * Singleton that fetches software packages in two stages and hands finished files to the
 * installer. A GetURLResponseHandler first asks the server for the real download URL on a
 * one-thread pool. On success it builds a DownloadParam and starts the file download on a pool
 * sized from the CPU count, resuming from a ".tmp" file with a Range header when the task supports
 * breakpoints. A finished download goes to install, which installs a single package at once, or
 * for a main/patch pair parks the main package until the patch arrives and then enqueues both.
 * Handler lists and id-keyed request-handle lists are shared so pause, continueDownload, stop and
 * reset can reach every active task, and each handler removes its own entries in onFinish.
 */
package com.raldarex.download;

import android.text.TextUtils;
import android.util.Pair;

import app.log.Logger;

import com.raldarex.common.http.AsyncHttpClient;
import com.raldarex.common.http.AsyncHttpResponseHandler;
import com.raldarex.common.http.RequestHandle;
import com.raldarex.common.utils.SignUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.utils.InstallParam;
import com.raldarex.utils.InstallerUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import api.UrlConfig;

public class DownloadManager {

    private static final String								TAG 							= DownloadManager.class.getSimpleName();

    /** 下载服务器地址。 */
    private static final String URL = UrlConfig.baseUrl + "soft/download";
    /**
     * getURL returns this only when DEBUG is true.
     */
    private static final String URL_DEBUG = UrlConfig.baseUrl + "soft/download";
    /** 连接服务器超时时间 */
    // 最大120秒
    private static final int									DEFAULT_SOCKET_TIMEOUT 			= 120 * 1000;
    /** 设备CPU数量 */
    private static final int								CPU_COUNT;
    /** 核心线程池数量，核数-1，不小于2，不大于4 */
    private static final int								corePoolSize;
    /** 下载线程池的线程数量 */
    private static final int								COUNT_THREAD_DOWNLOAD;

    /** 是否调试,线上版为false */
    private static final boolean							DEBUG 							= false;
    /** 获取主包和补丁包下载URL线程只有一条 */
    private static final int								COUNT_THREAD_GET_URL			= 1;

    /** 下载任务的进度和结果回调列表 */
    private List<AsyncHttpResponseHandler>					mListResponseHandler			= new CopyOnWriteArrayList<>();
    /** 获取下载URL的回调列表 */
    private List<AsyncHttpResponseHandler>					mListURLResponseHandler			= new CopyOnWriteArrayList<>();
    /** 获取主包和补丁包下载URL的线程池 */
    private ScheduledThreadPoolExecutor						mGetURLThreadPoolExecutor		= null;
    /** 下载任务的线程池 */
    private ScheduledThreadPoolExecutor						mDownloadThreadPoolExecutor		= null;
    /** DoIP下载回调列表 */
    private final List<AsyncHttpResponseHandler>			mListDoIpResponseHandler		= new CopyOnWriteArrayList<>();
    /** 主包和补丁包下载队列 */
    private ConcurrentLinkedQueue<Pair<GetURLParam, GetURLParam>> mQueueDownload = new ConcurrentLinkedQueue<>();
    /** 主包和补丁包安装列表 */
    private ConcurrentLinkedQueue<InstallParam> mQueueInstall = new ConcurrentLinkedQueue<>();
    /** 升级时是否删除旧版本 */
    private boolean											mIsDeleteOldVersion				= false;
    /** 正在进行升级的 vehicleId */
    private String											mRunningVehicleId				= "";
    /**
     * Parent vehicle id used with mRunningVehicleId by isVehicleRunning; it starts as "" and the
     * setter ignores null, so equals there is never called on null.
     */
    private String											mRunningParentVehicleId			= "";
    /** 下载请求队列 */
    private List<Pair<String,RequestHandle>> 				mRequestList					= new CopyOnWriteArrayList<>();
    /** GetURLResponseHandler获取下载URL请求 */
    public List<Pair<String, RequestHandle>> mGetDownloadUrlList = new CopyOnWriteArrayList<>();
    /** 消息通知线程池 */
    private ThreadPoolExecutor  							mMsgNoticeThreadPoolExecutor    = null;

    /** 双重检查锁定，保证DownloadManager的单例 */
    private static volatile DownloadManager					instance;

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private DownloadManager() {

    }

    static {
        // Filled once at class load, before any pool is created, so both pool sizes are fixed for
        // the process.
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
        // Clamps CPU_COUNT - 1 into 2..4: 1 CPU gives max(2, min(0, 4)) = 2, 4 CPUs give 3, and 8
        // CPUs give 4.
        corePoolSize = Math.max(2, Math.min(CPU_COUNT - 1, 4));
        // The download pool uses the same clamped count, so at most 4 downloads run at once.
        COUNT_THREAD_DOWNLOAD = corePoolSize;
    }

    /**
     * Static bridge to the private install, called from a download handler's onSuccess with
     * DownloadManager.this.
     */
    public static boolean installParam(DownloadManager manager, DownloadParam downloadParam) {
        return manager.install(downloadParam);
    }

    /**
     * Static bridge to newDownloadParam, used when a URL request succeeds.
     */
    public static DownloadParam createDownloadParam(DownloadManager manager, GetURLParam getURLParam, String downloadUrl, byte[] msgBytes, byte[] signBytes) {
        return manager.newDownloadParam(getURLParam, downloadUrl, msgBytes, signBytes);
    }

    /**
     * Static bridge to newDownloadResponseHandler, which also registers the handler in
     * mListResponseHandler.
     */
    public static DownloadResponseHandler createDownloadResponseHandler(DownloadManager downloadManager, DownloadParam downloadParam) {
        return downloadManager.newDownloadResponseHandler(downloadParam);
    }

    /**
     * Static bridge to the private file-download startDownload overload.
     */
    public static DownloadManager startDownloadHandler(DownloadManager manager, DownloadResponseHandler downloadResponseHandler) {
        return manager.startDownload(downloadResponseHandler);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * DownloadManager唯一实例操作
     * @return 返回DownloadManager唯一实例
     */
    public static DownloadManager getInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the check inside the lock stops a second construction when two threads both saw null;
        // volatile makes the constructed object visible to other threads.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    public static String getURL() {
        // DEBUG is a constant false here, so this returns URL.
        return DEBUG ? URL_DEBUG : URL;
    }

    /**
     * 安装主包和补丁包
     * @param downloadParam 下载实体参数
     * @return 安装结果
     */
    private boolean install(DownloadParam downloadParam) {
        /** 安装主包和补丁包 */
        boolean result = false;
        // Each pending main/patch pair is checked against the finished id: a main package is
        // parked and its patch requested, a patch is installed together with its parked main, and
        // an id found in no pair falls through to a standalone install.
        for (Pair<GetURLParam,GetURLParam> pair : mQueueDownload) {
            // Main package finished. Nothing is installed yet, so result is still false when
            // returned here.
            if (pair.first.getId().equals(downloadParam.getId())) {
                // The delete-old-version flag is set only when deletion is enabled and the soft id
                // matches neither running vehicle id; this rule repeats in every InstallParam
                // built here.
                mQueueInstall.add(new InstallParam(
                        downloadParam.getContext(),
                        downloadParam.getSoftType(),
                        downloadParam.getId(),
                        downloadParam.getSoftId(),
                        downloadParam.getVersion(),
                        downloadParam.getPackageType(),
                        downloadParam.getParentId(),
                        downloadParam.getSerialNumber(),
                        downloadParam.getCachePath() + downloadParam.getFileName(),
                        downloadParam.getTargetPath(),
                        downloadParam.getMessages(),
                        downloadParam.getSign(),
                        downloadParam.getToken(),
                        downloadParam.getUserID(),
                        mIsDeleteOldVersion && !isVehicleRunning(downloadParam.getSoftId()),
                        downloadParam.getOnInstallListener()));
                // The patch URL request starts only after the main file is on disk, so the two
                // packages download one after the other.
                startDownload(newGetURLResponseHandler(pair.second));
                return result;
            }

            // Patch finished. It is paired with the parked main InstallParam that has the pair's
            // first id.
            if (pair.second.getId().equals(downloadParam.getId())) {
                /** 主包和补丁包列表 */
                for (InstallParam p : mQueueInstall) {
                    /** 下载主包完成 */
                    if (p.getId().equals(pair.first.getId())) {
                        /** 安装补丁包 */
                        result = InstallerUtil.enqueueInstall(new Pair<>(p,new InstallParam(
                                downloadParam.getContext(),
                                downloadParam.getSoftType(),
                                downloadParam.getId(),
                                downloadParam.getSoftId(),
                                downloadParam.getVersion(),
                                downloadParam.getPackageType(),
                                downloadParam.getParentId(),
                                downloadParam.getSerialNumber(),
                                downloadParam.getCachePath() + downloadParam.getFileName(),
                                downloadParam.getTargetPath(),
                                downloadParam.getMessages(),
                                downloadParam.getSign(),
                                downloadParam.getToken(),
                                downloadParam.getUserID(),
                                mIsDeleteOldVersion && !isVehicleRunning(downloadParam.getSoftId()),
                                downloadParam.getOnInstallListener())));
                        /** 删除主包以及补丁包的下载和安装对象*/
                        mQueueInstall.remove(p);
                        // Only the first parked main with that id is used and removed.
                        break;
                    }
                }
                // The pair leaves the queue whether or not a parked main was found; with none,
                // result stays false.
                mQueueDownload.remove(pair);
                return result;
            }
        }

        /** 安装主包 */
        return InstallerUtil.installSoftInfo(new InstallParam(
                downloadParam.getContext(),
                downloadParam.getSoftType(),
                downloadParam.getId(),
                downloadParam.getSoftId(),
                downloadParam.getVersion(),
                downloadParam.getPackageType(),
                downloadParam.getParentId(),
                downloadParam.getSerialNumber(),
                downloadParam.getCachePath() + downloadParam.getFileName(),
                downloadParam.getTargetPath(),
                downloadParam.getMessages(),
                downloadParam.getSign(),
                downloadParam.getToken(),
                downloadParam.getUserID(),
                mIsDeleteOldVersion && !isVehicleRunning(downloadParam.getSoftId()),
                downloadParam.getOnInstallListener()));
    }

    /**
     * 判断接收的softId是否是正在运行的车型
     * @param softId 软件的id
     * @return 是否是正在运行的车型
     */
    private boolean isVehicleRunning(String softId) {
        // Compares by value against both running ids; a null softId gives false because equals is
        // called on the fields.
        return mRunningVehicleId.equals(softId) || mRunningParentVehicleId.equals(softId);
    }

    /**
     * 新建下载任务参数
     * @param getURLParam 对应的获取下载URL传入参数
     * @param downloadUrl 下载链接
     * @param msgBytes 服务器返回的信息
     * @param signBytes GetURL接口校验签名信息
     * @return 下载任务参数
     */
    private DownloadParam newDownloadParam(GetURLParam getURLParam, String downloadUrl, byte[] msgBytes, byte[] signBytes) {
        // Starts from the task's own fields; the server messages, signature and URL are added
        // next.
        DownloadParam downloadParam = new DownloadParam(getURLParam);
        downloadParam.setMessages(msgBytes);
        downloadParam.setSign(signBytes);
        downloadParam.setUrl(downloadUrl);
        // Only APK packages get ".apk"; every other soft type gets ".zip".
        final String downloadFileExtension = downloadParam.getSoftType() == InstallerUtil.SOFT_TYPE.APK ? ".apk" : ".zip";
        String fileName;
        // OS updates always use one fixed name, so their file name does not depend on id, version
        // or size.
        if (downloadParam.getSoftType() == InstallerUtil.SOFT_TYPE.OS) {
            fileName = "foxosupdate.zip";
        } else {
            // Other names come from SignUtils.sign over soft id, version, size and extension.
            // isMainPackageDownloaded builds names the same way with ".zip", so a downloaded main
            // package can be found again.
            fileName = SignUtils.sign(
                    downloadParam.getSoftId(),
                    downloadParam.getVersion(),
                    downloadParam.getFileSize(),
                    downloadFileExtension);
        }
        Logger.debug(TAG, "fileName: ", fileName);
        downloadParam.setFileName(fileName);
        return downloadParam;
    }

    /**
     * 新建下载任务线程的监听回调接口
     * @param downloadParam 下载任务参数
     * @return 下载任务线程的监听回调接口
     */
    private synchronized DownloadResponseHandler newDownloadResponseHandler(DownloadParam downloadParam) {
        // Anonymous subclass that ties the download's lifecycle back to this manager.
        DownloadResponseHandler responseHandler = new DownloadResponseHandler(downloadParam) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                Logger.error(TAG, "DownloadResponseHandler: onFailure: URL: ", downloadParam.getUrl());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                Logger.debug(TAG, "DownloadResponseHandler: onFinish: URL: ", downloadParam.getUrl());
                // onFinish runs after success or failure, so the request handle and the handler
                // are always dropped; pause and continueDownload then no longer reach this task.
                removeDownloadRequest(getId());
                removeHandler(getId());
            }

            @Override
            public void onStart() {
                super.onStart();
                Logger.debug(TAG, "DownloadResponseHandler: onStart: URL: ", downloadParam.getUrl());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                Logger.debug(TAG, "DownloadResponseHandler: onSuccess: URL: ", downloadParam.getUrl());
                // Only a successful download is passed to install; a failure is just logged.
                installParam(DownloadManager.this, downloadParam);
            }
        };
        // Registering the handler lets pause, continueDownload, removeHandler and stop(long) find
        // it by id.
        mListResponseHandler.add(responseHandler);
        return responseHandler;
    }

    /**
     * 新建下载任务的线程池
     * @return 下载任务的线程池
     */
    private ScheduledThreadPoolExecutor newDownloadThreadPool() {
        // Created on first use and created again after stop has shut it down and set it to null.
        if (mDownloadThreadPoolExecutor == null || mDownloadThreadPoolExecutor.isShutdown()) {
            mDownloadThreadPoolExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(COUNT_THREAD_DOWNLOAD);
            Logger.debug(TAG, "CPU_COUNT: ", CPU_COUNT, ", COUNT_THREAD_DOWNLOAD: ", COUNT_THREAD_DOWNLOAD);
        }
        return mDownloadThreadPoolExecutor;
    }

    /**
     * 新建获取主包和补丁包下载URL回调接口
     * @param getURLParam 获取下载URL传入参数
     * @return 获取主包和补丁包下载URL回调接口
     */
    private synchronized GetURLResponseHandler newGetURLResponseHandler(GetURLParam getURLParam) {
        // Anonymous subclass that turns a resolved URL into a file download.
        GetURLResponseHandler responseHandler = new GetURLResponseHandler(getURLParam) {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
                // A failed URL request has its handle cancelled and removed from
                // mGetDownloadUrlList.
                removeGetDownloadUrlForList(getURLParam.getId());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Removes the handler and its request entry. When onSuccess or onFailure has
                // already removed the entry, the search finds nothing and does nothing.
                removeURLHandler(getId());
                removeGetDownloadUrlForList(getURLParam.getId());
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                // Builds a DownloadParam from this request's param, URL, server messages and
                // signature, wraps it in a registered DownloadResponseHandler, and starts the file
                // download.
                startDownloadHandler(DownloadManager.this, createDownloadResponseHandler(DownloadManager.this, createDownloadParam(DownloadManager.this, getGetURLParam(), getUrl(), getMessages(), getSign())));
                removeGetDownloadUrlForList(getURLParam.getId());
            }
        };
        // Registered so pause, continueDownload and stop(long) can interrupt this URL request.
        mListURLResponseHandler.add(responseHandler);
        return responseHandler;
    }

    /**
     * 新建用于获取主包或者补丁包下载链接的线程池
     * @return 用于获取主包或者补丁包下载链接线程池
     */
    private ScheduledThreadPoolExecutor newGetURLThreadPool() {
        // COUNT_THREAD_GET_URL is 1, so URL requests run one at a time. The pool is created again
        // after stop sets it to null.
        if (mGetURLThreadPoolExecutor == null || mGetURLThreadPoolExecutor.isShutdown()) {
            mGetURLThreadPoolExecutor = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(COUNT_THREAD_GET_URL);
        }
        return mGetURLThreadPoolExecutor;
    }

    /**
     * 使用AsyncHttpClient运行任务，用于请求主包或者补丁包下载链接
     * @param responseHandler 获取下载链接线程的监听回调接口
     * @return DownloadManager实例
     */
    private DownloadManager startDownload(GetURLResponseHandler responseHandler) {
        // A new client is made for each request, with the 120-second timeout and the shared
        // single-thread URL pool.
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.setTimeout(DEFAULT_SOCKET_TIMEOUT);
        httpClient.setThreadPool(newGetURLThreadPool());
        RequestHandle requestHandle = httpClient.get(responseHandler.getContext(), responseHandler.getUrl(),
                responseHandler.getRequestParams(), responseHandler);
        // The handle is kept under the handler's id so removeGetDownloadUrlForList, reset and stop
        // can cancel it.
        mGetDownloadUrlList.add(new Pair<>(responseHandler.getId(), requestHandle));
        return this;
    }

    /**
     * 下载软件包
     * @param getURLParam 获取下载URL传入参数
     */
    public synchronized DownloadManager asyncDownload(GetURLParam getURLParam) {
        // A lone package matches no queued pair, so install later takes its standalone branch.
        return startDownload(newGetURLResponseHandler(getURLParam));
    }

    /**
     * 主包和补丁包下载
     * @param pair 主包和补丁包实体对
     */
    public synchronized DownloadManager asyncDownloadByPair(Pair<GetURLParam,GetURLParam> pair) {
        // The pair is queued before any request starts so install can match the finished ids
        // against it.
        mQueueDownload.add(pair);
        // 主包已下载，直接下载补丁包
        if (isMainPackageDownloaded(pair.first)) {
            // The main file is already on disk, and isMainPackageDownloaded has parked its
            // InstallParam, so only the patch is fetched; install pairs the two when the patch
            // finishes.
            return startDownload(newGetURLResponseHandler(pair.second));
        } else { // 下载主包
            // Otherwise the main package is fetched first, and install requests the patch after
            // it.
            return startDownload(newGetURLResponseHandler(pair.first));
        }
    }

    /**
     * 继续进行中断的下载任务
     */
    public synchronized void continueDownload() {
        // 设置状态列表中的所有下载工作恢复继续
        for (AsyncHttpResponseHandler responseHandler : mListURLResponseHandler) {
            ((GetURLResponseHandler) responseHandler).setInterrupt(false);
        }
        // Resumes by clearing each registered handler's interrupt flag. Handlers already removed
        // in onFinish are not reached.
        for (AsyncHttpResponseHandler responseHandler : mListResponseHandler) {
            ((DownloadResponseHandler) responseHandler).setInterrupt(false);
        }
        // DoIP handlers are resumed too; they are added only by startDownloadDoIp.
        for (AsyncHttpResponseHandler responseHandler : mListDoIpResponseHandler) {
            ((DoIpDownloadResponseHandler) responseHandler).setInterrupt(false);
        }
    }

    /**
     * 讯息通知调度线程池
     * @return 线程池对象实例mMsgNoticeThreadPoolExecutor
     */
    public ThreadPoolExecutor getMsgThreadPoolExecutor() {
        // Created lazily and created again after stop(long) has shut it down.
        if (mMsgNoticeThreadPoolExecutor == null || mMsgNoticeThreadPoolExecutor.isShutdown()) {
            // No core threads, unbounded maximum, 60-second idle timeout: the SynchronousQueue
            // holds no tasks, so each task goes to an idle thread or starts a new one.
            mMsgNoticeThreadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
        }
        return mMsgNoticeThreadPoolExecutor;
    }

    /**
     * 获取正在升级中的父车型ID
     * @return 正在升级中的父车型ID
     */
    public String getRunningParentVehicleId() {
        return mRunningParentVehicleId;
    }

    /**
     * 获取正在升级中的车型ID
     * @return 正在升级中的车型ID
     */
    public String getRunningVehicleId() {
        return mRunningVehicleId;
    }

    /**
     * 获取下载URL的回调列表
     * @return 返回ListURLResponseHandler列表
     */
    public List<AsyncHttpResponseHandler> getmListURLResponseHandler() {
        // Returns the live list, so changes made by the caller affect pause and continueDownload.
        return mListURLResponseHandler;
    }

    /**
     * 是否进行下载操作
     */
    public boolean isDownloading() {
        // True from the first file download until stop shuts the pool down; it does not check
        // whether any task is still running.
        return mDownloadThreadPoolExecutor != null && !mDownloadThreadPoolExecutor.isShutdown();
    }

    /**
     * 获取升级时是否删除旧版本
     * @return 升级时是否删除旧版本
     */
    public boolean isIsDeleteOldVersion() {
        return mIsDeleteOldVersion;
    }

    /**
     * 判断主包是否已下载
     * @param obdId 软件的ID
     * @param obdVersion 软件的版本号
     * @param obdSize 软件的文件大小
     * @return 主包是否已下载
     */
    public boolean isMainPackageDownloaded(String obdId, String obdVersion, long obdSize) {
        // Uses ".zip" only, matching the name newDownloadParam gives to non-APK, non-OS packages.
        final String downloadFileExtension = ".zip";
        String fileName = SignUtils.sign(obdId, obdVersion, obdSize, downloadFileExtension);
        File file = new File(StorageUtil.getUpdateMainPackageDir() + fileName);
        // A file must exist and match the size exactly: with size 1024, a partial file of 1000
        // bytes counts as not downloaded.
        return file.exists() && file.length() == obdSize;
    }

    /**
     * 暂停所有下载任务
     */
    public synchronized void pause() {
        // 设置状态列表中的所有下载工作都是停工
        for (AsyncHttpResponseHandler responseHandler : mListURLResponseHandler) {
            ((GetURLResponseHandler) responseHandler).setInterrupt(true);
        }
        // Only sets interrupt flags; request handles are not cancelled, so continueDownload can
        // resume the same handlers.
        for (AsyncHttpResponseHandler responseHandler : mListResponseHandler) {
            ((DownloadResponseHandler) responseHandler).setInterrupt(true);
        }
        // DoIP handlers are interrupted here, and continueDownload resumes them.
        for (AsyncHttpResponseHandler responseHandler : mListDoIpResponseHandler) {
            ((DoIpDownloadResponseHandler) responseHandler).setInterrupt(true);
        }
    }

    /**
     * 清除下载请求
     * @param id 下载任务ID.
     */
    public synchronized void removeDownloadRequest(String id) {
        // Searches by index and stops at the first match, so only one handle per id is cancelled
        // and removed; TextUtils.equals also matches two null ids.
        for (int i = 0; i < mRequestList.size(); i++) {
            Pair<String, RequestHandle> downloadPair = mRequestList.get(i);
            if (TextUtils.equals(id, downloadPair.first)) {
                // The handle is cancelled before it is removed, so the request stops as well as
                // being forgotten.
                downloadPair.second.cancel(true);
                mRequestList.remove(i);
                break;
            }
        }
    }

    /** 
     * 删除获取下载url连接
     * @param id 下载任务ID.
     */
    public synchronized void removeGetDownloadUrlForList(String id) {
        // Same first-match cancel-and-remove as removeDownloadRequest, applied to URL requests.
        for (int i = 0; i < mGetDownloadUrlList.size(); i++) {
            Pair<String, RequestHandle> getUrl = mGetDownloadUrlList.get(i);
            if (TextUtils.equals(id, getUrl.first)) {
                getUrl.second.cancel(true);
                mGetDownloadUrlList.remove(i);
                break;
            }
        }
    }

    /**
     * 从下载回调列表中删除对应的回调
     * @param id 下载任务ID.
     */
    public synchronized void removeHandler(String id) {
        // Only DownloadResponseHandler entries are compared, and the first with an equal id is
        // removed.
        for (int i = 0; i < mListResponseHandler.size(); i++) {
            AsyncHttpResponseHandler item = mListResponseHandler.get(i);
            if (item instanceof DownloadResponseHandler) {
                if (((DownloadResponseHandler) item).getId().compareTo(id) == 0) {
                    mListResponseHandler.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 从获取URL回调列表中删除对应的回调
     * @param id 下载任务ID.
     */
    public synchronized void removeURLHandler(String id) {
        // Only GetURLResponseHandler entries are compared, and the first with an equal id is
        // removed.
        for (int i = 0; i < mListURLResponseHandler.size(); i++) {
            AsyncHttpResponseHandler item = mListURLResponseHandler.get(i);
            if (item instanceof GetURLResponseHandler) {
                if (((GetURLResponseHandler) item).getId().compareTo(id) == 0) {
                    mListURLResponseHandler.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 复位
     */
    public synchronized void reset() {
        // 清空回调列表并取消所有请求
        mListURLResponseHandler.clear();
        // The handler objects are dropped but not interrupted here; stop calls pause first for
        // that.
        mListResponseHandler.clear();
        // Every URL request is cancelled before the list is cleared, so no request keeps running
        // untracked.
        if (!mGetDownloadUrlList.isEmpty()) {
            for (Pair<String, RequestHandle> getDownloadUrlList : mGetDownloadUrlList) {
                getDownloadUrlList.second.cancel(true);
            }
            mGetDownloadUrlList.clear();
        }
        // Every file and DoIP download handle is cancelled the same way.
        if (!mRequestList.isEmpty()) {
            for (Pair<String, RequestHandle> downloadPair : mRequestList) {
                downloadPair.second.cancel(true);
            }
            mRequestList.clear();
        }
    }

    /**
     * 设置升级时是否删除旧版本
     * @param isDeleteOldVersion 升级时是否删除旧版本
     */
    public void setIsDeleteOldVersion(boolean isDeleteOldVersion) {
        // Read by install and isMainPackageDownloaded each time an InstallParam is built, so a
        // change affects only later installs.
        mIsDeleteOldVersion = isDeleteOldVersion;
    }

    /**
     * 设置正在升级中的父车型ID
     * @param runningParentVehicleId 正在升级中的父车型ID，为null时忽略
     */
    public void setRunningParentVehicleId(String runningParentVehicleId) {
        // Null is ignored so the field stays non-null for isVehicleRunning.
        if (runningParentVehicleId == null) {
            return;
        }
        mRunningParentVehicleId = runningParentVehicleId;
    }

    /**
     * 设置正在升级中的车型ID
     * @param runningVehicleId 正在升级中的车型ID，为null时忽略
     */
    public void setRunningVehicleId(String runningVehicleId) {
        // Null is ignored for the same reason as in setRunningParentVehicleId.
        if (runningVehicleId == null) {
            return;
        }
        mRunningVehicleId = runningVehicleId;
    }

    /**
     * 使用AsyncHttpClient运行任务
     * @param responseHandler 通信监听线程
     * @return 返回DownloadManager
     */
    public DownloadManager startDownloadDoIp(DoIpDownloadResponseHandler responseHandler) {
        // DoIP downloads share the download pool and mRequestList, so removeDownloadRequest, reset
        // and stop cancel them like file downloads.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(DEFAULT_SOCKET_TIMEOUT);
        // The URL is sent as given, without URL encoding.
        client.setURLEncodingEnabled(false);
        client.setThreadPool(newDownloadThreadPool());
        // The handler's delay time is passed to the client with the request.
        RequestHandle requestHandle = client.get(responseHandler.getContext(), responseHandler.getUrl(),
                responseHandler.getRequestParams(), responseHandler,
                responseHandler.getDelayTime());
        mRequestList.add(new Pair<>(responseHandler.getId(), requestHandle));
        // Added so pause and continueDownload can reach DoIP handlers.
        mListDoIpResponseHandler.add(responseHandler);
        return this;
    }

    /**
     * 停止所有下载线程
     */
    public synchronized void stop() {
        // pause must run before reset: once reset clears the handler lists, the handlers can no
        // longer be interrupted.
        pause();
        reset();
        if (mGetURLThreadPoolExecutor != null) {
            // shutdownNow interrupts running threads and returns the tasks that never started.
            List<Runnable> runnableList = mGetURLThreadPoolExecutor.shutdownNow();
            if (runnableList != null) {
                for (Runnable r : runnableList) {
                    // Each returned task is also removed from the pool's queue.
                    mGetURLThreadPoolExecutor.remove(r);
                }
            }
            // Set to null so newGetURLThreadPool creates a fresh pool on the next request.
            mGetURLThreadPoolExecutor = null;
        }
        if (mDownloadThreadPoolExecutor != null) {
            List<Runnable> runnableList = mDownloadThreadPoolExecutor.shutdownNow();
            if (runnableList != null) {
                for (Runnable r : runnableList) {
                    mDownloadThreadPoolExecutor.remove(r);
                }
            }
            // Set to null so isDownloading turns false and newDownloadThreadPool creates a new
            // pool later.
            mDownloadThreadPoolExecutor = null;
        }
    }

    /**
     * 判断主包是否已下载
     * @param getURLParam 获取下载URL传入参数
     * @return 主包是否已下载
     */
    private boolean isMainPackageDownloaded(GetURLParam getURLParam) {
        // Same check as the public overload, but on success it also parks an InstallParam for
        // install to pair with the patch.
        final String downloadFileExtension = ".zip";
        String fileName = SignUtils.sign(getURLParam.getSoftId(), getURLParam.getVersion(), getURLParam.getFileSize(), downloadFileExtension);
        File file = new File(StorageUtil.getUpdateMainPackageDir() + fileName);
        if (file.exists() && file.length() == getURLParam.getFileSize()) {
            // Messages and signature are null because no URL request was made for this main
            // package; the path comes from the param's cache path. Each true result adds one more
            // entry.
            mQueueInstall.add(new InstallParam(
                    getURLParam.getContext(),
                    getURLParam.getSoftType(),
                    getURLParam.getId(),
                    getURLParam.getSoftId(),
                    getURLParam.getVersion(),
                    getURLParam.getPackageType(),
                    getURLParam.getParentId(),
                    getURLParam.getSerialNumber(),
                    getURLParam.getCachePath() + fileName,
                    getURLParam.getTargetPath(),
                    null,
                    null,
                    getURLParam.getToken(),
                    getURLParam.getUserID(),
                    mIsDeleteOldVersion && !isVehicleRunning(getURLParam.getSoftId()),
                    getURLParam.getOnInstallListener()));
            return true;
        }
        return false;
    }

    /**
     * 使用AsyncHttpClient运行文件下载任务
     * @param responseHandler 对应的下载线程实体
     */
    private DownloadManager startDownload(DownloadResponseHandler responseHandler) {
        // Each file download uses a new client on the shared download pool, without URL encoding.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(DEFAULT_SOCKET_TIMEOUT);
        client.setURLEncodingEnabled(false);
        client.setThreadPool(newDownloadThreadPool());
        RequestHandle requestHandle;
        // 支持断点续传
        if (responseHandler.isSupportBreakpoint()) {
            // A partial download is kept as fileName + ".tmp" in the cache path.
            File breakpointFile = new File(responseHandler.getCachePath(), responseHandler.getFileName() + ".tmp");
            // 按照指定索引继续下载
            if (breakpointFile.exists()) {
                // The resume offset is the current .tmp length: 5000 bytes on disk give the header
                // "bytes=5000-".
                long startPosition = breakpointFile.length();
                final String range = "bytes=" + startPosition + "-";
                // Anonymous Header that supplies only a name and a value; it has no parsed
                // elements.
                Header[] headers = new Header[]{new Header() {
                    @Override
                    public String getValue() {
                        return range;
                    }

                    @Override
                    public HeaderElement[] getElements() throws ParseException {
                        return new HeaderElement[0];
                    }

                    @Override
                    public String getName() {
                        return "Range";
                    }
                }};
                requestHandle = client.get(responseHandler.getContext(), responseHandler.getUrl(),
                        headers, responseHandler.getRequestParams(), responseHandler, responseHandler
                                .getDelayTime());
                // Returns here so that a resumed download does not also start a second download
                // from the start.
                mRequestList.add(new Pair<>(responseHandler.getId(), requestHandle));
                return this;
            }
        }
        // 从头开始下载
        requestHandle = client.get(responseHandler.getContext(), responseHandler.getUrl(),
                responseHandler.getRequestParams(), responseHandler, responseHandler.getDelayTime());
        // Used when breakpoints are unsupported or no .tmp file exists.
        mRequestList.add(new Pair<>(responseHandler.getId(), requestHandle));
        return this;
    }

    /**
     * 暂停下载
     * @param id 下载任务ID.
     */
    public synchronized void pause(String id) {
        // Pauses only the first URL handler with this id; DoIP handlers are not checked.
        for (AsyncHttpResponseHandler handler : mListURLResponseHandler) {
            if (((GetURLResponseHandler) handler).getId().equals(id)) {
                ((GetURLResponseHandler) handler).setInterrupt(true);
                break;
            }
        }
        // Pauses only the first download handler with this id.
        for (AsyncHttpResponseHandler handler : mListResponseHandler) {
            if (((DownloadResponseHandler) handler).getId().equals(id)) {
                ((DownloadResponseHandler) handler).setInterrupt(true);
                break;
            }
        }
    }

    /**
     * 下载清理。
     * @param id 下载任务ID.
     */
    public synchronized void stop(long id) {
        // Handler ids are strings, so 42 is matched as "42".
        String strId = Long.toString(id);
        // Cancels the URL request and the download with this id before their handlers are removed.
        removeGetDownloadUrlForList(strId);
        removeDownloadRequest(strId);
        // 中断并移除对应的获取URL回调
        for (int i = 0; i < mListURLResponseHandler.size(); i++) {
            AsyncHttpResponseHandler item = mListURLResponseHandler.get(i);
            if (item instanceof GetURLResponseHandler) {
                if (((GetURLResponseHandler) item).getId().compareTo(strId) == 0) {
                    ((GetURLResponseHandler) item).setInterrupt(true);
                    // Interrupted first and then removed, so later pause or continueDownload calls
                    // no longer reach it.
                    mListURLResponseHandler.remove(i);
                    break;
                }
            }
        }
        // 中断并移除对应的下载回调
        for (int i = 0; i < mListResponseHandler.size(); i++) {
            AsyncHttpResponseHandler item = mListResponseHandler.get(i);
            if (item instanceof DownloadResponseHandler) {
                if (((DownloadResponseHandler) item).getId().compareTo(strId) == 0) {
                    ((DownloadResponseHandler) item).setInterrupt(true);
                    // The download handler is interrupted and removed in the same way.
                    mListResponseHandler.remove(i);
                    break;
                }
            }
        }
        // The message pool is shared by all tasks, so every pending notice stops;
        // getMsgThreadPoolExecutor makes a new pool on its next call.
        if (mMsgNoticeThreadPoolExecutor != null && !mMsgNoticeThreadPoolExecutor.isShutdown()) {
            mMsgNoticeThreadPoolExecutor.shutdownNow();
        }
    }
}
