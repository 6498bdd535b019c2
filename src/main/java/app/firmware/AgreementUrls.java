/*
 * Picks the user-agreement or privacy-agreement page for the app's current language: a language
 * code equal to zh, ignoring case, selects the Chinese host and zh path, and every other code
 * falls back to the English host and en path.
 */
package app.firmware;

import com.blankj.utilcode.util.Utils;
import com.raldarex.common.utils.LocaleUtils;

/**
 * 协议链接工具类
 */
public abstract class AgreementUrls {
    /**
     * 获取用户协议URL
     */
    public static String getUserAgreementUrl() {
        // The language is read on every call, so a locale change applies to the next lookup.
        if ("zh".equalsIgnoreCase(LocaleUtils.getCurrentLanguage(Utils.getApp()))) {
            return "https://www.vendor-cn.example/AndroidApp/agreement/i2/zh/user-agreement.html";
        } else {
            return "https://www.vendor-us.example/AndroidApp/agreement/i2/en/user-agreement.html";
        }
    }

    /**
     * 获取隐私协议URL
     */
    public static String getPrivacyAgreementUrl() {
        if ("zh".equalsIgnoreCase(LocaleUtils.getCurrentLanguage(Utils.getApp()))) {
            return "https://www.vendor-cn.example/AndroidApp/agreement/i2/zh/privacy-agreement.html";
        } else {
            return "https://www.vendor-us.example/AndroidApp/agreement/i2/en/privacy-agreement.html";
        }
    }
}
