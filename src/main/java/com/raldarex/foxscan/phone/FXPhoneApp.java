/*
 * Sets up process-wide state for the app at startup. attachBaseContext runs first: it marks the
 * start time, stores the raw base context statically, initializes MMKV and product config, and
 * passes a locale-wrapped context to the superclass. onCreate then publishes the static
 * application reference and initializes storage, crash reporting, core components and the download
 * settings, in that order. Skin, theme and logcat recording run only in the main process, which is
 * detected by comparing the current process name with the package name. onTerminate stops logcat
 * recording and broadcasts that the VCI should be turned off.
 */
package com.raldarex.foxscan.phone;

import app.view.inflater.ResourceHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.log.CrashHandler;
import app.log.LogcatRecorder;
import app.log.Logger;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.raldarex.app.CaptureRecordSaver;
import com.raldarex.app.FXApplication;
import com.raldarex.app.DoIpDownloadServiceImpl;
import com.raldarex.basecommuilib.X5Initializer;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.common.utils.PackageUtil;
import com.raldarex.common.utils.AppUtil;
import com.raldarex.common.utils.SerialNumberUtil;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.LocaleUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import app.storage.KvStore;
import app.locale.LocaleManager;
import app.theme.ThemeManager;
import app.callback.CallbackRegistry;
import app.callback3.PageLifecycle;
import product.config.ProductConfig2;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import router.RouterManager;
import skin.SkinUpdateChecker;
import download.DownloadConfig;
import download.DownloadManager2;
import api.UrlConfig;
import app.injection.FXPhoneBaseApplication;
import account.VehicleHistorySync;

import java.io.File;
import java.util.Objects;

public class FXPhoneApp extends FXPhoneBaseApplication {

    /**
     * Assigned only in onCreate, so getApplication returns null if it is called earlier, for
     * example from code reached during attachBaseContext.
     */
    public static Application application; // 应用程序
    /**
     * Holds the unwrapped base context from attachBaseContext, not the locale-wrapped one given to
     * super.
     */
    public static Context appContext; // 上下文
    /**
     * Stays -1 until changeConfiguration is called.
     */
    public static int configurationType = -1;

    /**
     * Both stay empty until initComponents fills them, and recordLogcat compares against
     * packageName, so it only matches after that point.
     */
    public String processName = "";
    public String packageName = "";

    /**
     * change the app configuration .
     */
    public static void changeConfiguration(int type) {
        configurationType = type;
    }

    /**
     * 返回当前程序的Application.
     */
    public static Application getApplication() {
        return application;
    }

    public static int getConfigurationType() {
        return configurationType;
    }

