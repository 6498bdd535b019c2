/*
 * Turns server update descriptions into UpdateBean entries, saves them as rows in the local
 * upgrade table, and rebuilds the screen list from those rows. buildUpdateList runs the full path:
 * convertToUpdateBeans, then updateVersionStates, then deleting and saving rows with
 * saveUpgradeInfo, then queryLatestVersions and a second updateVersionStates. loadLocalUpdateList
 * runs only the last two steps. queryLatestVersions empties the list it is given and refills it
 * from the table, so anything set on the old entries is lost unless it was saved first. The serial
 * number from KvStore.getChannelId is passed to every upgrade-table read and write.
 */
package app.firmware

import android.content.Context
import android.text.TextUtils
import app.locale.LocaleManager
import app.log.Logger
import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.common.utils.BuildUtil
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.PackageUtil
import com.raldarex.common.utils.SerializationUtils
import com.raldarex.common.utils.TextLibraryVersionUtils
import com.raldarex.db.BaseApplication
import com.raldarex.db.LocalFileManagerUtil
import com.raldarex.db.bean.DeviceInfo
import com.raldarex.db.bean.NamesText
import com.raldarex.db.bean.UpgradeInfo
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.vehicle.hvci.VCIBox
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import com.raldarex.webservice.model.UpdateBean
import app.binfile.BinFileReader
import app.update4.BinVersionResolver
import java.io.RandomAccessFile
import java.util.Collections
import java.util.Locale

/**
 * Central helper for preparing update lists that are shown in the UI.
 *
 * It answers these questions:
 * - How do we parse data from the server?
 * - How do we save update rows into the local database?
 * - How do we read an update row back for the screen?
 * - How do we calculate current version and update state?
 */

object UpdateDataHelper {

    /**
     * Convert a network version object into one or more UI update objects.
     *
     * A server item can carry a list of patch-version items; each of them
     * is added as its own entry after the main one.
     */
    fun convertToUpdateBeans(netData: UpdateNetDataBean, resultList: MutableList<UpdateBean>) {
        // The main entry takes its fields from the server item, and its versionID and
        // parentVersionID both get the item's own id. For example, an item with id 42 gives
        // versionID 42 and parentVersionID 42, and every patch built below also gets
        // parentVersionID 42.
        val originalBean = UpdateBean().apply {
            name = netData.soft_name
            language = netData.lang_code.trim()
            releaseDate = netData.release_date
            version = netData.version
            softID = netData.soft_id
            versionID = netData.id
            parentVersionID = netData.id
            softType = netData.soft_type
            packageType = netData.package_type
            isSubscribe = netData.isIs_subscrip

            // A FIRMWARE-NEW type is renamed to FIRMWARE, so saved rows and later checks see one
            // firmware spelling. Firmware entries then take the current app language instead of
            // the server lang_code.
            if (softType == "FIRMWARE-NEW") {
                softType = "FIRMWARE"
            }

            if (softType == "FIRMWARE" || softType == "FIRMWARE-NEW") {
                language = com.raldarex.common.utils.LocaleUtils.getCurrentLanguage(BaseApplication.getApplication())
            }

            // Unsubscribed items are marked Expired here, and toUpdateBean marks them again when
            // the row is read back.
            if (!isSubscribe) {
                status = "Expired"
            }

            // isNecessary is decided from the raw server soft_type, before the rename, so both
            // firmware spellings count.
            isNecessary = netData.soft_type in listOf("COMTXTLIB", "FIRMWARE", "FIRMWARE-NEW")

            this.detail = netData.update_tips
            totalSize = netData.soft_size
            // findEnglishVersionId returns -1 unless the item has at least two patch versions and
            // one of them has lang_code en.
            defaultLanguageVersionId = findEnglishVersionId(netData.patch_version)
        }
        resultList.add(originalBean)

        // Patch versions are added as separate entries that point back to the main item.
        if (!netData.patch_version.isNullOrEmpty()) {
            // Each patch keeps its own id as versionID but takes the main item's id as
            // parentVersionID. queryLatestVersions later looks that id up through queryVersionBean
            // to attach parentPackage.
            netData.patch_version.forEach { patchNetData ->
                resultList.add(
                    UpdateBean().apply {
                        name = patchNetData.soft_name
                        language = patchNetData.lang_code.trim()
                        releaseDate = patchNetData.release_date
                        version = patchNetData.version
                        softID = patchNetData.soft_id
                        versionID = patchNetData.id
                        parentVersionID = netData.id
                        softType = patchNetData.soft_type
                        packageType = patchNetData.package_type
                        isSubscribe = patchNetData.isIs_subscrip
                        // Every patch of one item gets the same defaultLanguageVersionId, which is
                        // either the English patch id or -1. queryLatestVersions looks this id up
                        // to fill defaultLanguagePackage.
                        defaultLanguageVersionId = findEnglishVersionId(netData.patch_version)

                        if (!isSubscribe) {
                            status = "Expired"
                        }

                        originalBean.isNecessary = netData.soft_type in listOf("COMTXTLIB", "FIRMWARE", "FIRMWARE-NEW")
                        this.detail = patchNetData.update_tips
                        totalSize = patchNetData.soft_size
                    }
                )
            }
        }
    }

