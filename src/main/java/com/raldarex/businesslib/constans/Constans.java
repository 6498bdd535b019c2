/*
 * Holds app-wide constants and picks the server addresses. getServerUrl chooses the China or US
 * root from the region in ProductConfig2 and passes it through onServer, and getApiUrl appends the
 * API path to that result. The logout and account-deletion actions, together with the origin extra
 * key and value, are what ErrorResponseInterceptor puts on its broadcasts. getProductAlias reads a
 * stored product name from KvStore, and ProductType maps integer codes to enum constants.
 */
package com.raldarex.businesslib.constans;

import android.text.TextUtils;

import product.config.ProductConfig2;

import app.storage.KvStore;

import java.util.ArrayList;
import java.util.List;

public abstract class Constans {
    public static boolean logEnabled = true;
    public static boolean cacheEnabled = true;
    public static boolean debugEnabled = false;
    /**
     * ErrorResponseInterceptor sends the logout and account-deletion broadcasts with these
     * actions, and adds originExtraKey mapped to originValue to each of them.
     */
    public static String logoutAction = "com.raldarex.broadcast.LOGOUT";
    public static String deleteAccountAction = "com.raldarex.broadcast.DELETEACCOUNT";
    public static String loginAction = "com.raldarex.broadcast.LOGIN";
    public static String originExtraKey = "BROADCAST_FROM_WHICH_APP";
    public static String originValue = "I200";
    public static String cachedServerUrl = null;

    public static String getServerUrl() {
        if (ProductConfig2.getInstance().isChinaRegion()) {
            return onServer("https://cn.vendor.example/");
        } else {
            return onServer("https://us.vendor.example/");
        }
    }

    /**
     * The one server setting: the system property "foxscan.server" (a root such as
     * "http://127.0.0.1:8080/") sends every call of the app to that root, each keeping its path;
     * unset, the addresses the code names stand.
     */
    public static String onServer(String url) {
        String root = System.getProperty("foxscan.server");
        return root == null ? url : root.replaceFirst("/*$", "/") + url.replaceFirst("^\\w+://[^/]*/?", "");
    }

    public static String getApiUrl() {
        return getServerUrl() + "VendorAndroidAppApi/" ;
    }

    /**
     * This value does not go through onServer, so it still names the vendor host when the system
     * property redirects the URLs.
     */
    public static String getServerHost() {
        if (ProductConfig2.getInstance().isChinaRegion()) {
            return "cn.vendor.example";
        } else {
            return "us.vendor.example";
        }
    }

    /**
     * The US root is returned whatever the region is, and it still passes through onServer.
     */
    public static String getDefaultServerUrl() {
        return onServer("https://us.vendor.example/");
    }

    public static String getProductAlias() {
        // An empty alias falls back to the stored product name, and when that name is absent the
        // product flavor is used.
        String productAlias = KvStore.getKv().getString("KEY_PRODUCT_ALIAS", "");
        if (TextUtils.isEmpty(productAlias)) {
            return KvStore.getKv().getString("KEY_PRODUCT_NAME", ProductConfig2.getInstance().getProductFlavor());
        }
        return productAlias;
    }

    public enum ProductType {
        NORMAL(0),
        SINGE(1);
        private final int productType;

        ProductType(int type) {
            this.productType = type;
        }

        public int getProductType() {
            return productType;
        }

        /**
         * A code that matches no constant maps to NORMAL, so valueOf(5) returns NORMAL.
         */
        public static ProductType valueOf(int productType) {
            for (ProductType type : ProductType.values()) {
                if (type.getProductType() == productType) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    /**
     * These static lists are mutable and shared by every user of the class.
     */
    public abstract static class GsonCacheKeys {
        public static List<Object> ignoredUrls = new ArrayList<>();
        public static List<Object> retryUrls = new ArrayList<>();

        public static List<Object> cachedUrls = new ArrayList<>();

        public static String txGsonKey = "TX000_OBG_GSON";
        public static String vciGsonKey = "VCI_OBG_GSON";
        public static String tpmsGsonKey = "TPMSLIB_OBG_GSON";
    }
}