    /**
     * 返回当前程序的上下文.
     */
    public static Context getContext() {
        return appContext;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    @Override
    public void attachBaseContext(Context base) {
        // Marked first so the startup time covers MMKV and config setup as well.
        Logger.markStartTime();
        appContext = base;
        FXApplication.setContext(base);
        // MMKV is set up before ProductConfig2 and before super.attachBaseContext, so it is ready
        // before any onCreate init step runs.
        initMmkv(base);
        ProductConfig2.initialize(base, "");
        super.attachBaseContext(LocaleManager.wrapContext(base));
    }

    /**
     * 退出应用程序时，主动关闭VCI使用
     */
    public final void sendVciOffBroadcast() {
        // The intent carries only an action and no target package, so any receiver registered for
        // that action gets it.
        Intent intent = new Intent();
        intent.setAction("com.raldarex.action.nav.diag.vci.off");
        sendBroadcast(intent);
    }

    /**
     * 初始化所有核心组件
     */
    public final void initComponents() {

        // 初始化RxErrorHandler统一错误处理
        try {
            // Without a handler, RxJava sends undeliverable errors to the thread's
            // uncaught-exception handler, which usually kills the process; here they are only
            // printed. setErrorHandler throws if the plugins have been locked down, which is why
            // it is wrapped in try/catch.
            RxJavaPlugins.setErrorHandler(throwable -> {
                throwable.printStackTrace();
            });
        } catch (Exception e) {
            // 忽略初始化失败
        }

        // 初始化RouterManager
        RouterManager.init(this);

        // 配置EventBus
        LiveEventBus.config()
                .autoClear(true)  // 自动清理生命周期结束的Observer
                .lifecycleObserverAlwaysActive(true);

        // In the main process the name equals the package name, for example "com.x"; a separate
        // process such as "com.x:remote" does not match.
        processName = AppUtil.getCurrentProcessName(this);

        packageName = FXPhoneApp.this.getApplicationInfo().packageName;

        boolean isAppProcess = Objects.equals(processName, packageName);

        if (isAppProcess) {
            // The skin loads on a background pool while initTheme runs on the calling thread, so
            // neither is guaranteed to finish before the other.
            ThreadUtils.getCachedPool().execute(() -> {
                loadSkinAsync(); // 异步加载皮肤
            });
            //皮肤初始化
            initTheme();
        }

        // Logcat recording only starts in the main process, and only when the stored flag is true.
        recordLogcat(processName);

        //配置网络地址
        UrlConfig.setApiUrl(Constans.getApiUrl());
        UrlConfig.setServerUrl(Constans.getServerUrl());
        UrlConfig.setDefaultServerUrl(Constans.getDefaultServerUrl());

        // 注册回调
        CallbackRegistry.getInstance().setStatusCallback(new CaptureRecordSaver());
        // Registers this app's own implementations as the registry's status, command and message
        // handlers.
        CallbackRegistry.getInstance().setCommandHandler(new DoIpDownloadServiceImpl());
        CallbackRegistry.getInstance().setMessageSink(new VehicleHistorySync());
    }

    /**
     * 初始化Bugly
     */
    public final void initCrashReport() {

        Logger.setEnabled(false);
        Logger.setMinLevel(6);

        // Crash reporting stays on when the key has never been stored.
        boolean isCrashReport = KvStore.getKv().getBoolean("IS_CRASH_REPORT", true);
        Logger.debug("FXApplication", "initDebugTools: " + isCrashReport);
        if (isCrashReport) {
            // 初始化Bugly
            CrashReport.initCrashReport(getApplicationContext());
            CrashReport.putUserData(getApplicationContext(), "DEBUG", Boolean.toString(false));

            String sn = SerialNumberUtil.getBindSerialNumberFromContext(getApplicationContext());
            String name = KvStore.getKv().getString("USER_NAME", "");
            long id = KvStore.getKv().getLong("USER_ID", 0);
            CrashReport.putUserData(getApplicationContext(), "序列号", sn);
            CrashReport.putUserData(getApplicationContext(), "用户名", name);
            CrashReport.putUserData(getApplicationContext(), "用户ID", String.valueOf(id));
            CrashReport.putUserData(getApplicationContext(), "所属产品", Constans.getProductAlias());
            String isBuildInVci = ProductConfig2.getInstance().isBuiltInVci() ? "是" : "否";
            CrashReport.putUserData(getApplicationContext(), "是否内置VCI", isBuildInVci);

            CrashReport.setAppVersion(getApplicationContext(), PackageUtil.getVersionName(getApplicationContext()));

            // For example, alias "P", serial "S1" and a missing USER_ID (which reads as 0) give
            // the user id "P_S1_0".
            CrashReport.setUserId(Constans.getProductAlias() + "_" + sn + "_" + id);
        }

        // The custom handler is installed whether or not Bugly was enabled.
        CrashHandler.getInstance().init(this); // 初始化自定义的Crash处理器
    }

    public final void initMmkv(Context baseContext) {
        // The directory is private to the app. MMKV's root is a nested "mmkv" folder inside it, so
        // the path ends in ".../app_mmkv/mmkv".
        File file = baseContext.getDir("mmkv", Context.MODE_PRIVATE);
        String mmkvRoot = MMKV.initialize(baseContext, file.getAbsolutePath() + "/mmkv");
        System.out.println("mmkv root: " + mmkvRoot);
    }

    /**
     * 初始化存储目录
     */
    public final void initStorage() {
        StorageUtil.initDataDirectory(this);
    }

    private void loadSkinAsync() {
        loadSkin(getApplication());
    }

    public final void loadSkin(Context context) {
        // The skin directory is set before ResourceHelper is initialized and before the update
        // check.
        FileUtil.setSkinDirectory(context, "foxskin.skin");

        ResourceHelper resourceHelper = ResourceHelper.INSTANCE;
        resourceHelper.initialize(context);

        boolean update = SkinUpdateChecker.isUpdateNeeded(context);

        // With no update needed, the skin already in place is left untouched.
        if (!update) {
            return;
        }

        String skinPath = "";
        // The new-version result is passed to the asset copy as its reload flag.
        boolean reload = AppUtil.isNewVersion(context);

        // skinPath is taken from FileUtil.skinPath only when the copy reports success.
        if (FileUtil.copyAssetToSdcard(this, reload, "foxskin.skin")) {
            skinPath = FileUtil.skinPath;
        }

        resourceHelper.applySkin(skinPath, new PageLifecycle() {

            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
                // Only onPause does any work here: it dismisses the progress display when the page
                // pauses.
                SkinUpdateChecker.dismissProgress();
            }
        });
    }


