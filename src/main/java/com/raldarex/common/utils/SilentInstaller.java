/*
 * Installs or uninstalls a package by starting the obdevex process and writing pm commands to its
 * input, then judging the result from its error output. installApk instead hands the APK to the
 * system installer screen. quoteArgument wraps each path or package name so the shell receives it
 * as one literal word. The shell-based methods block until the process exits.
 */
package com.raldarex.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import com.blankj.utilcode.util.AppUtils;

import app.log.Logger;
import attachment.EmailAttachment;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * @PackageName com.raldarex.common.utils
 * @ClassName SilentInstaller
 */
public abstract class SilentInstaller
{
    /**
     * 静默安装 apk
     *
     * apkPath  apk 绝对路径
     * silientInstall true ,if install success;
     */
    public static boolean silentInstall(final Context context, String apkPath) {

        // Despite its name, this holds the install result that is returned to the caller.
        boolean isRooted = true;
        BufferedReader errorStream = null;
        Process process = null;
        DataOutputStream os = null;
        try {
            Logger.debug("SilentInstall", "exec su...");
            System.out.println("SilentInstall  exec su... ");
            process = Runtime.getRuntime().exec("obdevex");
            os = new DataOutputStream(process.getOutputStream());

            Logger.debug("SilentInstall", "exec install apk...");
            System.out.println("SilentInstall  exec install apk... ");
            os.write(("pm install -r " + quoteArgument(apkPath) + " \n").getBytes(StandardCharsets.UTF_8));
            os.flush();
            // Writing exit ends the shell session so that waitFor can return.
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            // The error output is read only after the process has exited.
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder msg = new StringBuilder();
            String line;
            while ((line = errorStream.readLine()) != null) {
                msg.append(line);
            }
            Logger.debug("SilentInstall", "install msg is " + msg);
            System.out.println("SilentInstall  install msg is " + msg);
            // 如果执行结果中包含Failure字样就认为是安装失败，否则就认为安装成功
            if (!msg.toString().contains("Failure")) {
                isRooted = true;
            } else {
                isRooted = false;
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from exec or an interrupt during waitFor, is
            // reported as failure.
            Logger.error("SilentInstall", e.getMessage(), e);
            isRooted = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (errorStream != null) {
                    errorStream.close();
                }
            } catch (IOException e) {
                Logger.error("SilentInstall", e.getMessage(), e);
            }
        }

        Logger.debug("SilentInstall", "SilentInstall finish ");

        return isRooted;
    }

    /**
     * Blocks the calling thread, sleeping 2 seconds between checks with no timeout, until
     * AppUtils.isAppForeground is true, so it must not run on the main thread. It then opens the
     * APK with ACTION_VIEW and the package-archive MIME type.
     */
    public static void installApk(Context context,String filePath)  {
       // 条件不满足时每 2s 轮询一次
         while(!AppUtils.isAppForeground()) {
             SystemClock.sleep(2000);
         }
        File apkFile = new File(filePath);
         Intent intent = new Intent();
         intent.setAction(Intent.ACTION_VIEW);
         // NEW_TASK is set because the context may not be an Activity.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // 判断版本大小,适配安卓7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = EmailAttachment.create(context, apkFile);
            // 添加读权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 卸载apk
     *
     * @param packageName
     */
    public static boolean silentUninstall(String packageName) {
        BufferedReader errorStream = null;
        Process process = null;
        DataOutputStream os = null;
        boolean isSilientUnInstall = true;
        try {
            Logger.debug("SilentInstall", "exec su...");
            process = Runtime.getRuntime().exec("obdevex");
            os = new DataOutputStream(process.getOutputStream());

            Logger.debug("SilentInstall", "exec unInstall apk...");
            os.write(("pm uninstall " + quoteArgument(packageName) + " \n").getBytes(StandardCharsets.UTF_8));
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            errorStream = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            StringBuilder msg = new StringBuilder();
            String line;
            while ((line = errorStream.readLine()) != null) {
                msg.append(line);
            }
            Logger.debug("SilentInstall", "uninstall msg is " + msg.toString());
            // 如果执行结果中包含Failure字样就认为是卸载失败，否则就认为卸载成功
            if (!msg.toString().contains("Failure")) {
                isSilientUnInstall = true;
            } else {
                isSilientUnInstall = false;
            }
        } catch (Exception e) {
           Logger.error("SilentInstall", e.getMessage(), e);
            isSilientUnInstall = false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (errorStream != null) {

                    errorStream.close();
                }
            } catch (IOException e) {
                Logger.error("SilentInstall", e.getMessage(), e);
            }
        }
        Logger.debug("SilentInstall", "Silent uninstall finish ");
        return isSilientUnInstall;
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen), so a'b becomes 'a'\''b'; a null value becomes 'null'.
     */
    private static String quoteArgument(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }


}