    /**
     * Read the current firmware version of the connected VCI/device.
     */
    fun resolveCurrentBinVersion(softId: String, name: String): String {
        // The branches are tried in order, and each matches when either softId or name equals the
        // id for that kind: the old bin file type, the secondary bin, TPMS, and finally the
        // connected device type. Anything else returns an empty string.
        getCurrentBinVersion@ run {
            ("getCurrentBinVersion: softId = $softId  , name = $name")

            when {
                softId == BinFileReader.fileType.oldSoftId() || name == BinFileReader.fileType.oldSoftId() -> {
                    return FirmwareCache.readDeviceVersion()
                }

                softId == BinFileReader.getSecondarySoftId() || name == BinFileReader.getSecondarySoftId() -> {
                    return FirmwareCache.readOemPicData()
                }

                softId == BinFileReader.getTpmsSoftId() || name == BinFileReader.getTpmsSoftId() -> {
                    // TPMS_UPGRADE_COMPLETE defaults to true, so only an explicit false stored in
                    // KvStore gives an empty version. In the normal branch of updateVersionStates,
                    // any non-empty latest version then compares greater, and the entry becomes
                    // NOT_DOWNLOAD.
                    if (!KvStore.getKv().getBoolean("TPMS_UPGRADE_COMPLETE", true)) {
                        return ""
                    }
                    // The version is read from the bin file first. If the file cannot be opened,
                    // or the read returns an empty string or throws, the value stored under
                    // TPMS_APP_VERSION is used, and a missing value becomes an empty string.
                    val binFileReader: BinFileReader = BinFileReader(BinFileReader.fileType.newFileName(), true)
                    val openFile: RandomAccessFile? = binFileReader.openNewFile()
                    if (openFile != null) {
                        try {
                            val readString = binFileReader.readVersion(openFile, 18, 9)
                            if (!TextUtils.isEmpty(readString)) {
                                return readString
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    return (KvStore.getKv().getString("TPMS_APP_VERSION", "") ?: "")
                }

                else -> {
                    // For any other id, the result is non-empty only when softId or name equals
                    // the device name stored in KvStore. The stored channel id serves as the
                    // serial number for finding that device's DeviceInfo row.
                    val deviceType: String? = KvStore.getDeviceName(Utils.getApp())
                    val currentVciSerialNumber: String? = KvStore.getChannelId(Utils.getApp())
                    Logger.debug("getCurrentBinVersion", "vciType = $deviceType")
                    Logger.debug("getCurrentBinVersion", "serialNo = $currentVciSerialNumber")

                    if (softId == deviceType || name == deviceType) {
                        val queryDeviceInfoBySerialNumber: DeviceInfo? =
                            DeviceInfoTable.getInstance(Utils.getApp())
                                .queryDeviceInfoBySerialNumber(currentVciSerialNumber)
                        Logger.debug("getCurrentBinVersion", "mDeviceInfo = $queryDeviceInfoBySerialNumber")

                        // Fall back to an empty string when there is no device info or no hardware version.
                        val hardwareVersion: String = if (queryDeviceInfoBySerialNumber != null && queryDeviceInfoBySerialNumber.hardwareVersion != null) {
                            queryDeviceInfoBySerialNumber.hardwareVersion
                        } else {
                            ""
                        }

                        // Without a local bin file for this device type, the hardware version from
                        // DeviceInfo is the only source. It is returned as is, even when empty.
                        if (!VCIUpgradeManager.binFileExist(deviceType)) {
                            return hardwareVersion
                        }

                        // VCIBox.isOldFirmware selects which upgrade manager reads the bin version
                        // for this device type.
                        val firmwareVersion = if (VCIBox.isOldFirmware(deviceType)) {
                            VCIUpgradeManager(deviceType).versionOfBin
                        } else {
                            MVCIUpgradeManager(deviceType).versionOfBin
                        }

                        val versionResult: String = if (firmwareVersion >= "") firmwareVersion else ""
                        Logger.debug("getCurrentBinVersion", "firmwareVersion = $versionResult")

                        // Use whichever number is newer: hardware version or local bin version.
                        val comparison = BinVersionResolver.compareVersion(hardwareVersion, versionResult)
                        // Versions are compared per dotted part as numbers, so "V2.10" sorts above
                        // "V2.9"; an empty one sorts lowest. Equal versions fall through to the
                        // bin version.
                        if (comparison > 0) {
                            return hardwareVersion
                        }
                        if (comparison < 0) {
                            return versionResult
                        }
                        return versionResult
                    }

                    return ""
                }
            }
        }
    }

    /**
     * Find the version id of the English package among the patch versions.
     * Returns -1 when the list is missing, has at most one entry, or has no English package.
     */
    fun findEnglishVersionId(patchVersions: List<UpdateNetDataBean?>?): Long {
        // The result starts at -1 and stays -1 on each early return. Entries [fr id 5, en id 7]
        // give 7. A single entry [en id 7] gives -1 because of the size check, and two entries
        // without en also give -1. Only the first en entry is used.
        var versionId: Long = -1

        if (patchVersions == null) {
            return versionId
        }

        if (patchVersions.isEmpty()) {
            return versionId
        }

        if (patchVersions.size <= 1) {
            return versionId
        }

        var i: kotlin.Int = 0
        while (i < patchVersions.size) {
            if ((patchVersions.get(i) as UpdateNetDataBean).lang_code == "en") {
                versionId = (patchVersions.get(i) as UpdateNetDataBean).id
                break
            }
            i++
        }

        return versionId
    }

    /**
     * Load the update list from the local database.
     */
    fun loadLocalUpdateList(): List<UpdateBean> {
        // The list is built only from the local upgrade table, with the system and default
        // languages passed to the table queries; nothing is fetched from the server or saved.
        val serialNumber = KvStore.getChannelId(Utils.getApp())
        val updateList = mutableListOf<UpdateBean>()
        val language = LocaleManager.getSystemLanguage()
        val defaultLanguage = LocaleManager.getDefaultLanguage()

        queryLatestVersions(serialNumber, updateList, language, defaultLanguage)

        Logger.debug("SDSDSDSDFF","CCC mCurrentLan = ${LocaleManager.getSystemLanguage()}" +
                "  ,mDefaultLan = ${LocaleManager.getDefaultLanguage()}")
        // For the soft types that updateVersionStates handles, the currentVersion read from each
        // row is replaced by a freshly resolved one, and the states are set again.
        updateVersionStates(updateList)
        Collections.sort(updateList, UpdateComparator())
        val finalList = mutableListOf<UpdateBean>()
        updateList.forEach { update ->
            update.availableVersions[0].isCheck = true
            finalList.add(update)
        }
        return finalList
    }

    // 检查是否在24小时内刷新过
    fun isRefreshedWithinDay(): Boolean {
        // REFRESH_TIMESTAMP is written at the end of buildUpdateList, and 86400000 ms is 24 hours.
        // A stamp from 23 hours ago gives true. The default 0, used when no refresh was ever
        // stored, gives a huge difference and therefore false.
        val refreshTime = KvStore.getKv().getLong("REFRESH_TIMESTAMP", 0L)
        return (System.currentTimeMillis() - refreshTime) <= 86400000
    }

    /**
     * Build the visible update list from server data.
     * This is the central “server response -> saved data -> UI model” path.
     */
    fun buildUpdateList(
        data: List<UpdateNetDataBean>,
        deleteAll: Boolean = true,
        saveNewDataToDb: Boolean = false
    ): List<UpdateBean> {
        // Step 1: convert every server object into one or more UpdateBean objects.
        val updateList = mutableListOf<UpdateBean>()
        // Each server item, and each of its version_history items that is kept, goes through
        // convertToUpdateBeans, so one item can yield many entries.
        data.forEach { netData ->
            convertToUpdateBeans(netData, updateList)
            // For APP, OS and firmware items, judged by the type of the first history item, the
            // history list is cleared on the passed-in server object itself. Only the current
            // version of those packages is then converted, and the caller's data is changed.
            if (netData.version_history != null && netData.version_history.size > 0) {
                if (netData.version_history[0].soft_type == "APP"
                    || netData.version_history[0].soft_type == "OS"
                    || netData.version_history[0].soft_type == "FIRMWARE-NEW"
                    || netData.version_history[0].soft_type == "FIRMWARE"
                ) {
                    netData.version_history.clear()
                }
            }

            if (netData.version_history.isNullOrEmpty().not()) {
                netData.version_history.forEach { historyNetData ->
                    convertToUpdateBeans(historyNetData, updateList)
                }
            }
        }

        // Step 2: calculate current versions and download state.
        updateVersionStates(updateList, true)

        val serialNumber = KvStore.getChannelId(BaseApplication.getApplication())
        // With deleteAll, every row for this serial number is removed before saving. Otherwise
        // deleteSoftInfo gets !saveNewDataToDb as its second argument, and its effect is decided
        // inside UpgradeInfoTable.
        if (deleteAll) {
            UpgradeInfoTable.getInstance(BaseApplication.getApplication()).deleteSoftInfo(serialNumber)
        } else {
            UpgradeInfoTable.getInstance(BaseApplication.getApplication())
                .deleteSoftInfo(serialNumber, !saveNewDataToDb)
        }

        // Step 3: store converted rows in the local upgrade table.
        updateList.forEach { bean ->
            saveUpgradeInfo(serialNumber, bean)
        }

        // Step 4: reload the latest rows from the local table and rebuild the UI model.
        val language = LocaleManager.getSystemLanguage()
        val defaultLanguage = LocaleManager.getDefaultLanguage()

        // queryLatestVersions empties updateList and refills it from the rows just saved. The
        // entries returned are therefore rebuilt from the table rather than being the converted
        // server objects.
        queryLatestVersions(serialNumber, updateList, language, defaultLanguage)
        // States are computed again because the rows were read back into new UpdateBean objects.
        updateVersionStates(updateList)
        Collections.sort(updateList, UpdateComparator())

        val finalList = mutableListOf<UpdateBean>()
        // The first available version of each entry is marked as selected, the same as in
        // loadLocalUpdateList.
        updateList.forEach { update ->
            update.availableVersions[0].isCheck = true
            finalList.add(update)
        }

        // Remember when the last refresh finished.
        KvStore.getKv().putLong("REFRESH_TIMESTAMP", System.currentTimeMillis())

        // After the refresh, the vehicle software table reloads its data for the system language.
        VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
            .loadVehicleData(LocaleManager.getSystemLanguage())
        return updateList
    }

    /** Build the update list from server data without saving it to the local upgrade table. */
    fun buildSimpleUpdateList(data: List<UpdateNetDataBean>): List<UpdateBean> {
        // Unlike buildUpdateList, version_history is converted for every soft type, and no rows
        // are deleted or saved.
        val updateList = mutableListOf<UpdateBean>()
        data.forEach { netData ->
            convertToUpdateBeans(netData, updateList)
            if (netData.version_history.isNullOrEmpty().not()) {
                netData.version_history.forEach { historyNetData ->
                    convertToUpdateBeans(historyNetData, updateList)
                }
            }
        }
        updateVersionStates(updateList, true)
        val serialNumber = KvStore.getChannelId(BaseApplication.getApplication())
        // queryLatestVersions empties updateList and refills it from rows already in the upgrade
        // table. The returned entries therefore reflect what earlier saves stored, not the server
        // data converted just above.
        queryLatestVersions(
            serialNumber,
            updateList,
            LocaleManager.getSystemLanguage(),
            LocaleManager.getDefaultLanguage()
        )
        updateVersionStates(updateList)
        Collections.sort(updateList, UpdateComparator())
        return updateList
    }

    /**
     * IMPORTANT FOR BEGINNERS:
     * This function rebuilds the update list from the local upgrade table.
     * It reads multiple package rows per entry and attaches the nested
     * parent and default-language package info and up to two available versions.
     */
    fun queryLatestVersions(
        serialNumber: String,
        updateList: MutableList<UpdateBean>,
        language: String,
        defaultLanguage: String
    ) {
        // The passed list is emptied first. Everything added afterwards comes from
        // UpgradeInfoTable queries keyed by serial number and the two languages.
        updateList.clear()
        var latestVersion = UpgradeInfoTable.getInstance(BaseApplication.getApplication())
            .queryLatestVersion(serialNumber, language, defaultLanguage)
        val upgradeInfoList = ArrayList<UpgradeInfo>()
        for (upgradeInfo in latestVersion) {
            // A MAIN row that has patch rows for the same soft id and version is replaced by the
            // patch whose language and latestVersion equal its own. If patch rows exist but none
            // match, the entry is left out. Non-MAIN rows are kept as they are.
            if (upgradeInfo.packageType == "MAIN") {
                val queryPatchVersions = UpgradeInfoTable.getInstance(
                    BaseApplication.getApplication()
                )
                    .queryPatchVersionsBySoftIdAndVersion(
                        serialNumber,
                        language,
                        defaultLanguage,
                        upgradeInfo.softId,
                        upgradeInfo.latestVersion
                    )
                if (queryPatchVersions.isNullOrEmpty()) {
                    upgradeInfoList.add(upgradeInfo)
                } else {
                    val patch = queryPatchVersions.find {
                        upgradeInfo.language == it.language &&
                                upgradeInfo.latestVersion == it.latestVersion
                    }
                    if (patch != null) {
                        upgradeInfoList.add(patch)
                    }
                }
            } else {
                upgradeInfoList.add(upgradeInfo)
            }
        }

        Logger.debug("sdsdsdsdfv","queryLatestVersionFromDB upgradeInfoList = $upgradeInfoList")

        upgradeInfoList.forEach { upgradeInfo ->
            val updateBean = toUpdateBean(upgradeInfo)
            // Patch entries get their main package (found by parentVersionID) and their English
            // package (found by defaultLanguageVersionId) attached when the table has those rows.
            // Otherwise those fields stay unchanged.
            if (updateBean.packageType == "PATCH") {
                queryVersionBean(
                    serialNumber,
                    updateBean.parentVersionID.toString()
                )?.let {
                    updateBean.parentPackage = it
                }

                queryVersionBean(
                    serialNumber,
                    updateBean.defaultLanguageVersionId.toString()
                )?.let {
                    updateBean.defaultLanguagePackage = it
                }
            }
            updateList.add(updateBean)
        }

        // The candidate versions come from the patch query for PATCH entries and from the
        // main-versions query for all others. Only the first two rows are used, in the order the
        // table returns them.
        updateList.forEach { update ->
            val queryPatchVersions = if (update.packageType == "PATCH") {
                UpgradeInfoTable.getInstance(BaseApplication.getApplication())
                    .queryPatchVersionsBySoftId(
                        serialNumber,
                        language,
                        defaultLanguage,
                        update.softID
                    )
            } else {
                UpgradeInfoTable.getInstance(BaseApplication.getApplication()).queryMainVersions(
                    serialNumber,
                    language,
                    defaultLanguage,
                    update.softID
                )
            }
            // IMPORTANT FOR BEGINNERS:
            // This is the default fallback.
            // If the database query returns NOTHING (empty list),
            // we use a copy of the entry itself so we always have at least one version to show.
            var versionList = mutableListOf<UpdateBean>()
            if (!queryPatchVersions.isNullOrEmpty()) {
                var versions = queryPatchVersions

                if (versions.size > 2) {
                    versions = versions.subList(0, 2)
                }

                versions.forEach { upgradeInfo ->
                    versionList.add(toUpdateBean(upgradeInfo))
                }
            }else{
                // When no rows are found, a copy from SerializationUtils.deepCopy stands in. This
                // keeps availableVersions non-empty for the callers that select index 0.
                val deepCopy = SerializationUtils.deepCopy(update) as UpdateBean
                versionList.add(deepCopy)
                if (versionList.size > 2) {
                    versionList = versionList.subList(0, 2)
                }

            }

            // Each available version that is a patch gets the same parent and English package
            // lookups as the entries above.
            versionList.forEach { updateBean ->
                if (updateBean.packageType=="PATCH") {
                    queryVersionBean(
                        serialNumber,
                        updateBean.parentVersionID.toString()
                    )?.let {
                        updateBean.parentPackage = it
                    }

                    queryVersionBean(
                        serialNumber,
                        updateBean.defaultLanguageVersionId.toString()
                    )?.let {
                        updateBean.defaultLanguagePackage = it
                    }
                }

            }

            // availableVersions is replaced rather than appended to, so repeated calls do not pile
            // up versions.
            update.availableVersions = versionList
        }
    }

    /**
     * Read one row from the local upgrade table and convert it to UpdateBean, or null if there is none.
     */
    fun queryVersionBean(
        serialNumber: String,
        versionId: String
    ): UpdateBean? {
        // The row is looked up by version id and serial number. A missing row gives null, which
        // the callers in this object skip with ?.let.
        return UpgradeInfoTable.getInstance(BaseApplication.getApplication())
            .queryVersionInfo(versionId, serialNumber)
            ?.let { toUpdateBean(it) }
    }





    /**
     * Calculate "current version" and "can this package be downloaded/upgraded?"
     *
     * This function looks at local package files, installed device files, VCI versions,
     * text library files, APK version, and ROM version.
     */
    fun updateVersionStates(updateList: MutableList<UpdateBean>,init:Boolean=false) {
        // For each entry, the latest version first gets a V prefix, then currentVersion is filled
        // by soft type, and then isCheck and state are set. Soft types not listed in the when keep
        // whatever currentVersion they already had.
        val serialNumber = KvStore.getChannelId(Utils.getApp())
        updateList.forEach { updateBean ->
            if (updateBean.version != null && updateBean.version.startsWith("V", ignoreCase = true).not()) {
                updateBean.version = "V" + updateBean.version
            }

            when (updateBean.softType) {
                "SERVICE", "CAR" -> {
                    // Vehicle data: ask the vehicle package table for the newest local version.
                    updateBean.currentVersion = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
                        .queryTopVersionBySNAndLanguageAndVehicleId(
                            serialNumber,
                            updateBean.language.lowercase(Locale.getDefault()),
                            updateBean.softID
                        )
                    // A link vehicle with no local version in the entry's language falls back to
                    // the version stored for LocaleUtils.defaultLanguage.
                    if (updateBean.currentVersion.isNullOrEmpty() && LocalFileManagerUtil.isLinkVehicle(updateBean.softID)) {
                        updateBean.currentVersion = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
                            .queryTopVersionBySNAndLanguageAndVehicleId(
                                serialNumber,
                                LocaleUtils.defaultLanguage,
                                updateBean.softID
                            )
                    }
                }

                "FIRMWARE", "FIRMWARE-NEW" -> {
                    // VCI/device firmware: read the locally known firmware version.
                    updateBean.currentVersion = resolveCurrentBinVersion(updateBean.softID, updateBean.name)
                }

                "OS" -> {
                    // ROM: the build incremental is the current OS version.
                    var androidVersion = BuildUtil.getBuildIncremental()
                    // The build incremental gets the same V prefix rule as the server versions, so
                    // both sides of the comparison share that form.
                    if (androidVersion != null && androidVersion.startsWith("V", ignoreCase = true).not()) {
                        androidVersion = "V$androidVersion"
                    }
                    updateBean.currentVersion = androidVersion
                }

                "APP" -> {
                    // APK: read the current installed app version.
                    updateBean.currentVersion = PackageUtil.getVersionName(Utils.getApp())
                }

                "COMTXTLIB" -> {
                    // Text library: read the local text-library version.
                    updateBean.currentVersion = TextLibraryVersionUtils.getCommonTextLibraryVersion(serialNumber)
                }
            }

            // Versions are compared as strings.
            // If latest version is bigger than current version, the entry is checked for update.
            updateBean.isCheck = updateBean.version.compareTo(updateBean.currentVersion, ignoreCase = true) > 0
            // The connected device's own entry is matched either by firmware type plus name, or by
            // softID alone equal to the stored device name. This works because && binds tighter
            // than ||.
            if ((updateBean.softType == "FIRMWARE" || updateBean.softType == "FIRMWARE-NEW") && updateBean.name == KvStore.getDeviceName(Utils.getApp())
                || updateBean.softID == KvStore.getDeviceName(Utils.getApp())
            ) {
                // The connected VCI's own firmware: only a supported current version is compared;
                // otherwise the current version is shown as installed.
                if (VciVersionChecker.isVciVersionSupported(updateBean.currentVersion)) {
                    // This compareTo is case-sensitive, unlike the isCheck one. For example,
                    // latest V1.2.0 against current V1.1.9 differs at the fourth character, where
                    // 2 is greater than 1, so the state is NOT_DOWNLOAD. Equal strings give
                    // INSTALL_OK.
                    if (updateBean.version.compareTo(updateBean.currentVersion) <= 0) {
                        updateBean.state = UpdateBean.STATE.INSTALL_OK
                    } else {
                        updateBean.state = UpdateBean.STATE.NOT_DOWNLOAD
                    }
                } else {
                    // With an unsupported current version, the latest version is overwritten by
                    // the current one when it is known. The entry then shows the installed version
                    // as installed and offers nothing newer.
                    if (updateBean.currentVersion.isNullOrEmpty().not()) {
                        updateBean.version = updateBean.currentVersion
                    }
                    updateBean.state = UpdateBean.STATE.INSTALL_OK
                }
            } else {
                // Normal package: latest <= current means "already installed";
                // otherwise the user needs to download/install the newer file.
                if (updateBean.version.compareTo(updateBean.currentVersion) <= 0) {
                    updateBean.state = UpdateBean.STATE.INSTALL_OK
                } else {
                    updateBean.state = UpdateBean.STATE.NOT_DOWNLOAD
                }
            }

            // The link-vehicle and ignored-vehicle checks run last, so they override whatever
            // state the version comparison set.
            if (LocalFileManagerUtil.isLinkVehicle(updateBean.softID)) {
                // Special local-link vehicle. It is treated as already installed if local files exist.
                if (LocalFileManagerUtil.linkVehicleExists(updateBean.softID, updateBean.version)) {
                    updateBean.currentVersion = updateBean.version
                    updateBean.state = UpdateBean.STATE.INSTALL_OK
                }
            }
            // An entry whose softID is in the ignored list is shown as installed at its latest
            // version.
            if (IgnoreUpdateVehicles.INSTANCE.ignoredVehicleIds.isNotEmpty()
                && IgnoreUpdateVehicles.INSTANCE.ignoredVehicleIds.contains(updateBean.softID)){
                updateBean.currentVersion = updateBean.version
                updateBean.state = UpdateBean.STATE.INSTALL_OK
            }
        }
        // Patch/history records inside each parent update need the same current-version data.
        updateList.forEach { update ->
            if (update.availableVersions.isNullOrEmpty().not()) {
                // Each available version inherits the entry's currentVersion and gets the V
                // prefix. For the connected device with an unsupported current version, it also
                // takes that current version as its version, matching the entry itself.
                update.availableVersions.forEach { historyUpdate ->
                    historyUpdate.currentVersion = update.currentVersion
                    if (historyUpdate.version != null && historyUpdate.version.startsWith("V", ignoreCase = true).not()) {
                        historyUpdate.version = "V" + historyUpdate.version
                    }

                    if ((historyUpdate.softType == "FIRMWARE" || historyUpdate.softType == "FIRMWARE-NEW") && historyUpdate.name == KvStore.getDeviceName(Utils.getApp())
                        || historyUpdate.softID == KvStore.getDeviceName(Utils.getApp())
                    ) {
                        if (!VciVersionChecker.isVciVersionSupported(historyUpdate.currentVersion)
                            && historyUpdate.currentVersion.isNullOrEmpty().not()
                        ) {
                            historyUpdate.version = historyUpdate.currentVersion
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes downloaded vehicle package information into the vehicle software table through
     * updateWithNotifyObservers, keyed by vehicle id, serial number and language.
     */
    fun saveVehicleSoftInfo(
        context: Context,
        softID: String?,
        name: String?,
        version: String,
        filePath: String?,
        language: String,
        totalSizel: Long,
        currentSize: Long,
        serialNumber: String,
        list: List<UpdateBean?>?
    ) {
        // Nothing is written when filePath or language is null or empty, since TextUtils.isEmpty
        // treats both as empty.
        if (TextUtils.isEmpty(filePath)) {
            return
        }
        if (TextUtils.isEmpty(language)) {
            return
        }
        val vehicleSoftInfo = VehicleSoftInfo()
        vehicleSoftInfo.vehicleId = softID
        vehicleSoftInfo.vehiclesName = name
        vehicleSoftInfo.vehicleVersion = version
        vehicleSoftInfo.serialNum = serialNumber
        vehicleSoftInfo.softLanguage = language.lowercase(Locale.getDefault()).trim()
        // For a link vehicle, the names text for this soft id and version must list the requested
        // language, compared ignoring case; otherwise nothing is saved.
        if (LocalFileManagerUtil.isLinkVehicle(vehicleSoftInfo.vehicleId)) {
            val namesText: NamesText? = LocalFileManagerUtil.getNamesText(
                softID,
                version
            )
            val textLanguages: List<NamesText.TextInfo?>? = namesText?.infoList

            val isLinkVehicle = textLanguages?.any {  it?.vehicleLanguage.equals(language,true)}
            if (isLinkVehicle != true)
                return

            //保存特殊车系数据
            //保存父车系是所有语言的子车系数据都保存
            if (list != null) {
                // Rows are then written only for entries in list whose softID equals this
                // vehicle's parent vehicle id. One row is written for each names-text language
                // that matches that entry's language, and it uses the entry's language instead of
                // the lowercased argument.
                for (bean in list) {
                    if (bean is UpdateBean) {
                        if (bean.softID != null && bean.softID.equals(
                                LocalFileManagerUtil.getLinkVehicleParentVehicleId(
                                    vehicleSoftInfo.vehicleId
                                )
                            )
                        ) {
                            if (textLanguages != null) {
                                for (info in textLanguages) {
                                    //如果包含此语言数据
                                    if (info?.vehicleLanguage.equals(bean.language, true)) {
                                        //更新数据
                                        vehicleSoftInfo.softLanguage = bean.language
                                        vehicleSoftInfo.filePath = filePath
                                        vehicleSoftInfo.downloadDate = currentSize
                                        vehicleSoftInfo.releaseDate = totalSizel
                                        VehicleSoftInfoTable.getInstance(
                                            context
                                        )
                                            .updateWithNotifyObservers(vehicleSoftInfo)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // A plain vehicle gets one row with the lowercased, trimmed language. As in the
            // link-vehicle branch, currentSize goes into downloadDate and totalSizel into
            // releaseDate.
            vehicleSoftInfo.filePath = filePath
            vehicleSoftInfo.downloadDate = currentSize
            vehicleSoftInfo.releaseDate = totalSizel
            VehicleSoftInfoTable.getInstance(context).updateWithNotifyObservers(vehicleSoftInfo)
        }
    }

    /**
     * Save one UpdateBean into the local upgrade-info table.
     * Later screen loads can restore the list from this table without calling the server again.
     */
    fun saveUpgradeInfo(serialNo: String, bean: UpdateBean) {
        // The entry's version is stored as latestVersion and its computed currentVersion as
        // currentVersion. toUpdateBean maps the same fields back, so a saved entry reads back with
        // these values, except that language is trimmed.
        val upgradeInfo = UpgradeInfo()
        upgradeInfo.softId = bean.softID
        upgradeInfo.name = bean.name
        upgradeInfo.softType = bean.softType
        upgradeInfo.packageType = bean.packageType
        upgradeInfo.versionId = bean.versionID
        upgradeInfo.parentVersionId = bean.parentVersionID
        upgradeInfo.defaultLanguageVersionId = bean.defaultLanguageVersionId
        upgradeInfo.currentVersion = bean.currentVersion
        upgradeInfo.latestVersion = bean.version
        upgradeInfo.language = bean.language.trim()
        upgradeInfo.fileSize = bean.totalSize
        upgradeInfo.releaseDate = bean.releaseDate
        upgradeInfo.serialNum = serialNo
        upgradeInfo.detail = bean.detail
        upgradeInfo.isSubscribe = bean.isSubscribe
        UpgradeInfoTable.getInstance(BaseApplication.getApplication()).update(upgradeInfo)
    }


    /**
     * Convert one database row into the UI update model.
     */
    fun toUpdateBean(upgradeInfo: UpgradeInfo): UpdateBean =
        UpdateBean().also {
            // status and isNecessary are not copied from the row; they are derived again from
            // isSubscribe and softType by the same rules as convertToUpdateBeans.
            // availableVersions, parentPackage and defaultLanguagePackage are left for
            // queryLatestVersions to fill.
            it.softID = upgradeInfo.softId
            it.versionID = upgradeInfo.versionId
            it.parentVersionID = upgradeInfo.parentVersionId
            it.defaultLanguageVersionId = upgradeInfo.defaultLanguageVersionId
            it.name = upgradeInfo.name
            it.softType = upgradeInfo.softType
            it.packageType = upgradeInfo.packageType
            it.currentVersion = upgradeInfo.currentVersion
            it.version = upgradeInfo.latestVersion
            it.language = upgradeInfo.language
            it.totalSize = upgradeInfo.fileSize
            it.releaseDate = upgradeInfo.releaseDate
            it.detail = upgradeInfo.detail
            it.isSubscribe = upgradeInfo.isSubscribe
            if (!it.isSubscribe) {
                it.status = "Expired"
            }
            it.isNecessary = upgradeInfo.softType in listOf("COMTXTLIB", "FIRMWARE", "FIRMWARE-NEW")
        }

}
