/*
 * Backs a settings screen with two row groups, the shown user name, the cache size, a metric-unit
 * flag and one update flag. init adds four fixed rows and then calls refreshSettingItems. That
 * call rebuilds the second group from stored login data, rereads the unit and runs
 * checkAppVersionUpgrade, which launches refreshFirmwareState and compares a stored app version
 * with the installed one. Row clicks come back as MineEnum ordinals through onMenuItemClick, which
 * either navigates by route path or raises a dialog flag. Both checks share the update flag:
 * either can set it true, but only the firmware check sets it false.
 */
package com.raldarex.foxscan.phone.mine.vm

import android.content.pm.PackageInfo
import app.update4.BinVersionResolver
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.firmware.LoginUtils
import res.AppDrawables
import res.AppStrings
import router.RouterManager
import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.maskSensitive
import com.raldarex.businesslib.showToastRes
import app.util2.FileUtils
import com.raldarex.common.utils.CacheUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.unit.UnitType
import com.raldarex.vehicle.hvci.VCIBox
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import item.model.ItemBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MineVM : ViewModel() {
    /**
     * Holds either the stored name passed through maskSensitive or the login prompt; only
     * refreshSettingItems writes it.
     */
    val userNameText: MutableState<String> = mutableStateOf<String>("")
    /**
     * Filled once in init and never cleared, so its labels keep the locale that was active at
     * creation.
     */
    val menuItems: SnapshotStateList<ItemBean?> =
        SnapshotStateList<ItemBean?>()
    /**
     * Cleared and refilled on each refreshSettingItems call; afterwards it holds exactly three
     * rows: about, feedback, and the login/logout row.
     */
    val aboutItems: SnapshotStateList<ItemBean?> =
        SnapshotStateList<ItemBean?>()
    /**
     * Only onMenuItemClick sets this, for a logged-in user; this class never clears it.
     */
    val showLogoutDialog: MutableState<Boolean> =
        mutableStateOf<Boolean>(false)

    /**
     * Opened by the CLEAR_DATA row; closed by dismissClearDialog or clearData.
     */
    private val showClearDialog: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Stays empty until the init coroutine stores the formatted size. clearData sets it to "0 B"
     * without measuring again.
     */
    private val cacheSize: MutableState<String> = mutableStateOf("")

    /**
     * Defaults to true and is reread from UNIT_TYPE on every refresh. setMetricUnit changes only
     * this in-memory value, so the next refresh replaces it with whatever is stored.
     */
    private val metricUnit: MutableState<Boolean> =
        mutableStateOf(true)

    private val firmwareUpdateAvailable: MutableState<Boolean> = mutableStateOf(false)


    /**
     * Only the language, unit, vehicle and clear-data rows are fixed here. The about group is
     * rebuilt by refreshSettingItems, which also starts the update checks.
     */
    init {
        menuItems.add(
            ItemBean(
                MineEnum.LANGUAGE.ordinal,
                AppDrawables.icon_setting_language,
                Utils.getApp().getString(AppStrings.title_setting_language),
                AppDrawables.ic_arrow_bt
            )
        )
        menuItems.add(
            ItemBean(
                MineEnum.UNIT.ordinal,
                AppDrawables.ic_setting_unit,
                Utils.getApp().getString(AppStrings.title_unit),
                AppDrawables.ic_arrow_bt
            )
        )
        menuItems.add(
            ItemBean(
                MineEnum.MANAGER_VEHICLE.ordinal,
                AppDrawables.ic_setting_car,
                Utils.getApp().getString(AppStrings.title_vehicle_management),
                AppDrawables.ic_arrow_bt
            )
        )
        menuItems.add(
            ItemBean(
                MineEnum.CLEAR_DATA.ordinal,
                AppDrawables.ic_setting_delete,
                Utils.getApp().getString(AppStrings.clear_app_data),
                AppDrawables.ic_arrow_bt
            )
        )
        // Runs after the fixed rows exist; it also starts both update checks.
        refreshSettingItems()
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher, unlike
        // clearData, which moves to IO.
        viewModelScope.launch {
            cacheSize.value = FileUtils.formatSize(CacheUtils.getCacheSize(Utils.getApp()).toDouble())
        }
    }

    /**
     * The firmware check is only launched here and may finish later; the app-version comparison
     * below runs right away.
     */
    fun checkAppVersionUpgrade() {
        refreshFirmwareState()
        val requestVersion: String? =
            KvStore.getKv().getString("KEY_REQUEST_UPGRADE_APP_VERSION", "")
        val packageManager: PackageManager = Utils.getApp().getPackageManager()
        val packageInfo: PackageInfo = packageManager.getPackageInfo(
            Utils.getApp().getPackageName(), 0
        )
        // Prefixed with "V" so both sides start alike. The comparison is numeric per dotted part, e.g.
        // "V2.10.0" against "V2.9.0" is greater.
        val versionInfo: String = "V" + packageInfo.versionName
        // An empty or missing stored version returns here and leaves the flag as it was.
        if (requestVersion.isNullOrEmpty()) return
        if (BinVersionResolver.compareVersion(requestVersion, versionInfo) > 0
        ) {
            firmwareUpdateAvailable.value = true
        }
    }

    /**
     * Matches mTag against MineEnum ordinals; a tag that matches none does nothing. appURL and
     * appUpdateInfo are used only for ABOUT, where they are passed on as extras even when null.
     */
    fun onMenuItemClick(mTag: Int, appURL: String? = null, appUpdateInfo: String? = null) {
        if (mTag == MineEnum.LANGUAGE.ordinal) {
            RouterManager.getInstance().build("/mine/LanguageActivity").navigation()
        } else if (mTag == MineEnum.UNIT.ordinal) {
            RouterManager.getInstance().build("/mine/UnitSettingActivity").navigation()
        } else if (mTag == MineEnum.MANAGER_VEHICLE.ordinal) {
            RouterManager.getInstance().build("/phoneapp/BindVehicleListActivity").navigation()
        } else if (mTag == MineEnum.CLEAR_DATA.ordinal) {
            showClearDialog.value = true
        } else if (mTag == MineEnum.ABOUT.ordinal) {
            RouterManager.getInstance()
                .build("/mine/AboutActivity")
                .withString("AppURL", appURL)
                .withString("AppUpdateInfo", appUpdateInfo)
                .navigation()
        } else if (mTag == MineEnum.FEEDBACK.ordinal) {
            // A logged-out user gets a toast and is sent to login instead of to feedback.
            if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                AppStrings.mine_product_has_not_login.showToastRes()
                RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
            } else {
                RouterManager.getInstance().build("/phoneapp/FeedbackPhoneActivity")
                    .navigation()
            }
        } else if (mTag == MineEnum.LOGIN_OR_REGISTER.ordinal) {
            // One row serves both states. Logged out, it opens login; logged in, it only raises
            // showLogoutDialog and does not log the user out here.
            if (!LoginUtils.isLoggedIn(Utils.getApp())) {
                RouterManager.getInstance().build("/phoneapp/LoginPhoneActivity").navigation()
            } else {
                showLogoutDialog.value = true
            }
        }
    }

    fun dismissClearDialog() {
        showClearDialog.value = false
    }

    fun clearData() {
        // The dialog closes at once, before the clearing has finished.
        showClearDialog.value = false
        viewModelScope.launch(Dispatchers.IO) {
            CacheUtils.clearAllCache(Utils.getApp(), true)
            // Switches back to Main for the toast and the state write. The size becomes "0 B"
            // directly instead of being measured again.
            withContext(Dispatchers.Main) {
                AppStrings.clear_app_data_success.showToastRes()
                cacheSize.value = "0 B"
            }
        }
    }

    /**
     * Exits that set false cover a missing bin file, an empty bin version and an empty
     * hardwareVersion. A missing device record returns without touching the flag. Example: a bin
     * version of 1.2.0 against a hardwareVersion of 1.1.9 sets true.
     */
    fun refreshFirmwareState() {
        viewModelScope.launch {
            val vciType = SerialNumberUtil.getVciType(Utils.getApp())
            if (!VCIUpgradeManager.binFileExist(vciType)) {
                firmwareUpdateAvailable.value = false
                return@launch
            }
            val boundVciSerial = SerialNumberUtil.getBindSerialNumber()
            val deviceInfo =
                DeviceInfoTable.getInstance(
                    Utils.getApp()
                ).queryDeviceInfoBySerialNumber(boundVciSerial) ?: return@launch
            // VCIBox.isOldFirmware decides which upgrade manager reads the bin version for this
            // VCI type.
            val newestFirmwareVersion = if (VCIBox.isOldFirmware(vciType)) {
                VCIUpgradeManager(vciType).versionOfBin
            } else {
                MVCIUpgradeManager(vciType).versionOfBin
            }
            if (newestFirmwareVersion.isNullOrEmpty()) {
                firmwareUpdateAvailable.value = false
                return@launch
            }
            val currentHardwareVersion: String? = deviceInfo.hardwareVersion
            if (currentHardwareVersion.isNullOrEmpty()) {
                firmwareUpdateAvailable.value = false
                return@launch
            }
            // A numeric per-part comparison against the recorded hardwareVersion. Only true is set
            // here, so an equal or lower version keeps the previous value.
            if (BinVersionResolver.compareVersion(newestFirmwareVersion, currentHardwareVersion) > 0) {
                firmwareUpdateAvailable.value = true
            }
        }
    }

    /**
     * Must be called again after a login, logout or unit change for the second group, the name and
     * the unit flag to follow. Each call also reruns both update checks.
     */
    fun refreshSettingItems() {
        aboutItems.clear()
        aboutItems.add(
            ItemBean(
                MineEnum.ABOUT.ordinal,
                AppDrawables.ic_about_me,
                Utils.getApp().getString(AppStrings.title_setting_about_us),
                AppDrawables.ic_arrow_bt
            )
        )
        aboutItems.add(
            ItemBean(
                MineEnum.FEEDBACK.ordinal,
                AppDrawables.ic_feedback_suggestions,
                Utils.getApp().getString(AppStrings.title_mine_email),
                AppDrawables.ic_arrow_bt
            )
        )


        val savedUserName: String? =
            KvStore.getKv().getString("USER_NAME", "")
        // Needs both a non-blank stored name and an active login. A stored name while logged out
        // still shows the prompt and the login_registration label.
        if (!savedUserName.isNullOrBlank() && LoginUtils.isLoggedIn(
                Utils.getApp()
            )
        ) {
            userNameText.value = savedUserName.maskSensitive()
            aboutItems.add(
                ItemBean(
                    MineEnum.LOGIN_OR_REGISTER.ordinal,
                    AppDrawables.ic_login_account_small,
                    Utils.getApp().getString(AppStrings.title_mine_logout),
                    AppDrawables.ic_arrow_bt
                )
            )
        } else {
            userNameText.value = Utils.getApp().getString(AppStrings.pls_login_or_register)
            aboutItems.add(
                ItemBean(
                    MineEnum.LOGIN_OR_REGISTER.ordinal,
                    AppDrawables.ic_login_account_small,
                    Utils.getApp().getString(AppStrings.login_registration),
                    AppDrawables.ic_arrow_bt
                )
            )
        }


        // A missing key counts as metric, so metricUnit becomes true; any other stored value makes
        // it false.
        val unitType: Int =
            KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue())
        metricUnit.value = unitType == UnitType.METRIC.getValue()
        checkAppVersionUpgrade()
    }

    /**
     * These getters read the state's value, so a composable that calls them recomposes when the
     * value changes.
     */
    fun getShowClearDialog(): Boolean {
        return showClearDialog.value
    }

    fun getMetricUnit(): Boolean {
        return metricUnit.value
    }

    fun setMetricUnit(metricUnit: Boolean) {
        this.metricUnit.value = metricUnit
    }

    fun getFirmwareUpdateAvailable(): Boolean {
        return firmwareUpdateAvailable.value
    }

    fun getCacheSize(): String {
        return cacheSize.value
    }

    fun setCacheSize(cacheSize: String) {
        this.cacheSize.value = cacheSize
    }

    fun setFirmwareUpdateAvailable(firmwareUpdateAvailable: Boolean) {
        this.firmwareUpdateAvailable.value = firmwareUpdateAvailable
    }

    /**
     * Rows are tagged and matched by ordinal; index is not read in this class. Each index equals
     * its ordinal now, but reordering the entries would change the tags.
     */
    enum class MineEnum(val index: Int) {
        LANGUAGE(0),
        UNIT(1),
        MANAGER_VEHICLE(2),
        CLEAR_DATA(3),
        ABOUT(4),
        FEEDBACK(5),
        LOGIN_OR_REGISTER(6),
    }
}
