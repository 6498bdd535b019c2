/*
 * Answers product-identity questions through one shared instance. The model checks compare
 * Constans.getProductAlias() case-insensitively against fixed names, while the website and flavor
 * checks read ProductConfig2.
 */
package device;

import android.text.TextUtils;

import com.raldarex.businesslib.constans.Constans;

import product.config.ProductConfig2;

public final class DeviceModel {
    public static final DeviceModel instance = new DeviceModel();

    /**
     * 网站主页
     */
    public String getWebsiteUrl() {
        String websiteUrl = "www.vendor.example";
        // When any non-empty OEM name is configured, a single space is returned instead of the
        // default address.
        if (!TextUtils.isEmpty(ProductConfig2.getInstance().getOemName())) {
            return " ";
        }
        return websiteUrl;
    }



    public boolean isT800B() {
        // The literal is the receiver of equalsIgnoreCase, so a null alias gives false rather than
        // throwing; the same holds for each alias and flavor check below.
        if ("T800B".equalsIgnoreCase(Constans.getProductAlias())) {
            return true;
        }
        return false;
    }

    public boolean isUcanII() {
        if ("UCAN-II".equalsIgnoreCase(Constans.getProductAlias())) {
            return true;
        }
        return false;
    }

    public boolean isRS910ProTs() {
        if ("RS910PRO TS".equalsIgnoreCase(Constans.getProductAlias())) {
            return true;
        }
        return false;
    }

    public boolean isRS960Pro(){
        if ("RS960Pro".equalsIgnoreCase(Constans.getProductAlias())){
            return true;
        }
        return false;
    }

    /**
     * 是否是测试版本
     */
    public boolean isBetaBuild() {
        return false;
    }

    public boolean isDiagnostic() {
        if ("Diagnostic".equalsIgnoreCase(ProductConfig2.getInstance().getProductFlavor())) {
            return true;
        }
        return false;
    }

    public boolean isNotBetaBuild() {
        return !isBetaBuild();
    }
}
