/*
 * Wraps PackageManager queries and launch intents. It reads package details from an APK file,
 * checks installation, tests whether an intent resolves, opens an app or its store page, and reads
 * this app's version code and name. Failures come back as return values (empty string, false or 0)
 * rather than exceptions. AppUtil.isNewVersion relies on getVersionCode's 0-on-failure.
 */
package com.raldarex.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import app.log.Logger;

abstract public class PackageUtil {
    /**
     * 从apk文件中获取包名，获取失败返回空字符串
     */
    public static String getPackageNameFromApk(String srcFile, Context context){
        String version;
        String pkgName = "";
        if(context == null)
        {
            return  "";
        }
        if(TextUtils.isEmpty(srcFile)){
            return "";
        }
        File file= new File(srcFile);
        if(!file.exists()){
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // This parses a package that is not installed. The result is null when the file is not a
        // readable package, and "" is then returned.
        PackageInfo info = pm.getPackageArchiveInfo(srcFile, PackageManager.GET_ACTIVITIES);
        if(info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // Pointing both source paths at the archive lets getApplicationLabel load the label
            // from the archive's own resources.
            appInfo.sourceDir = srcFile;
            appInfo.publicSourceDir = srcFile;
            CharSequence title = pm.getApplicationLabel(appInfo);
            version = info.versionName;
            pkgName = appInfo.packageName;
            // Built only for the debug log; pkgName is the sole result.
            String text = String.format("PkgInfo: %s", String.format("PackageName:%s, Vesion: %s, AppName: %s, versionCode: %d", pkgName, version, title.toString(), info.versionCode));
            Logger.debug("PackageUtil", text);
        }
        return pkgName;
    }


    /**
     * 根据包名查询设备是否已安装了指定的APK。
     * 原理是查询已安装了的包，与参数包名比较，有，则表示已安装。
     */
    public static boolean isPackageInstalled(Context context, String packageName){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

        for ( int i=0; i < pinfo.size(); i++ )
        {
            PackageInfo packageInfo = pinfo.get(i);

            // Names are compared ignoring case, in a linear scan over every installed package that
            // stops at the first match.
            if ( packageInfo.packageName.equalsIgnoreCase(packageName) ) {
                return true;
            }
        }
        return false;
    }

    /**
     *  判断是否有应用程序能够接受指定的intent
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities declaring CATEGORY_DEFAULT, which are the ones
        // an implicit startActivity can reach.
        List<ResolveInfo> pkgAppsList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        List<ResolveInfo> licensedApps = pkgAppsList;
        return licensedApps.size() > 0;
    }


    /**
     * 跳转到某个应用。
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // Any exception from resolving or starting yields false instead of propagating.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean openMarket(Context context, String packageName) {
        String packagename = packageName;
        // The market link is opened by whatever installed store app accepts it. Only
        // ActivityNotFoundException is caught, so false means no app took the link.
        Uri uri = Uri.parse("market://details?id=" + packagename);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        boolean startOK = false;
        try {
            context.startActivity(intent);
            startOK = true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Logger.error("PackageUtil", "downloadFromMarket Exception: ", e.toString());
        }
        return startOK;
    }


    public static int getVersionCode(Context context, String packageName) {
        int versionCode = 0;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            e.printStackTrace();
            // 0 signals that the lookup failed, for example because the package is not installed.
            return versionCode;
        }
        return packageInfo.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

        String versionName = packageInfo.versionName;
        // Ensures a leading V: "1.2.3" becomes "V1.2.3", while "v2.0" is left as is.
        if(!versionName.startsWith("V") && !versionName.startsWith("v")){
            versionName = "V" + versionName;
        }
        return versionName;
    }

}
