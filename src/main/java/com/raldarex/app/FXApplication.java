/*
 * Sets up process-wide state before and after Android creates the application object.
 * attachBaseContext runs first: it stores the base context statically, starts MMKV, loads the
 * product config and storage directories, and in the main process only may switch the language
 * from the district config, then hands a locale-wrapped context to the superclass. onCreate then
 * sets the static application reference and runs storage, crash-report, component, download and
 * web-kernel setup in that order. Other classes read the shared state afterwards through the
 * static getters. ActivityTracker counts started activities to detect foreground and background
 * switches, and drives Bluetooth polling and the startup hooks from them.
 */
package com.raldarex.app;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import api.UrlConfig;
import app.callback.CallbackRegistry;
import product.config.ProductConfig2;
import app.constants.AppThreads;
import app.bluetooth.BluetoothConnector2;
import app.bluetooth.TpmsPowerUtil;
import download.DownloadConfig;
import download.DownloadManager2;
import app.callback3.PageLifecycle;
import app.locale.LocaleManager;
import app.log.CrashHandler;
import app.log.LogcatRecorder;
import app.log.Logger;
import plugin.PluginRegistry;
import power.StartupHooks;
import power.WakeLockUtils;
import router.RouterManager;
import app.view.inflater.ResourceHelper;
import vcistate.VciPageHelper;
import app.storage.KvStore;
import skin.SkinUpdateChecker;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.raldarex.basecommuilib.X5Initializer;
import com.raldarex.businesslib.ConfigChangeDispatcher;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.common.utils.AppUtil;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.SystemPropertyUtils;
import com.raldarex.db.bean.DistrictConfig;
import com.raldarex.updatemodule.activity.UpdateActivity;
import com.raldarex.updatemodule.activity.UpdateV2Activity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.File;
import java.util.Objects;

public class FXApplication extends MultiDexApplication {

    /**
     * Both are filled in attachBaseContext and compared later, in initStorage and recordLogcat, to
     * tell the main process (whose name equals the package name) from the others; until then they
     * are empty strings.
     */
    public String processName = "";
    public String packageName = "";

    /**
     * Set only in onCreate, so any code that calls getApplication during attachBaseContext gets
     * null.
     */
    public static Application application;
    /**
     * Set in attachBaseContext to the raw base context, not the locale-wrapped one, so it is
     * usable before onCreate.
     */
    public static Context appContext;

    /**
     * Stays -1 until changeConfiguration is called; within this class only the getter reads it.
     */
    public static int configurationType = -1;

    public static void changeConfiguration(int configuration) {
        configurationType = configuration;
    }

    public static Application getApplication() {
        return application;
    }

