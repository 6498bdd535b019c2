package com.raldarex.app.home;

import product.config.ProductConfig2;
import app.storage.KvStore;

/**
 * 产品市场相关工具类
 */
public abstract class ProductMarketUtil {

    /**
     * 在线版本
     */
    public static boolean isOnline() {
        // Only build mode 3 reads the market from the stored setting; every other mode counts as online
        if (ProductConfig2.getInstance().getBuildDesktopModuleMode() == 3) {
            // Compared case-insensitively, and a missing key defaults to online.
            boolean online = "OnLine".equalsIgnoreCase(
                    KvStore.getKv().getString("KEY_PRODUCT_MARKET", "OnLine"));
            return online;
        }

        ProductConfig2.getInstance().getBuildDesktopModuleMode();
        // Any mode other than 3 is always online.
        return true;
    }


}
