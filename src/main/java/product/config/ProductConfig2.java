/*
 * Holds the settings for one product build, read once from the product_flavors.properties asset,
 * plus a chinaRegion flag taken from telephony country codes. initialize builds the shared
 * instance and records diagType, and getInstance returns null until then. Most settings are public
 * fields filled by the constructor and read through plain getters. The TPMS, wireless VCI and
 * built-in VCI setters also write KvStore, and the isSupportTpmsPref, isSupportWirelessVciPref and
 * isBuiltInVci readers consult KvStore alone, so their results can differ from the fields.
 */
package product.config;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.log.Logger;
import app.config3.AssetProperties;
import app.storage.KvStore;

import java.util.Locale;

public class ProductConfig2 {

    /**
     * Set only by initialize, so it stays null until then; getInstance returns it unchanged.
     */
    public static ProductConfig2 instance;
    public String oemName = "";
    /**
     * Static, so it outlives each instance; DIAG until initialize stores the type passed in.
     */
    public static String diagType = "DIAG";
    public String productFlavor;
    public String productRootDir;
    public String productProjectDir;
    public int quickIndexBarMode = 1;
    public int areaSelectMode = 1;
    public int tpmsBoardOpenMode = 1;
    public int tpmsModuleShowOe = 1;
    public int voltageShowModule = 0;
    public int buildDesktopModuleMode = 3;
    public String buildDesktopModules = "";
    public String adjustDesktopModules = "";
    public boolean onlineOnly = false;

    public int loadUpdateDataVersion = 2;
    public boolean showIconObdevexLogo = false;
    public String x5CoreName = "";
    public int x5CoreVersion = 0;
    /**
     * The constructor repeats this default as its fallback, so a missing key leaves the same
     * colour string.
     */
    public String quickIndexBarTextCircleBg = "#fffe7e11";
    public boolean showTakeAwayVciDialog = true;

