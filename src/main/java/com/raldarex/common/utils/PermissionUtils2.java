/*
 * Checks and requests Android runtime permissions and the draw-over-other-apps permission.
 * requestMissingPermissions asks only for permissions not yet granted, under request code 12. The
 * activity then receives the grant results and can pass them to handlePermissionResult, which ends
 * in exactly one PermissionCallback method. Overlay access is read through Settings on API 23 and
 * later and through a reflective AppOps check on older versions.
 */
package com.raldarex.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class PermissionUtils2 {

    public static String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * handlePermissionResult calls exactly one of these for a non-empty result: all granted, a
     * denied permission needing an explanation, or denied with none needing one.
     */
    public interface PermissionCallback {
        void onAllGranted();

        void onDenied();

        void onRationaleRequired();
    }


    /**
     * 是否已获得悬浮窗权限
     */
    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists only from API 23, so older versions fall back to the
        // AppOps check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            // 24: 悬浮窗对应的AppOps操作码
            return checkOpsPermission(context, 24);
        }
    }

    /**
     * 请求缺失的权限
     *
     * @return true: 已经授权；false：未授权
     */
    public static boolean requestMissingPermissions(Activity activity, String... permissionArray) {
        List<String> permissionList = new ArrayList<String>();
        boolean authorized = true;
        int permission;
        for (String permissionName : permissionArray) {
            permission = ContextCompat.checkSelfPermission(activity, permissionName);
            // Only missing permissions are collected, so the system dialog never re-asks for ones
            // already granted.
            if (PackageManager.PERMISSION_GRANTED != permission) {
                permissionList.add(permissionName);
                authorized = false;
            }
        }
        if (!authorized) {
            // A false return means a request is now pending, and its outcome arrives later through
            // the activity's permission result callback under request code 12.
            requestPermissions(activity, 12, permissionList.toArray(new String[permissionList.size()]));
        }
        return authorized;
    }


    /**
     * 通过反射调用AppOpsManager.checkOp检查指定操作是否被允许，反射失败时视为允许
     */
    public static boolean checkOpsPermission(Context context, int op) {
        // Starts as allowed, so if reflection fails with one of the three caught exceptions the op
        // counts as permitted.
        boolean canUse = true;
        Object object = context.getSystemService(Context.APP_OPS_SERVICE);
        Class clazz = AppOpsManager.class;
        Class[] paramClass = new Class[3];
        paramClass[0] = int.class;
        paramClass[1] = int.class;
        paramClass[2] = String.class;
        try {
            Method method = clazz.getDeclaredMethod("checkOp", paramClass);
            int result = (Integer) method.invoke(object, op, android.os.Process.myUid(), context.getPackageName());
            canUse = AppOpsManager.MODE_ALLOWED == result;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return canUse;
    }


    /**
     * 判断是否权限组中所有权限都被授权
     *
     * @param permissionArray 权限组
     * @return true 所有权限都已经授权；
     * false 存在没有授权的权限
     */
    public static boolean hasAllPermissions(Context context, String... permissionArray) {
        boolean result = true;
        // A null context or array counts as all granted, as does an empty array; the loop stops at
        // the first denial.
        if (context == null || permissionArray == null) {
            return result;
        }
        int perm = 0;
        for (String permission : permissionArray) {
            perm = ContextCompat.checkSelfPermission(context, permission);
            if (PackageManager.PERMISSION_GRANTED != perm) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 处理权限申结果
     *
     * @param permissionArray 请求的权限组
     * @param grantResults    结果集
     * @param callback        回调
     */
    public static void handlePermissionResult(Activity activity, String[] permissionArray, int[] grantResults,
                                              PermissionCallback callback) {
        int len = grantResults.length;
        int permission = 0;
        List<Integer> deniedPosList = new ArrayList<Integer>();
        // An empty grantResults, as when the request is interrupted, triggers no callback at all.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                permission = grantResults[i];
                if (PackageManager.PERMISSION_GRANTED != permission) { //有权限没有通过
                    // Indexes are kept rather than names and point into the parallel
                    // permissionArray: results {granted, denied, denied} give [1, 2].
                    deniedPosList.add(i);
                }
            }
            if (deniedPosList.size() == 0) { //较正常的结果：所有被申请的权限都被授权了
                callback.onAllGranted();
            } else {
                checkRationaleAt(activity, callback, permissionArray, deniedPosList, 0);
            }
        }
    }

    /**
     * 检测数组中的每一个权限重要性
     */
    public static void checkRationaleAt(Activity activity, PermissionCallback callback, String[] permissionArray,
                                        List<Integer> deniedPosList, int pos) {

        //是否需要向用户解释，对于需要解释权限，可以在tip tipShouldShowRequestPermissionRationale 返回true;表示用户第一次！！！拒绝该权限;不在弹窗询问，
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                permissionArray[deniedPosList.get(pos)])) { //该权限被拒绝过（或第一次申请），再次申请都会跳出弹框
            // The walk stops at the first denied permission whose rationale should be shown, so
            // onDenied fires only when the check is false for every denied index.
            callback.onRationaleRequired();
        } else {
            // Recursion goes one step per denied index, so pos must stay below the list size; the
            // last index ends in onDenied.
            if (pos < deniedPosList.size() - 1) {
                checkRationaleAt(activity, callback, permissionArray, deniedPosList, (pos + 1));
            } else { //全部权限判断完毕
                callback.onDenied();
            }
        }

    }

    /**
     * 打开悬浮窗权限设置界面进行手动授权
     */
    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets this start from a non-activity context, and resolveActivity skips the
        // launch silently when no screen handles the action.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


    public static void requestPermissions(Activity activity, int req, String... permissionArray) {
        ActivityCompat.requestPermissions(activity, permissionArray, req);
    }


    /**
     * 初始化请求权限
     */
    public static boolean hasRequiredPermissions(Activity activity) {
        boolean result = true;
        // Below API 23 permissions are granted at install, so this returns true without checking;
        // from 23 on it may also launch the request dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = PermissionUtils2.requestMissingPermissions(activity, REQUIRED_PERMISSIONS);
            if (!result) {
                return result;
            }
        }
        return result;
    }

}
