/*
 * Records uncaught exceptions to a log file and then passes them to the handler that was installed
 * before it. init installs the shared instance as the process-wide default handler and keeps the
 * previous one. On a crash, uncaughtException calls handleException, which shows a toast on a
 * helper thread, fills deviceInfo with the app version and the public Build fields, and has
 * saveCrashLog write those pairs plus the stack trace to external storage. init must run first,
 * since collectDeviceInfo and the toast both read context.
 */
package app.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.raldarex.common.utils.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 单例模式
     */
    public static volatile CrashHandler Instance;

    /**
     * 程序的Context对象
     */
    public Context context;

    /**
     * 系统默认的UncaughtException处理类
     */
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 保存设备信息
     */
    public final Map deviceInfo = new HashMap();

    /**
     * Static accessor that the anonymous toast thread in handleException uses to read context. It
     * returns null until init has run.
     */
    public static Context getContext(CrashHandler handler) {
        return handler.context;
    }

    /**
     * 单例模式,保证实例只有一个
     */
    public static CrashHandler getInstance() {
        // Creates the single instance lazily. volatile on Instance lets the first check, made
        // without the lock, see a fully built object, and the second check inside the lock stops
        // two threads from each creating one.
        if (Instance == null) {
            synchronized (CrashHandler.class) {
                if (Instance == null) {
                    synchronized (CrashHandler.class) {
                        Instance = new CrashHandler();
                    }
                }
            }
        }
        return Instance;
    }

    /**
     * Call this once, before any crash. On a second call Thread.getDefaultUncaughtExceptionHandler
     * already returns this object, so defaultHandler would point back at this same handler.
     */
    public void init(Context context) {
        this.context = context;
        Logger.debug("FXCrashHandler", "init: " + context + "," + Thread.currentThread());
        // 获取系统默认的UncaughtException处理类对象
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置CrashHandler为程序的默认处理类
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 收集设备参数信息
     */
    public final void collectDeviceInfo() {
        // Entries go into the shared deviceInfo map, and each call overwrites the same keys. A
        // NameNotFoundException also skips the Build fields, because both steps sit in the same
        // try.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing or empty versionName is stored as the literal text null, so every key
                // still has a value in the report.
                String versionName = TextUtils.isEmpty(pi.versionName) ? "null" : pi.versionName;
                // versionCode is turned into text because saveCrashLog casts every map value to
                // String.
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
            // Each public field of Build, such as MODEL or MANUFACTURER, becomes one entry keyed
            // by the field name.
            Field[] fields = Build.class.getFields();
            if (null != fields && fields.length > 0) {
                for (Field field : fields) {
                    field.setAccessible(true);
                    try {
                        // A field that gives no value (a null, or one that is not static) is
                        // left out, so the crash still gets written.
                        deviceInfo.put(field.getName(), field.get(null).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 自定义错误处理,收集设备信息并保存错误日志.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public final boolean handleException(Throwable ex) {
        // Both paths return false, including the one that has just saved the log, so
        // uncaughtException hands the exception to defaultHandler whenever one was recorded.
        if (ex == null) {
            return false;
        }
        //Toast提示捕获到异常
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(getContext(CrashHandler.this), "捕获到异常", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }.start();
        //收集
        collectDeviceInfo();
        //保存
        saveCrashLog(ex);
        // The trace also goes to standard error, separately from the file.
        ex.printStackTrace();
        return false;
    }

    public final void saveCrashLog(final Throwable ex) {
        // The report is one key=value line per deviceInfo entry in HashMap iteration order,
        // followed by the stack trace of ex and then that of its direct cause.
        StringBuilder sb = new StringBuilder();
        for (Object o : deviceInfo.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        if (cause != null) {
            cause.printStackTrace(printWriter);
        }
        sb.append(writer.toString());
        //日志名称
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // The formatted second plus the millisecond clock keeps names apart for crashes in the
        // same second, giving crash_<yyyyMMdd_HHmmss>-<millis>.log.
        String fileName = "crash_" + time + "-" + System.currentTimeMillis() + ".log";
        //SD卡路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Nothing is written unless external storage is mounted. The file goes into a Crash
            // folder under the directory that StorageUtil.getOemPicDir returns for an empty
            // argument.
            String path = StorageUtil.getOemPicDir("") + File.separator + "Crash" + File.separator;
            File dir = new File(path);
            // If the folder is missing and cannot be created, the report is dropped without any
            // message.
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path + fileName);
                // getBytes uses the platform default charset.
                fos.write(sb.toString().getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The close runs even when the write failed. fos is still null when the
                // constructor threw, so it is checked first.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        new StringBuilder().append("uncaughtException: ").append(ex);
        // If init found no previous handler, the exception goes no further than this handler.
        if (!handleException(ex)) {
            //如果自己没处理交给系统处理
            if (null != defaultHandler) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } else {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