    /**
     * Reads each setting through AssetProperties with a fallback, so a missing key yields the
     * default named in that call rather than the field initializer; the properties object is a
     * local and is not kept.
     */
    public ProductConfig2(Context context) {
        AssetProperties productFlavorProperties = new AssetProperties(context, "product_flavors.properties");
        this.productFlavor = productFlavorProperties.getString("PRODUCT_FLAVOR", "Scanner");
        this.productRootDir = productFlavorProperties.getString("PRODUCT_ROOT_DIR", "Northwind");
        // Falls back to the flavor just read, which is why PRODUCT_FLAVOR is read first; with
        // neither key set, both end up as Scanner.
        this.productProjectDir = productFlavorProperties.getString("PRODUCT_PROJECT_DIR", this.productFlavor);
        this.oemName = productFlavorProperties.getString("OEM_NAME", "");
        this.supportRemote = productFlavorProperties.getBoolean("SUPPORT_REMOTE", true);
        this.supportShopManager = productFlavorProperties.getBoolean("SUPPORT_SHOP_MANAGER", false);
        this.supportCustomerManager = productFlavorProperties.getBoolean("SUPPORT_CUSTOMER_MANAGER", false);
        this.supportTutorials = productFlavorProperties.getBoolean("SUPPORT_TUTORIALS", true);
        this.supportTechnicalData = productFlavorProperties.getBoolean("SUPPORT_TECHNICAL_DATA", true);
        this.supportWirelessVci = productFlavorProperties.getBoolean("SUPPORT_WIRELESS_VCI", false);
        this.supportVideoScope = productFlavorProperties.getBoolean("SUPPORT_VIDEO_SCOPE", false);
        this.hasWelcome = productFlavorProperties.getBoolean("HAS_WELCOME", false);
        this.vehicleFunction = productFlavorProperties.getInt("VEHICLE_FUNCTION", 0);
        this.builtInVci = productFlavorProperties.getBoolean("IS_BUILT_IN_VCI", false);
        // Keys are matched exactly as written here, SUPPROT_ spellings included, so a properties
        // file must use the same text.
        this.supportComplain = productFlavorProperties.getBoolean("SUPPROT_COMPLAIN", true);
        this.supportPushMessage = productFlavorProperties.getBoolean("SUPPROT_PUSH_MESSAGE", true);
        this.supportFirmwareSnPrefix = productFlavorProperties.getString("SUPPORT_FIRMWARE_SN_PREFIX", "");
        this.supportTpms = productFlavorProperties.getBoolean("SUPPORT_TPMS", false);
        this.supportOscilloscope = productFlavorProperties.getBoolean("SUPPORT_OSCILLOSCOPE", false);
        this.customProduct = productFlavorProperties.getBoolean("CUSTOM_PRODUCT", false);
        this.isHomeApp = productFlavorProperties.getBoolean("IS_HOME_APP", false);
        this.quickIndexBarMode = productFlavorProperties.getInt("SUPPROT_QUICK_INDEX_BAR", 1);
        this.areaSelectMode = productFlavorProperties.getInt("AREA_SELECT_MODE", 1);
        this.tpmsBoardOpenMode = productFlavorProperties.getInt("TPMS_BOARD_OPEN_MODE", 1);
        this.tpmsModuleShowOe = productFlavorProperties.getInt("TPMS_MODULE_SHOW_OE", 1);
        this.voltageShowModule = productFlavorProperties.getInt("VOLTAGE_SHOW_MODULE", 0);
        this.buildDesktopModuleMode = productFlavorProperties.getInt("BUILD_DESKTOP_MODULE_MODE", 3);
        this.buildDesktopModules = productFlavorProperties.getString("BUILD_DESKTOP_MODULES", "");
        this.adjustDesktopModules = productFlavorProperties.getString("ADJUST_DESKTOP_MODULES", "");
        this.onlineOnly = productFlavorProperties.getBoolean("ONLINE_ONLY", false);
        this.supportDataStreamSearch = productFlavorProperties.getBoolean("SUPPROT_DATA_STREAM_SEARCH", false);
        this.supportObdGetPower = productFlavorProperties.getBoolean("SUPPROT_OBD_GET_POWER", false);
        this.loadUpdateDataVersion = productFlavorProperties.getInt("IS_LOAD_UPDATE_DATA_Vx", 2);
        this.showIconObdevexLogo = productFlavorProperties.getBoolean("IS_SHOW_ICON_OBDEVEX_LOGO", false);
        this.x5CoreName = productFlavorProperties.getString("X5_CORE_NAME", "");
        this.x5CoreVersion = productFlavorProperties.getInt("X5_CORE_VERSION", 0);
        this.quickIndexBarTextCircleBg = productFlavorProperties.getString("QUICK_INDEX_BAR_TEXT_CIRCLE_BG", "#fffe7e11");
        this.showTakeAwayVciDialog = productFlavorProperties.getBoolean("IS_SHOW_TAKE_AWAY_VCI_DIALOG", true);
        this.supportGoogleTranslate = productFlavorProperties.getBoolean("SUPPORT_GOOGLE_TRANSLATE", true);
        this.supportIpLocationLockDevice = productFlavorProperties.getBoolean("SUPPORT_IP_LOCATION_LOCK_DEVICE", false);
        this.supportTpmsReport = productFlavorProperties.getBoolean("SUPPORT_TPMS_REPORT", false);
        this.supportDoIp = productFlavorProperties.getBoolean("SUPPORT_DO_IP", true);
        this.tpmsCommunicationMode = productFlavorProperties.getInt("TPMS_COMMUNICATION_MODE", 0);
        // Region: network country first, then SIM country, then the default locale
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, chinaRegion keeps the Java default of false.
        if (tm != null) {
            String simCountryIso = tm.getSimCountryIso();
            String networkCountryIso = tm.getNetworkCountryIso();
            // E.g. network cn with SIM us gives true; an empty network code with SIM us gives
            // false without consulting the locale; both empty with a CN locale gives true. Every
            // comparison ignores case.
            if (!TextUtils.isEmpty(networkCountryIso)) {
                this.chinaRegion = "cn".equalsIgnoreCase(networkCountryIso);
            } else if (TextUtils.isEmpty(simCountryIso)) {
                this.chinaRegion = "cn".equalsIgnoreCase(Locale.getDefault().getCountry());
            } else {
                this.chinaRegion = "cn".equalsIgnoreCase(simCountryIso);
            }
        }
    }

    /**
     * Though declared after the constructor, these initializers run before its body, so values
     * read from properties replace them; e.g. tpmsCommunicationMode ends as
     * TPMS_COMMUNICATION_MODE, or 0 when absent.
     */
    public String supportFirmwareSnPrefix;
    public boolean builtInVci;
    public int tpmsCommunicationMode = 0;
    public boolean chinaRegion;
    public boolean supportComplain;

    public boolean onlineOnly() {
        return onlineOnly;
    }

    public boolean showTakeAwayVciDialog() {
        return showTakeAwayVciDialog;
    }

    public int getBuildDesktopModuleMode() {
        return buildDesktopModuleMode;
    }

    public boolean isSupportIpLocationLockDevice() {
        return supportIpLocationLockDevice;
    }

    public boolean isSupportPushMessage() {
        return supportPushMessage;
    }

    /**
     * Reads KvStore, not the supportTpms field, so it reflects the last setSupportTpms value. It
     * is false when none is stored, whatever SUPPORT_TPMS says.
     */
    public boolean isSupportTpmsPref() {
        return KvStore.getKv().getBoolean("sp_support_tpms", false);
    }


    public boolean isSupportTpmsReport() {
        return supportTpmsReport;
    }

    /**
     * Also reads KvStore instead of the field, but defaults to true when nothing is stored, while
     * SUPPORT_WIRELESS_VCI defaults to false.
     */
    public boolean isSupportWirelessVciPref() {
        return KvStore.getKv().getBoolean("sp_support_wireless_vci", true);
    }

