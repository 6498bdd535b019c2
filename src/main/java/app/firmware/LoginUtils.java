/*
 * Decides login state from the token and its expiry kept in KvStore, and opens the phone login
 * route when that state is false. Every check method goes through isLoggedIn; checkLogin navigates
 * only when its flag is set, while checkLoginForResult and navigateToLogin pass an activity and
 * request code so the login result returns to that activity. clearToken and logout reset the token
 * keys isLoggedIn reads, so the next check reports logged out.
 */
package app.firmware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import router.RouterManager;
import app.storage.KvStore;

/**
 * 登录工具类
 */
public abstract class LoginUtils {

    /**
     * 检查用户是否已登录
     * @param context 上下文
     * @return true表示已登录，false表示未登录
     */
    public static boolean isLoggedIn(Context context) {
        // 从KvStore读取登录token
        String token = KvStore.getKv().getString("USER_TOKEN", "");
        KvStore.getKv().getLong("USER_ID", 0);
        // A missing expiry reads as 0, which the seconds check below treats as expired.
        long expiredTime = KvStore.getKv().getLong("USER_TOKEN_EXPIRED_TIME", 0);
        
        // 如果token为空，表示未登录
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        
        // 按秒比较已过期（包括未设置过期时间）
        if (expiredTime < System.currentTimeMillis() / 1000) {
            return false;
        }

        // 过期时间以秒为单位且未过期
        if (expiredTime >= System.currentTimeMillis() / 1000 && expiredTime < 10000000000L) {
            return true;
        }
        
        // 过期时间以毫秒为单位
        return expiredTime >= System.currentTimeMillis();
    }

    /**
     * 检查用户是否已登录，如果未登录则可跳转到登录页面
     * @param context 上下文
     * @param showToast 未登录时是否跳转到登录页面
     * @return true表示已登录，false表示未登录
     */
    public static boolean checkLogin(Context context, boolean showToast) {
        boolean loggedIn = isLoggedIn(context);
        if (!loggedIn) {
            if (showToast) {
                // 导航到登录界面
                RouterManager.getInstance()
                    .build("/phoneapp/LoginPhoneActivity")
                    .navigation();
            }
        }
        return loggedIn;
    }

    /**
     * 检查用户是否已登录，如果未登录则跳转到登录页面
     * @param context 上下文
     * @return true表示已登录，false表示未登录
     */
    public static boolean checkLoginAndNavigate(Context context) {
        return checkLogin(context, true);
    }

    /**
     * 检查用户是否已登录，如果未登录则跳转到登录页面并等待结果
     * @param activity 当前Activity
     * @param requestCode 请求码，用于onActivityResult回调
     * @return true表示已登录，false表示未登录（已跳转登录页面）
     */
    public static boolean checkLoginForResult(Activity activity, int requestCode) {
        boolean loggedIn = isLoggedIn(activity);
        if (!loggedIn) {
            // 导航到登录界面并等待结果
            RouterManager.getInstance()
                .build("/phoneapp/LoginPhoneActivity")
                .navigation(activity, requestCode);
        }
        return loggedIn;
    }

    /**
     * 清除登录token
     */
    public static void clearToken() {
        // USER_ID is left as stored; only the token and its expiry are reset.
        KvStore.getKv().putString("USER_TOKEN", "");
        KvStore.getKv().putLong("USER_TOKEN_EXPIRED_TIME", 0);
    }

    /**
     * 退出登录
     * 清除token并发送退出登录广播
     * @param context 上下文
     */
    public static void logout(Context context) {
        clearToken();
        // 发送退出登录广播
        if (context != null) {
            // With a null context the token is still cleared but no broadcast is sent.
            context.sendBroadcast(new Intent("com.raldarex.action.USER_LOGOUT"));
        }
    }

    /**
     * 跳转到登录页面
     * @param activity 当前Activity
     * @param requestCode 请求码，用于onActivityResult回调
     */
    public static void navigateToLogin(Activity activity, int requestCode) {
        RouterManager.getInstance()
            .build("/phoneapp/LoginPhoneActivity")
            .navigation(activity, requestCode);
    }
}