    public final void initTheme() {
        // Index 0 is used when no theme has been saved.
        int bgUiIndex = KvStore.getKv().getInt("theme_type", 0);
        ThemeManager.getInstance().setMode(bgUiIndex);

        // Both flags are overwritten on every main-process start, whatever their previous values
        // were.
        KvStore.getKv().putBoolean("VCI_UPGRADE_CHECK", true);

        KvStore.getKv().putBoolean("DARK_THEME_MODULE", false);
    }

    public final void recordLogcat(String processName) {
        if (processName == null) return;

        boolean is = KvStore.getKv().getBoolean("KEY_IS_RECORD_LOGCAT", false);

        // Relies on the packageName field, which initComponents sets before it calls this method.
        if (is && packageName != null && packageName.equals(processName)) {
            LogcatRecorder.getInstance().start(processName);
        }

    }

    /**
     * 应用启动时初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Published after super.onCreate, so the getters work for everything that runs below.
        application = this;
        FXApplication.application = this;

        // Runs before the init steps that follow, including the ones that use ThreadUtils.
        Utils.init(this);
        initStorage(); // 初始化存储目录
        initCrashReport(); // 配置Bugly
        initComponents(); // 初始化核心组件

        // 初始化下载配置
        File externalDir = getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is used instead, for example ".../cache/download/zip".
        if (externalDir == null) {
            externalDir = getCacheDir();
        }

        DownloadConfig config = new DownloadConfig.Builder()
                .setDir(externalDir.getAbsolutePath() + "/download/zip")
                .build();
        DownloadConfig.init(config);
        // Called after DownloadConfig.init, so the download directory is configured before the
        // manager starts.
        DownloadManager2.init(this, "fox_download", com.raldarex.common.utils.LocaleUtils.getCurrentLanguage(this), KvStore.getChannelId(this));

        // Repeats the main-process check instead of reusing the fields set in initComponents.
        if (Objects.equals(AppUtil.getCurrentProcessName(this), FXPhoneApp.this.getApplicationInfo().packageName)) {
            if (ProductConfig2.getInstance().isChinaRegion()) {
                // X5 is initialized only in the China region.
                X5Initializer.initX5Async(this, ProductConfig2.getInstance().getX5CoreVersion(), ProductConfig2.getInstance().getX5CoreName());
            }
        }

    }

    /**
     * 当终止应用程序时调用
     */
    @Override
    public void onTerminate() {
        // 释放资源
        LogcatRecorder.getInstance().stop();
        // Android calls onTerminate only in emulated environments and not on real devices, so this
        // cleanup cannot be relied on in production.
        sendVciOffBroadcast();
        super.onTerminate();
    }
}