    public boolean isSupportObdGetPower() {
        return supportObdGetPower;
    }

    public boolean supportIpLocationLockDevice;
    public boolean supportGoogleTranslate = true;
    public boolean supportTpmsReport;
    public boolean supportObdGetPower;
    public boolean supportPushMessage;
    public boolean supportTpms;
    public boolean supportOscilloscope;
    public boolean supportDataStreamSearch;
    /**
     * Compares ignoring case, so tw dt-10 also matches; a null flavor gives false.
     */
    public boolean isTwDt10() {
        return "TW DT-10".equalsIgnoreCase(productFlavor);
    }

    /**
     * Constant true; no state is checked.
     */
    public boolean isAvailable() {
        return true;
    }
    public boolean supportRemote;
    public boolean supportTechnicalData;
    public boolean supportCustomerManager;
    public boolean supportTutorials;
    public boolean supportShopManager;
    public boolean supportVideoScope;
    public boolean supportWirelessVci;
    public boolean supportDoIp = true;
    public boolean hasWelcome;
    public int vehicleFunction;
    public boolean customProduct;
    public boolean isHomeApp;

    /**
     * Each call builds a fresh instance from the asset and telephony, so values changed through
     * setChinaRegion or setVehicleFunction are lost. The KvStore-backed readers still return their
     * stored values.
     */
    public static synchronized void initialize(Context context, String type) {
        instance = new ProductConfig2(context);
        diagType = type;
    }

    /**
     * Updates both the field and KvStore, but isBuiltInVci reads only KvStore, so the field
     * matters only to code that reads builtInVci directly.
     */
    public void setBuiltInVci(boolean builtInVci) {
        this.builtInVci = builtInVci;
        Logger.debug("FXProductConfig", "builtInVCI = " + builtInVci);
        KvStore.getKv().putBoolean("sp_built_in_vci", builtInVci);
    }

    /**
     * Memory only; the next initialize recomputes the region from telephony.
     */
    public void setChinaRegion(boolean chinaRegion) {
        this.chinaRegion = chinaRegion;
    }

    /**
     * Writes the field and sp_support_tpms; isSupportTpmsPref reads only the latter.
     */
    public void setSupportTpms(boolean supportTpms) {
        this.supportTpms = supportTpms;
        KvStore.getKv().putBoolean("sp_support_tpms", supportTpms);
    }

    public void setSupportWirelessVci(boolean supportWirelessVci) {
        this.supportWirelessVci = supportWirelessVci;
        KvStore.getKv().putBoolean("sp_support_wireless_vci", supportWirelessVci);
    }

    /**
     * Memory only; a later initialize resets it to VEHICLE_FUNCTION.
     */
    public void setVehicleFunction(int vehicleFunction) {
        this.vehicleFunction = vehicleFunction;
    }

    public int getTpmsModuleShowOe() {
        return tpmsModuleShowOe;
    }

    public int getTpmsCommunicationMode() {
        return tpmsCommunicationMode;
    }

    public int getTpmsBoardOpenMode() {
        return tpmsBoardOpenMode;
    }

    public int getVoltageShowModule() {
        return voltageShowModule;
    }

    /**
     * Null until initialize runs.
     */
    public static ProductConfig2 getInstance() {
        return instance;
    }

    public String getOemName() {
        return oemName;
    }

    public String getProductFlavor() {
        return productFlavor;
    }

    public boolean isCustomProduct() {
        return customProduct;
    }

    public boolean isHasWelcome() {
        return hasWelcome;
    }

    public int getQuickIndexBarMode() {
        return quickIndexBarMode;
    }

    /**
     * Ignores both the builtInVci field and IS_BUILT_IN_VCI; false when sp_built_in_vci has never
     * been stored.
     */
    public boolean isBuiltInVci() {
        return KvStore.getKv().getBoolean("sp_built_in_vci", false);
    }

    public boolean isChinaRegion() {
        return chinaRegion;
    }

    public boolean isHomeApp() {
        return isHomeApp;
    }

    public int getVehicleFunction() {
        return vehicleFunction;
    }

    public String getProductProjectDir() {
        return productProjectDir;
    }

    public String getProductRootDir() {
        return productRootDir;
    }

    public int getLoadUpdateDataVersion() {
        return loadUpdateDataVersion;
    }

    public String getAdjustDesktopModules() {
        return adjustDesktopModules;
    }

    public int getAreaSelectMode() {
        return areaSelectMode;
    }

    public String getBuildDesktopModules() {
        return buildDesktopModules;
    }

    /**
     * Backed by supportFirmwareSnPrefix, which is an empty string when the key is absent.
     */
    public String getFirmwareSnPrefix() {
        return supportFirmwareSnPrefix;
    }

    public String getX5CoreName() {
        return x5CoreName;
    }

    public int getX5CoreVersion() {
        return x5CoreVersion;
    }

    public String getQuickIndexBarTextCircleBg() {
        return quickIndexBarTextCircleBg;
    }
}
