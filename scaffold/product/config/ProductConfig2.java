package product.config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import java.util.Locale;

// scaffold twin: signature only; the real class is in pending/ (another part)
public class ProductConfig2 {
    public static ProductConfig2 instance;
    public ProductConfig2(Context context) {  }
    public boolean isSupportWirelessVciPref() { return false; }
    public boolean isSupportObdGetPower() { return false; }
    public boolean isAvailable() { return false; }
    public int vehicleFunction;
    public boolean isHomeApp;
    public static void initialize(Context context, String diagType2) {  }
    public void setVehicleFunction(int vehicleFunction2) {  }
    public int getTpmsCommunicationMode() { return 0; }
    public int getTpmsBoardOpenMode() { return 0; }
    public static ProductConfig2 getInstance() { return null; }
    public String getOemName() { return null; }
    public String getProductFlavor() { return null; }
    public int getQuickIndexBarMode() { return 0; }
    public boolean isBuiltInVci() { return false; }
    public boolean isChinaRegion() { return false; }
    public boolean isHomeApp() { return false; }
    public int getVehicleFunction() { return 0; }
    public int getLoadUpdateDataVersion() { return 0; }
    public String getQuickIndexBarTextCircleBg() { return null; }
}
