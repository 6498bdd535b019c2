/*
 * Checks every parsed JSON response body for an unsuccessful result. Codes -100 and -101 trigger a
 * logout broadcast. Code -1310 triggers an account-deletion broadcast when the URL's user_name
 * matches the stored user name, except on user/check_name. For any of the three codes, the stored
 * token and refresh timestamp are then cleared and handleTokenInvalid is posted to the main
 * thread. Failed responses get their body rebuilt so that an empty-string "data" becomes an empty
 * object. Responses that are not JSON can show a network-error toast on the update screens.
 */
package com.raldarex.businesslib.http;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.storage.KvStore;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.raldarex.businesslib.BusinessLibStrings;
import com.raldarex.businesslib.constans.Constans;
import com.raldarex.db.BaseApplication;

import router.RouterManager;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import product.config.ProductConfig2;

import ui.ToastHelper;

/**
 * 对请求进行自定义处理
 */
public class ErrorResponseInterceptor extends BaseResponseInterceptor {

    @Override
    public Response parseResponseBody(Response response, String url, String bodyString, boolean isBackground) {
        JSONObject bodyJsonObject = null;
        try {
            bodyJsonObject = new JSONObject(bodyString);
            // A missing or non-boolean "success" reads as false, so such bodies take the failure
            // path.
            boolean success = bodyJsonObject.optBoolean("success");
            /**
             * token 失效,退出当前账号
             */
            if (!success) {
                int code = bodyJsonObject.optInt("code");
                if (-100 == code
                        || -101 == code
                        || (-1310 == code  && !url.contains("user/check_name"))) {
                    // The token is cleared for -1310 even when the user names do not match; only
                    // the deletion broadcast and the reset of USER_NAME depend on the match.
                    if (-1310 == code) {
                        String userAccount = Uri.parse(url).getQueryParameter("user_name");
                        if (KvStore.getKv().getString("USER_NAME", "").equals(userAccount)) {
                            KvStore.getKv().putString("USER_NAME", "");
                            Intent intent = new Intent(Constans.deleteAccountAction);
                            intent.putExtra("AREA", ProductConfig2.getInstance().isChinaRegion() ? "cn" : "us");
                            intent.putExtra(Constans.originExtraKey, Constans.originValue);
                            Utils.getApp().sendBroadcast(intent);
                        }
                    } else {
                        Intent intent = new Intent(Constans.logoutAction);
                        intent.putExtra("AREA", ProductConfig2.getInstance().isChinaRegion() ? "cn" : "us");
                        intent.putExtra(Constans.originExtraKey, Constans.originValue);
                        Utils.getApp().sendBroadcast(intent);
                    }
                    // The token and refresh timestamp are cleared for all three codes, before the
                    // main-thread handler runs.
                    KvStore.getKv().putString("USER_TOKEN", "");
                    KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0);

                    // The handler is posted because it starts a toast and a navigation, which have
                    // to run on the main thread.
                    ThreadUtils.getMainHandler().post(() -> {
                        handleTokenInvalid(isBackground);
                    });

                }
                if (response.body() != null) {
                    try {
                        String content = response.body().string();
                        // Writing "data":{} in place of "data":"" lets a converter that expects an
                        // object in data parse the failure body; only failed responses are
                        // rewritten.
                        content = content.replace("\"data\":\"\"", "\"data\":{}");
                        ResponseBody body = ResponseBody.create(response.body().contentType(), content);

                        // The rebuilt body keeps the original content type.
                        return response.newBuilder()
                                .body(body)
                                .build();
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (response.body() != null && response.body().string().contains("<!DOCTYPE html>")) {
                            // 获取当前页面
                            Activity currentActivity = ActivityUtils.getTopActivity();
                            // The toast appears only when the top activity's class name contains
                            // UpdateActivity or UpdateV2Activity.
                            if (currentActivity != null && (currentActivity.getClass().getName().contains("UpdateActivity") || currentActivity.getClass().getName().contains("UpdateV2Activity"))) {
                                // 显示 toast
                                ToastUtils.showShort(BaseApplication.getApplication().getString(BusinessLibStrings.update_error_network));
                            }
                        }
                        return response;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // This path is reached when the body is not valid JSON, for example an HTML page,
                // and it shows the same update-screen toast.
                if (response.body() != null && response.body().string().contains("<!DOCTYPE html>")) {
                    // 获取当前页面
                    Activity currentActivity = ActivityUtils.getTopActivity();
                    if (currentActivity != null && (currentActivity.getClass().getName().contains("UpdateActivity") || currentActivity.getClass().getName().contains("UpdateV2Activity"))) {
                        // 显示 toast
                        ToastUtils.showShort(BaseApplication.getApplication().getString(BusinessLibStrings.update_error_network));
                    }
                }
            } catch (Exception ex) {
                // ignore
            }
        }

        // Successful responses, and failures with no body, come back unchanged.
        return response;
    }

    /**
     * Runs on the main thread. When no activity is in front, the toast and the navigation are
     * skipped. Background requests and the login screen skip the toast and
     * the navigation, but the in-package broadcast is always sent.
     */
    public static void handleTokenInvalid(boolean isBackground) {
        Activity topActivity = ActivityUtils.getTopActivity();
        String activityName = topActivity == null ? "" : topActivity.getClass().getName();
        // An empty activityName stands for "no activity", and the check on topActivity skips the
        // toast and navigation in that case.
        if (topActivity != null && !activityName.contains("LoginPhoneActivity") && !isBackground) {
            ToastHelper.showShortResource(BaseApplication.getApplication(), BusinessLibStrings.user_login_token_error);
            // IS_GET_USER_INFO is set to false on the login route.
            RouterManager.getInstance()
                    .build("/phoneapp/LoginPhoneActivity")
                    .withBoolean("IS_GET_USER_INFO", false)
                    .navigation();
        }
        Intent intent = new Intent();
        // Setting the package limits the broadcast to receivers inside this app.
        intent.setPackage(Utils.getApp().getPackageName());
        intent.setAction("com.foxwelltect.action.TOKEN_INVALID");
        Utils.getApp().sendBroadcast(intent);
    }

}
