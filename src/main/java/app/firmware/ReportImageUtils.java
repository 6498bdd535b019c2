/*
 * Reads branding images from the app's assets into byte arrays: a report logo chosen by device
 * model and region, and a fixed email header image. Any failure to open or read is printed and
 * leaves the result null, so callers must handle a null array.
 */
package app.firmware;

import android.content.Context;

import com.raldarex.common.utils.FileUtil;

import device.DeviceModel;
import product.config.ProductConfig2;

import java.io.InputStream;

public abstract class ReportImageUtils {
    public static byte[] getReportLogo(Context context) {
        byte[] logBytes = null;
        try {
            InputStream is;
            // Model checks run in this order, so a device matching an earlier branch never reaches
            // a later one.
            if (DeviceModel.instance.isRS910ProTs() || DeviceModel.instance.isRS960Pro()) {
                is = context.getApplicationContext().getResources().getAssets().open("Autoscan_pdf.png");
                logBytes = FileUtil.readStreamToBytes(is);

            } else if (DeviceModel.instance.isUcanII()) {
                is = context.getApplicationContext().getResources().getAssets().open("youcanic_pdf.png");
                logBytes = FileUtil.readStreamToBytes(is);
            } else if (DeviceModel.instance.isT800B() || DeviceModel.instance.isDiagnostic()) {
                // T800B and diagnostic devices get no logo; null is returned.
                return logBytes;
            } else {
                // Outside those models the region picks the Chinese or the default logo asset.
                if (ProductConfig2.getInstance().isChinaRegion()) {
                    is = context.getApplicationContext().getResources().getAssets().open("obdevex_cn.png");
                } else {
                    is = context.getApplicationContext().getResources().getAssets().open("obdevex.png");
                }
                logBytes = FileUtil.readStreamToBytes(is);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return logBytes;
    }

    public static byte[] getEmailHeaderImage(Context context) {
        byte[] logBytes = null;
        InputStream is;
        try {
            is = context.getApplicationContext().getResources().getAssets().open("header_email.png");
            logBytes = FileUtil.readStreamToBytes(is);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return logBytes;
    }

}