    public static int getConfigurationType() {
        return configurationType;
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * Runs on a cached-pool thread started from initComponents; it uses the static application,
     * which onCreate has already set before initComponents runs.
     */
    private void initSkinAsync() {
        initSkin(getApplication());
    }

    private void initPlugins() {
        PluginRegistry.INSTANCE.register(this);
    }

    /**
     * Only asks for TPMS power to be switched off asynchronously; initStorage posts this 200 ms
     * after startup when a serial number is bound.
     */
    public static void releaseDatabase() {
        TpmsPowerUtil.setTpmsPowerAsync(false);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    @Override
    public void attachBaseContext(Context base) {
        Logger.markStartTime();
        setContext(base);
        // MMKV is started here, before the district branch below writes LANGUAGE through KvStore
        // and before onCreate runs.
        initMmkv(base);
        // The product config must be initialized with this key first, because the next statement
        // reads its project and root directories through getInstance.
        ProductConfig2.initialize(base, "DIAG_TPMS");
        StorageUtil.setProjectDirectory(
                ProductConfig2.getInstance().getProductProjectDir(),
                ProductConfig2.getInstance().getProductRootDir()
        );
        processName = AppUtil.getCurrentProcessName(getContext());
        packageName = getContext().getPackageName();
        // Only the main process runs the district check; secondary processes skip the language
        // switch entirely.
        if (packageName.equals(processName)) {
            DistrictConfig districtConfig = ProductFuncUtils.INSTANCE.loadDistrictByProduct(
                    appContext, SerialNumberUtil.getBindSerialNumberFromContext(appContext), false);
            System.out.println("FXApplication  initCommon: districtConfig = " + districtConfig);
            if (districtConfig != null) {
                // An isDomestic value of "0" leaves the language alone. A value of "1" stores
                // LANGUAGE 0, sets a system property and broadcasts a language-change intent to
                // the settings package. A null district config or any other value does nothing.
                if (districtConfig.getIsDomestic().equals("0")) {
                    // 非国内: 不做处理
                } else if (districtConfig.getIsDomestic().equals("1")) {
                    KvStore.getKv().putInt("LANGUAGE", 0);
                    SystemPropertyUtils.setSystemProperty("persist.sys.raldarex.language", String.valueOf(true));
                    Intent languageIntent = new Intent("android.intent.action.CHANGE_LANGUAGE");
                    languageIntent.setPackage("com.android.settings");
                    appContext.sendBroadcast(languageIntent);
                }
            }
        }
        // The superclass receives the locale-wrapped context, so application resources follow that
        // locale, while appContext keeps the unwrapped base.
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }


    /**
     * Sends the same VCI-off action that GlobalBroadcastReceiver sends when a matching USB device
     * is detached; onTerminate calls this.
     */
    public final void sendVciOffBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.raldarex.action.nav.diag.vci.off");
        sendBroadcast(intent);
    }

    public final void initComponents() {
        try {
            // Undeliverable RxJava errors go to this handler and are printed instead of being
            // rethrown; the try covers setErrorHandler throwing when the RxJava plugins are locked
            // down.
            RxJavaPlugins.setErrorHandler(Throwable::printStackTrace);
        } catch (Exception e) {
            // ignore
        }

        RouterManager.init(this);

        // LiveEventBus 配置
        LiveEventBus
                .config()
                .autoClear(true)
                .lifecycleObserverAlwaysActive(true);

        // Foreground tracking starts only from this point in onCreate, so activities started
        // earlier are not counted.
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // 换肤（异步）
        if (Objects.equals(AppUtil.getCurrentProcessName(this), getApplicationInfo().packageName)) {
            ThreadUtils.getCachedPool().execute(this::initSkinAsync);
        }
        // 插件注册（异步）
        ThreadUtils.getCachedPool().execute(this::initPlugins);
        // Uses the processName captured in attachBaseContext.
        recordLogcat(processName);

        // Copies the API, server and default server addresses from Constans into UrlConfig.
        UrlConfig.setApiUrl(Constans.getApiUrl());
        UrlConfig.setServerUrl(Constans.getServerUrl());
        UrlConfig.setDefaultServerUrl(Constans.getDefaultServerUrl());
    }

    /**
     * 初始化应用相关工具
     */
    public final void initCrashReport() {
        //关闭日志开关
        Logger.setEnabled(false);
        //设置，只显示E以上等级
        Logger.setMinLevel(Log.ERROR);
        //默认开启
        boolean isCrashReport = KvStore.getKv().getBoolean("IS_CRASH_REPORT", true);
        // Logger was just disabled and limited to ERROR, so this debug line is not expected to
        // print.
        Logger.debug("FXApplication", "initDebugTools: " + isCrashReport);
        // IS_CRASH_REPORT defaults to true, so Bugly is set up unless false has been stored;
        // CrashHandler.init at the end runs in either case.
        if (isCrashReport) {
            //Bugly 异常上报
            CrashReport.initCrashReport(getApplicationContext());
            // 设置 DEBUG
            CrashReport.putUserData(getApplicationContext(), "DEBUG", Boolean.toString(false));

            // 获取序列号和用户信息
            String serialNum = SerialNumberUtil.getBindSerialNumberFromContext(getApplicationContext());
            String userName = KvStore.getKv().getString("USER_NAME", "");
            // With no stored user, the name is empty and the id is 0. The Bugly user id below is
            // alias_serial_id, e.g. alias A, serial SN1 and no user give A_SN1_0.
            long userId = KvStore.getKv().getLong("USER_ID", 0);

            // 注册用户数据
            CrashReport.putUserData(getApplicationContext(), "序列号", serialNum);
            CrashReport.putUserData(getApplicationContext(), "用户名", userName);
            CrashReport.putUserData(getApplicationContext(), "用户ID", String.valueOf(userId));

            // 注册产品信息
            CrashReport.putUserData(getApplicationContext(), "所属产品", Constans.getProductAlias());
            // Stored as "是" (yes) or "否" (no), depending on the product config's built-in VCI
            // flag.
            String vci = ProductConfig2.getInstance().isBuiltInVci() ? "是" : "否";
            CrashReport.putUserData(getApplicationContext(), "是否内置VCI", vci);

            // 设置版本号
            String versionName = PackageUtil.getVersionName(getApplicationContext());
            CrashReport.setAppVersion(getApplicationContext(), versionName);

            // 设置自定义UserId识别错误分别
            CrashReport.setUserId(
                    Constans.getProductAlias() + "_" + serialNum + "_" + userId
            );
        }
        // Installed after the Bugly block whether or not crash reporting was enabled.
        CrashHandler.getInstance().init(this);
    }

    /**
     * On Android P and later, gives the WebView data directory of every process
     * other than the main one its own suffix.
     */
    public void fixWebViewDataDirectoryBug() {
        // setDataDirectorySuffix exists only from API 28 and must be called before any WebView is
        // created in the process, which is why warmUpWebView calls this first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String webViewDir = Application.getProcessName();
            String packageName = getPackageName();
            // The main process keeps the default WebView directory; every other process uses its
            // own process name as the suffix, so processes do not share one directory.
            if (!packageName.equals(webViewDir)) {
                WebView.setDataDirectorySuffix(webViewDir);
            }
        }
    }

