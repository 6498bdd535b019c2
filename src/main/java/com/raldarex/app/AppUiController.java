/*
 * Lazily created singleton that turns UI requests into navigation. openModule maps an integer
 * function code either to a module class name, passed on through changeModule, or to a path string
 * opened through RouterManager. A module change goes to the registered ModuleSwitcher when one is
 * set; otherwise it starts MainActivity with an ACTION_MODULE_CHANGE intent that carries the
 * module name and bundle. The same instance also keeps the scan-started flag and the limiter used
 * by the TPMS entries, checks the login session, and records or applies the stored app language.
 */
package com.raldarex.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import constants.SkinViewFactory;

import app.log.Logger;

import app.storage.KvStore;

import com.blankj.utilcode.util.Utils;
import app.constants.AppThreads;
import app.state.DeviceBusyState;
import app.state.UserSession;
import app.config.ThresholdLists;
import app.firmware.BluetoothNavigator;
import app.navigation.ModuleSwitcher;
import app.shop.history.ShopHistoryFragment;
import com.raldarex.app.datamanager.DataManagerModuleFragment;
import com.raldarex.app.diag.DiagnosisHistoyModuleFragment;
import com.raldarex.app.diag.SpecialFunctionModuleFragment;
import com.raldarex.app.diag.TPMSNewModuleFragment;
import com.raldarex.app.diag.TpmsOEModuleFragment;
import com.raldarex.app.diag.DiagnoseModuleFragment;
import com.raldarex.app.home.HomeFragment;
import com.raldarex.app.home.TpmsSensorInfoQueryModuleFragment;
import com.raldarex.app.home.EiaTestingModuleFragment;
import com.raldarex.app.home.EnergyFragment;
import com.raldarex.app.home.TpmsFragment;
import com.raldarex.app.home.CodingFragment;
import com.raldarex.app.home.ImmobilizerProgrammingFragment;
import com.raldarex.app.home.AdasFragment;
import com.raldarex.app.home.ChangeTireSizeFragment;
import com.raldarex.app.home.BatteryPackFragment;
import com.raldarex.app.home.DiagnoseEntryFragment;
import com.raldarex.app.setting.SettingModuleFragment;
import com.raldarex.common.utils.FrequencyLimiter;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.db.scan.helper.ScanHelper;
import router.RouterManager;
import product.config.ProductConfig2;

public class AppUiController {
    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null reference also sees a fully built object.
     */
    public static volatile AppUiController instance;
    public ModuleSwitcher moduleChangeListener;
    /**
     * Set by startScan and cleared only through setScanStarted, so a scan starts at most once
     * until the flag is reset.
     */
    public boolean scanStarted = false;
    /**
     * Codes 17 and 19 in openModule both consult this one limiter instance, so calls through
     * either code act on the same state.
     */
    public FrequencyLimiter scanThrottle = new FrequencyLimiter(2, 1500L);