    /**
     * 初始化MMKV框架相关
     */
    public final void initMmkv(@NonNull Context context) {
        // getDir creates an app_mmkv folder in the app's private data directory, and "/mmkv" is
        // appended inside it, so MMKV files end up in .../app_mmkv/mmkv.
        File finalRootDir = context.getDir("mmkv", Context.MODE_PRIVATE);
        String rootDir = finalRootDir.getAbsolutePath() + "/mmkv";
        // MMKV.initialize returns the root directory actually in use, which is printed to stdout.
        String root = MMKV.initialize(context, rootDir);
        System.out.println("mmkv root: " + root);
    }

    /**
     * 初始化SD卡存储
     */
    public final void initStorage() {
        // 初始化存储路径
        StorageUtil.initDataDirectory(this);

        // 设置SD卡路径
        String sdcard = StorageUtil.getStoragePath(this, true);
        // The path may be empty when no SD card is found; the next check handles that.
        Logger.debug("FXApplication", "SD Path: ", sdcard);

        // Custom storage is switched on only when an SD path exists and USE_SDCARD is true;
        // USE_SDCARD defaults to false, so otherwise StorageUtil keeps its default.
        if (!TextUtils.isEmpty(sdcard)) {
            // 如果SD卡路径已经置空, 则不会使用SD卡 SP -> false
            boolean isUseSDCard = KvStore.getKv().getBoolean("USE_SDCARD", false);
            if (isUseSDCard) {
                StorageUtil.setCustomStorageEnabled(true);
            }
        }

        // Main process only; a failing WebView warm-up is printed and skipped so startup
        // continues.
        if (packageName.equals(processName)) {
            // 预初始化 WebView
            try {
                warmUpWebView();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When a serial is bound, the VCI page is marked inactive under this class name and
            // TPMS power-off is posted to the main handler 200 ms later.
            if (!TextUtils.isEmpty(SerialNumberUtil.getBindSerialNumberFromContext(this))) {
                VciPageHelper.setPageActive(FXApplication.class.getName(), false);
                AppThreads.mainHandler.postDelayed(FXApplication::releaseDatabase, 200);
            }
        }

        // Both callbacks are registered in every process once storage is set up.
        CallbackRegistry.getInstance().setStatusCallback(new CaptureRecordSaver());
        CallbackRegistry.getInstance().setCommandHandler(new DoIpDownloadServiceImpl());
    }

    /**
     * 初始化换肤模块
     */
    public final void initSkin(Context context) {
        // The skin file name is set before ResourceHelper is initialized, and this method runs off
        // the main thread through initSkinAsync.
        FileUtil.setSkinDirectory(context, "foxskin.skin");

        ResourceHelper resourceHelper = ResourceHelper.INSTANCE;

        // 初始化资源管理器, 这个放在副线程
        resourceHelper.initialize(context);

        // 需要换肤才执行
        if (SkinUpdateChecker.isUpdateNeeded(context)) {
            // If copying the skin asset fails, an empty path is passed to applySkin.
            String skinFullPath = FileUtil.copyAssetToSdcard(this, AppUtil.isNewVersion(context), "foxskin.skin")
                    ? FileUtil.skinPath
                    : "";
            // Of the three lifecycle callbacks, only onPause does anything: it dismisses the skin
            // progress.
            resourceHelper.applySkin(skinFullPath,
                    new PageLifecycle() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onResume() {

                        }

                        @Override
                        public void onPause() {
                            SkinUpdateChecker.dismissProgress();
                        }
                    });
        }
    }

    /**
     * 预初始化 WebView
     */
    public final void warmUpWebView() {
        // setDataDirectorySuffix()
        fixWebViewDataDirectoryBug();

        // 初始化 WebView
        WebView webView = new WebView(this);
        // Creating one WebView loads the WebView implementation into the process; it is destroyed
        // at once because only that side effect is wanted.
        webView.destroy();
    }