    public static AppUiController getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppUiController.class) {
                if (instance == null) {
                    instance = new AppUiController();
                }
            }
        }
        return instance;
    }

    public void onFragmentAttached(Fragment fragment) {
    }

    public void onFragmentDetached(Fragment fragment) {
    }

    public void onFragmentVisibilityChanged(androidx.fragment.app.FragmentTransaction transaction, boolean visible) {
    }

    public void setModuleChangeListener(ModuleSwitcher listener) {
        this.moduleChangeListener = listener;
    }

    /**
     * Passes only the flag on, to BluetoothNavigator.openBluetoothPage; the context is not passed
     * along.
     */
    public void setStatisticsEnabled(Context context, boolean enabled) {
        BluetoothNavigator.INSTANCE.openBluetoothPage(enabled);
    }

    public void openLoginPage(Context context) {
        // The route is built from the path string alone and opened through RouterManager, not
        // through the given context.
        RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation();
    }

    public void openRegisterPage(Context context) {
        RouterManager.getInstance().build("/phoneapp/RegisterPhoneActivity").navigation();
    }

    public void startActivityByClass(Context context, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        // A new task is required because the activity is started from the application context,
        // which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    public void changeAppLanguage(Context context) {
        // -1 is the default when no LANGUAGE value has been stored yet.
        int language = KvStore.getKv().getInt("LANGUAGE", -1);
        Logger.info("FXUIController", "changeAppLanguage: language=" + language);
        // On the first call with no stored value, the language type is derived from the context's
        // current locale and stored, and the method returns without applying it; a later call
        // finds that value and applies it through LocaleUtils.changeAppLanguage.
        if (language == -1) {
            Logger.info("FXUIController", "changeAppLanguage: unknown");
            int languageType = LocaleUtils.getLanguageType(LocaleUtils.getLocale(context));
            KvStore.getKv().putInt("LANGUAGE", languageType);
            return;
        }
        LocaleUtils.changeAppLanguage(context, language);
    }

    public void openModule(Context context, int function) {
        // When the upgrade check shows its dialog and returns true, no module or page is opened
        // for this code.
        if (VciUpgradeChecker.INSTANCE.showUpgradeDialogIfNeeded(context, function)) {
            return;
        }
        // Fragment modules go through changeModule; other codes open activities by router path.
        // For example, 1 switches to DiagnoseModuleFragment, while 9 navigates to
        // "/update/UpdateActivity".
        switch (function) {
            case 0:
                changeModule(context, HomeFragment.class.getName());
                return;
            case 1:
                changeModule(context, DiagnoseModuleFragment.class.getName());
                return;
            case 2:
                RouterManager.getInstance().build("/courseData/CollegeListActivity").navigation();
                return;
            case 3:
                changeModule(context, SettingModuleFragment.class.getName());
                // Runs after the switch request, so every opening of the settings module leaves
                // the shared static selection index at 0.
                ThresholdLists.selectedIndex = 0;
                return;
            case 4:
                // SkinViewFactory is no fragment: the module class code 4 named is not in this
                // tree, so the switcher finds no module for it and shows none.
                changeModule(context, SkinViewFactory.class.getName());
                return;
            case 5:
                changeModule(context, SpecialFunctionModuleFragment.class.getName());
                return;
            case 6:
                changeModule(context, ShopHistoryFragment.class.getName());
                return;
            case 7:
                changeModule(context, DataManagerModuleFragment.class.getName());
                return;
            case 8:
                changeModule(context, DiagnosisHistoyModuleFragment.class.getName());
                return;
            case 9:
                RouterManager.getInstance().build("/update/UpdateActivity").navigation();
                return;
            case 10:
                RouterManager.getInstance().build("/app/VCISettingListActivity").navigation();
                return;
            case 11:
            case 28:
            // Codes 11 and 28, and any code with no case below, such as 32 or -1, do nothing.
            default:
                return;
            case 12:
                // The region check picks between two repair-data routes: the China region gets
                // RepairDataActivity, every other region gets RepairDataListActivity.
                if (ProductConfig2.getInstance().isChinaRegion()) {
                    RouterManager.getInstance().build("/courseData/RepairDataActivity").navigation();
                    return;
                } else {
                    RouterManager.getInstance().build("/courseData/RepairDataListActivity").navigation();
                    return;
                }
            case 13:
                RouterManager.getInstance().build("/functionSearch/FunctionSearchActivity").navigation();
                return;
            case 14:
                RouterManager.getInstance().build("/functionSearch/OESearchActivity").navigation();
                return;
            case 15:
                RouterManager.getInstance().build("/functionSearch/FEBIActivity").navigation();
                return;
            case 16:
                changeModule(context, AdasFragment.class.getName());
                return;
            case 17:
                // When the shared limiter reports that its limit is reached, the request is
                // dropped with no module change.
                if (this.scanThrottle.isLimitReached()) {
                    return;
                }
                changeModule(context, TPMSNewModuleFragment.class.getName());
                return;
            case 18:
                RouterManager.getInstance().build("/app/KeyFrequencyDetectionActivity").navigation();
                return;
            case 19:
                if (this.scanThrottle.isLimitReached()) {
                    return;
                }
                changeModule(context, TpmsOEModuleFragment.class.getName());
                return;
            case 20:
                changeModule(context, EnergyFragment.class.getName());
                return;
            case 21:
                changeModule(context, EiaTestingModuleFragment.class.getName());
                return;
            case 22:
                changeModule(context, ImmobilizerProgrammingFragment.class.getName());
                return;
            case 23:
                changeModule(context, CodingFragment.class.getName());
                return;
            case 24:
                RouterManager.getInstance().build("/firmwareManager/FirmwareManagerActivity").navigation();
                return;
            case 25:
                changeModule(context, TpmsFragment.class.getName());
                return;
            case 26:
                changeModule(context, ChangeTireSizeFragment.class.getName());
                return;
            case 27:
                RouterManager.getInstance().build("/playStore/PlayStoreActivity").navigation();
                return;
            case 29:
                changeModule(context, BatteryPackFragment.class.getName());
                return;
            case 30:
                changeModule(context, DiagnoseEntryFragment.class.getName());
                return;
            case 31:
                changeModule(context, TpmsSensorInfoQueryModuleFragment.class.getName());
                return;
        }
    }

    public void changeModule(Context activityContext, String moduleTag) {
        // Same as changeModuleWithArgs with a null bundle.
        changeModuleWithArgs(activityContext, moduleTag, null);
    }

    public void changeModuleWithArgs(Context activityContext, String moduleTag, Bundle bundle) {
        // The registered switcher takes priority, and the activity context is then not needed and
        // may be null; the false argument is always passed from this path.
        if (this.moduleChangeListener != null) {
            this.moduleChangeListener.changeModule(moduleTag, false, bundle);
            return;
        }
        // With no switcher, MainActivity is asked to switch modules through an intent, so the
        // module name and bundle reach it as extras.
        if (activityContext != null) {
            Intent intent = new Intent(activityContext, MainActivity.class);
            // Needed because the activity is started through the application context below, which
            // has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("ACTION_MODULE_CHANGE");
            intent.putExtra("EXTRA_MODULE_NAME", moduleTag);
            intent.putExtra("EXTRA_MODULE_BUNDLE", bundle);
            activityContext.getApplicationContext().startActivity(intent);
            return;
        }
        // With neither a switcher nor a context, the request is only logged and dropped.
        Logger.debug("changeModule", "changeModule  context == null");
    }

    /**
     * Unlike changeModuleWithArgs, this ignores any registered switcher, starts MainActivity
     * through the given context itself rather than its application context, and sends no bundle
     * extra.
     */
    public void returnToHome(Context activityContext) {
        Intent intent = new Intent(activityContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("ACTION_MODULE_CHANGE");
        intent.putExtra("EXTRA_MODULE_NAME", HomeFragment.class.getName());
        activityContext.startActivity(intent);
    }

    /**
     * With no listener registered, falls back to the home module through whatever context Utils.getApp()
     * returns.
     */
    public void finishModule(String moduleTag) {
        if (this.moduleChangeListener != null) {
            Logger.debug("finishCurrentModule", "finishCurrentModule: !!!!!null");
            this.moduleChangeListener.finishCurrentModule(moduleTag);
        } else {
            Logger.debug("finishCurrentModule", "finishCurrentModule: null");
            returnToHome(Utils.getApp());
        }
    }

    public ModuleSwitcher getModuleChangeListener() {
        return this.moduleChangeListener;
    }

    public void startScan(Context context) {
        // A second call while the flag is set returns at once, so ScanHelper.startScan runs only
        // once until setScanStarted(false) is called.
        if (this.scanStarted) {
            return;
        }
        this.scanStarted = true;
        ScanHelper.INSTANCE.startScan(context);
    }

    public void startImmobilizerScan(Context context) {
        // Unlike startScan, this neither checks nor sets scanStarted, so each call starts an
        // immobilizer file scan.
        ScanHelper.INSTANCE.startScanImmobilizerFiles(context);
    }

    public boolean checkLoginAndRedirect(Context context, boolean redirectToLogin) {
        // A valid session returns true with no navigation; otherwise the result is false whether
        // or not the login page is opened.
        if (UserSession.getInstance().isSessionValid(context)) {
            return true;
        }
        if (redirectToLogin) {
            getInstance().openLoginPage(context);
        }
        return false;
    }

    public boolean checkLogin(Context context) {
        // Always redirects to the login page when the session is not valid.
        return checkLoginAndRedirect(context, true);
    }

    public void openModuleIfAllowed(Context context, int moduleIndex) {
        DeviceBusyState busyState = DeviceBusyState.getInstance();
        // Opens the module only when checkAvailable returns true and neither AppThreads.isRunning
        // nor AppThreads.isPaused is set; for example, an available device with isPaused true
        // opens nothing.
        if (busyState.checkAvailable(context)) {
            boolean isBusy = AppThreads.isRunning || AppThreads.isPaused;
            if (!isBusy) {
                getInstance().openModule(context, moduleIndex);
            }
        }
    }

    public void setScanStarted(boolean started) {
        // The only way to clear scanStarted so that startScan can run again.
        this.scanStarted = started;
    }
}