    /**
     * Tracks how many activities are started; the count moves from 0 to 1 when the app comes to
     * the foreground and from 1 to 0 when it goes to the background.
     */
    public static class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Incremented in onActivityStarted and decremented in onActivityStopped; these callbacks
         * arrive on the main thread, and the field has no other locking.
         */
        public int startedActivityCount = 0;

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
            if (activity instanceof UpdateActivity || activity instanceof UpdateV2Activity) {
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (activity instanceof UpdateActivity || activity instanceof UpdateV2Activity) {
                // The wake lock is released asynchronously whenever either update screen is
                // destroyed.
                WakeLockUtils.releaseWakeLockAsync();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            // Each pause calls StartupHooks.onStartup, and each resume (below) calls onShutdown;
            // the same pair is also called from the start and stop handlers.
            StartupHooks.onStartup(FXApplication.getApplication());
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            StartupHooks.onShutdown(FXApplication.getApplication());
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            // 在前台的界面的数量
            startedActivityCount++;

            // 有界面处于前台
            if (startedActivityCount > 0) {
                Logger.debug("FXApplication", "onActivityStarted: 进入前台" + activity);
                // Polling is turned on unless the started activity is one of the update screens.
                // The callback returns null because updatePolling expects a function with a
                // result.
                BluetoothConnector2.INSTANCE.updatePolling(!(activity instanceof UpdateActivity || activity instanceof UpdateV2Activity), () -> {
                    return null;
                });

                boolean PRINT_LIVE_CYCLE = KvStore.getKv().getBoolean("SP_PRINT_LIVE_CYCLE", false);
                if (!PRINT_LIVE_CYCLE) {
                    KvStore.getKv().putBoolean("SP_PRINT_LIVE_CYCLE", false);
                    StartupHooks.onShutdown(FXApplication.getApplication());
                }

                // Starting an update screen also turns the Bluetooth adapter off, if the device
                // has one.
                if (activity instanceof UpdateActivity || activity instanceof UpdateV2Activity) {
                    // 关闭蓝牙
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        adapter.disable();
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            // 在前台的界面的数量
            startedActivityCount--;

            // 如果已没有界面显示, 则是从前台切换到后台
            if (startedActivityCount == 0) {
                // Runs only when the last started activity stops: onStartup is called and
                // Bluetooth polling is switched off.
                StartupHooks.onStartup(FXApplication.getApplication());
                BluetoothConnector2.INSTANCE.updatePolling(false, () -> {
                    return null;
                });
            }
        }
    }

    /**
     * Logcat recording starts only when the process name is non-null, KEY_IS_RECORD_LOGCAT is true
     * (it defaults to false) and this is the main process; onTerminate stops it.
     */
    public final void recordLogcat(String processName) {
        if (processName == null) {
            return;
        }

        boolean isLogcat = KvStore
                .getKv()
                .getBoolean("KEY_IS_RECORD_LOGCAT", false);
        if (!isLogcat) {
            return;
        }
        if (packageName == null) {
            return;
        }

        if (packageName.equals(processName)) {
            LogcatRecorder
                    .getInstance()
                    .start(processName);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The superclass handles the change first, then every subscriber of ConfigChangeDispatcher
        // is notified.
        super.onConfigurationChanged(newConfig);

        // 通知所有订阅者configuration变化
        ConfigChangeDispatcher.getInstance()
                .dispatchConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init steps below, so code they start can use getApplication.
        application = this;
        Utils.init(this);

        // 初始化存储
        initStorage();

        // 崩溃报告
        initCrashReport();

        // 组件初始化
        initComponents();

        // 获取当前 App 的缓存目录
        File file = getExternalCacheDir();
        // The external cache is null when external storage is unavailable; downloads then go under
        // the internal cache, e.g. .../cache/download/zip.
        if (null == file) {
            file = getCacheDir();
        }
        //设置下载文件根目录
        DownloadConfig downloadConfig = new DownloadConfig.Builder()
                .setDir(file.getAbsolutePath() + "/download/zip")
                .build();
        DownloadConfig.init(downloadConfig);

        // 初始化DownloadManager
        DownloadManager2.init(this, "fox_download", LocaleUtils.getCurrentLanguage(this), KvStore.getChannelId(this));

        // The X5 kernel is loaded asynchronously only in the main process, and only when the
        // product config reports the China region.
        if (Objects.equals(AppUtil.getCurrentProcessName(this), getApplicationInfo().packageName)) {
            if (ProductConfig2.getInstance().isChinaRegion())
                //静默加载内核
                X5Initializer.initX5Async(this,
                        ProductConfig2.getInstance().getX5CoreVersion(),
                        ProductConfig2.getInstance().getX5CoreName());
        }
    }

    @Override
    public void onTerminate() {
        LogcatRecorder
                .getInstance()
                .stop();
        // Android calls onTerminate only in emulated process environments, so on real devices
        // neither the logcat stop nor the VCI-off broadcast happens here.
        sendVciOffBroadcast();
        super.onTerminate();
    }
}
