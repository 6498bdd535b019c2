/*
 * Turns server update records into a flat list of UpdateBean entries (main packages, their patches
 * and historical versions) and gives each its installed version, available versions, link id and
 * combined download/install state. buildUpdateList drives the flow: collectUpdates converts
 * records, refreshCurrentVersions fills currentVersion, saveUpgradeInfo persists every bean to
 * UpgradeInfoTable under the channel id, and loadAvailableVersions rebuilds the list from that
 * table. Because the list is rebuilt from stored rows, currentVersion must be filled before
 * saving, and a second refresh is needed after reloading. updateState merges DownloadManager2 and
 * InstallManager records into one state.
 */
package app.update4

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.bean.UpdateNetDataBean
import com.raldarex.common.utils.BuildUtil
import com.raldarex.common.utils.PackageUtil
import com.raldarex.common.utils.SerializationUtils
import com.raldarex.common.utils.TextLibraryVersionUtils
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.db.BaseApplication
import com.raldarex.db.bean.UpgradeInfo
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.db.table.VehicleRelationTable
import com.raldarex.db.table.VehicleSoftInfoTable
import com.raldarex.downloadlib.DownloadEntry
import com.raldarex.installlib.entry.InstallEntry
import com.raldarex.webservice.model.UpdateBean
import app.firmware.UpdateComparator
import app.install.InstallManager
import app.locale.LocaleManager
import app.storage.KvStore
import download.DownloadManager2
import java.util.Collections
import java.util.Locale

/**
 * 在线更新管理器。
 * 负责 UpdateBean 列表的构建、可用版本加载、当前版本刷新与状态计算。
 */
object UpdateManager {


    /**
     * 根据本地下载 + 安装状态计算 UpdateBean 的 state 字段。
     * 补丁包的 patchState 取自其主包的记录。
     */
    fun updateState(vo: UpdateBean) {
        // Looks up this exact package's download record, keyed by soft id, language, package type,
        // version and channel id.
        var local = DownloadManager2.queryEntry(
            vo.softID, vo.language, vo.packageType,
            vo.version, KvStore.getChannelId(Utils.getApp())
        )
        // mainState and patchState are only assigned when a record exists, so with no record they
        // keep whatever values the bean already held.
        if (local != null) {
            vo.mainState = local.state.state
        }

        // A main package has no separate patch, so its own download state fills both fields.
        if (vo.packageType == "MAIN") {
            if (local != null) {
                vo.patchState = local.state.state
            }
        } else {
            // For a patch, the variable is reused for the parent package's record. From here on,
            // the patch's own record is not used: patchState and both parent fields come only from
            // the parent's download state.
            local = null
            if (vo.parentPackage != null) {
                local = DownloadManager2.queryEntry(
                    vo.parentPackage.softID, vo.parentPackage.language,
                    vo.parentPackage.packageType, vo.parentPackage.version,
                    KvStore.getChannelId(Utils.getApp())
                )
            }
            // With a parent record in state S, the patch gets patchState S, and the parent gets
            // mainState and patchState S. The patch's mainState still comes from its own record.
            if (local != null) {
                vo.patchState = local.state.state
                if (vo.parentPackage != null) {
                    vo.parentPackage.mainState = local.state.state
                    vo.parentPackage.patchState = local.state.state
                }
            }
        }

        // 未同步的下载条目转为安装条目登记
        if (local != null && !local.isSynced()) {
            // For a patch, this registers the parent's download record, not the patch's own,
            // because local was reassigned above.
            InstallManager.addEntry(UpdateLookup.toInstallEntry(local))
        }

        // 安装状态查询
        var installEntry: InstallEntry? = InstallManager.queryEntry(
            vo.softID, vo.language, vo.packageType,
            vo.version, KvStore.getChannelId(Utils.getApp())
        )
        // The install lookup runs after the download lookup, so any install record overwrites the
        // state fields that the download step set.
        if (installEntry != null) {
            vo.mainState = installEntry.state
        }

        if (vo.packageType == "MAIN") {
            if (installEntry != null) {
                vo.patchState = installEntry.state
            }
        } else {
            // This mirrors the download step: a patch takes its patchState and its parent's states
            // from the parent's install record.
            installEntry = null
            if (vo.parentPackage != null) {
                installEntry = InstallManager.queryEntry(
                    vo.parentPackage.softID, vo.parentPackage.language,
                    vo.parentPackage.packageType, vo.parentPackage.version,
                    KvStore.getChannelId(Utils.getApp())
                )
            }
            if (installEntry != null) {
                vo.patchState = installEntry.state
                if (vo.parentPackage != null) {
                    vo.parentPackage.mainState = installEntry.state
                    vo.parentPackage.patchState = installEntry.state
                }
            }
        }

        // 综合判定 UpdateBean.state
        if (vo.mainState == DownloadEntry.State.DONE.state
            && vo.patchState == DownloadEntry.State.DONE.state
        ) {
            // These checks run in priority order and the first match wins. Example: a main package
            // whose download record is DONE, with no install record, gets both fields DONE and
            // ends as DOWNLOAD_OK.
            vo.state = UpdateBean.STATE.DOWNLOAD_OK
        } else if (vo.mainState == DownloadEntry.State.DONE.state
            && vo.patchState == 103
        ) {
            // The raw code 103 on one side combined with DONE on the other still counts as
            // downloaded.
            vo.state = UpdateBean.STATE.DOWNLOAD_OK
        } else if (vo.patchState == DownloadEntry.State.DONE.state
            && vo.mainState == 103
        ) {
            vo.state = UpdateBean.STATE.DOWNLOAD_OK
        } else if (vo.mainState == DownloadEntry.State.PAUSED.state
            || vo.patchState == DownloadEntry.State.PAUSED.state
        ) {
            // Paused is checked before error, so mainState PAUSED with patchState ERROR gives
            // DOWNLOAD_STOP.
            vo.state = UpdateBean.STATE.DOWNLOAD_STOP
        } else if (vo.mainState == DownloadEntry.State.ERROR.state
            || vo.patchState == DownloadEntry.State.ERROR.state
        ) {
            vo.state = UpdateBean.STATE.DOWNLOAD_FAILED
        } else if (vo.mainState == DownloadEntry.State.ING.state
            || vo.patchState == DownloadEntry.State.ING.state
        ) {
            vo.state = UpdateBean.STATE.DOWNLOADING
        } else if (vo.mainState == DownloadEntry.State.CONNECT.state
            || vo.patchState == DownloadEntry.State.CONNECT.state
            || vo.mainState == DownloadEntry.State.WAIT.state
            || vo.patchState == DownloadEntry.State.WAIT.state
        ) {
            // Connecting and waiting on either side are treated as one waiting state.
            vo.state = UpdateBean.STATE.DOWNLOAD_WAITING
        } else if (vo.mainState == 101
            || vo.patchState == 101
        ) {
            // Code 101 on either side reaches this branch before the failure branch below, so 101
            // here always yields INSTALLING.
            vo.state = UpdateBean.STATE.INSTALLING
        } else if (vo.mainState == 103
            && vo.patchState == 103
        ) {
            // INSTALL_OK requires code 103 on both sides. With mainState 103 and patchState 100,
            // control falls through to INSTALL_FAILED.
            vo.state = UpdateBean.STATE.INSTALL_OK
        } else if (vo.patchState == 100
            || vo.patchState == 101
            || vo.patchState == 102
            || vo.mainState == 100
            || vo.mainState == 101
            || vo.mainState == 102
        ) {
            vo.state = UpdateBean.STATE.INSTALL_FAILED
        } else {
            // This is reached when no branch matches, for example when both fields still hold
            // values outside the codes tested above.
            vo.state = UpdateBean.STATE.NOT_DOWNLOAD
        }
    }

    /**
     * 解析远端 API 一个 UpdateNetDataBean 为 UpdateBean 并加入 list。
     * 包含：主包转换 + 补丁包子项转换。
     */
    fun collectUpdates(updateNetDataBean: UpdateNetDataBean, resultList: MutableList<UpdateBean>) {
        // The main bean uses its own id as parentVersionID. Its patches below copy that same id,
        // so a patch can later be matched to its main package.
        val mainUpdate = UpdateBean().apply {
            name = updateNetDataBean.soft_name
            language = updateNetDataBean.lang_code.trim()
            releaseDate = updateNetDataBean.release_date
            version = updateNetDataBean.version
            softID = updateNetDataBean.soft_id
            versionID = updateNetDataBean.id
            parentVersionID = updateNetDataBean.id
            softType = updateNetDataBean.soft_type
            packageType = updateNetDataBean.package_type
            isSubscribe = updateNetDataBean.isIs_subscrip
        }

        // 统一 firmware 类型（FIRMWARE-NEW → FIRMWARE）
        if (mainUpdate.softType == "FIRMWARE-NEW") mainUpdate.softType = "FIRMWARE"

        // 如果是 firmware 类型，把 language 默认置为当前系统语言
        if (mainUpdate.softType == "FIRMWARE" || mainUpdate.softType == "FIRMWARE-NEW") {
            // For firmware, the server's lang_code is replaced by the current system language.
            // This happens after the FIRMWARE-NEW rename, so both spellings are affected.
            mainUpdate.language = LocaleUtils.getCurrentLanguage(BaseApplication.getApplication())
        }

        // Unsubscribed entries are marked "Expired". Subscribed entries leave status untouched.
        if (!updateNetDataBean.isIs_subscrip) mainUpdate.status = "Expired"
        mainUpdate.detail = updateNetDataBean.update_tips
        mainUpdate.totalSize = updateNetDataBean.soft_size
        mainUpdate.isSelect = false
        resultList.add(mainUpdate)

        // 处理补丁包子项
        val patches = updateNetDataBean.patch_version
        // A null or empty patch_version adds only the main bean.
        if (patches != null && patches.isNotEmpty()) {
            for (patch in patches) {
                val patchUpdate = UpdateBean().apply {
                    name = patch.soft_name
                    language = patch.lang_code.trim()
                    releaseDate = patch.release_date
                    version = patch.version
                    softID = patch.soft_id
                    versionID = patch.id
                    // A patch points to the outer record's id, not its own, which links it back to
                    // the main bean created above.
                    parentVersionID = updateNetDataBean.id
                    softType = patch.soft_type
                    packageType = patch.package_type
                    isSubscribe = patch.isIs_subscrip
                }
                if (!patch.isIs_subscrip) patchUpdate.status = "Expired"
                patchUpdate.detail = patch.update_tips
                patchUpdate.totalSize = patch.soft_size
                patchUpdate.isSelect = false
                resultList.add(patchUpdate)
            }
        }
    }

    /**
     * 完整流水线：把 API data 列表 → 返回带 link / currentVersion / state 的 UpdateBean 列表。
     * 结果同时写入 UpgradeInfoTable，并记录刷新时间。
     */
    fun buildUpdateList(context: Context?, dataList: List<UpdateNetDataBean>): List<UpdateBean> {
        // Beans are collected into one flat list with no nesting. Main packages, patches and
        // history versions sit side by side.
        val resultList: MutableList<UpdateBean> = ArrayList()
        // Vehicle relations are read once and reused below for every bean.
        val links = VehicleRelationTable.getInstance(context?.applicationContext).queryAll()
        for (daty in dataList) {
            collectUpdates(daty, resultList)
            if (daty.version_history != null && daty.version_history.isNotEmpty()) {
                for (history in daty.version_history) {
                    // Each history record goes through the same conversion, so its patches are
                    // added as well.
                    collectUpdates(history, resultList) // 提取软件历史版本
                }
            }
        }

        // currentVersion is filled before saving so the table rows store it. This pass also runs
        // updateState on newer entries.
        refreshCurrentVersions(resultList, true)
        val sn = KvStore.getChannelId(BaseApplication.getApplication())
        // deleteSoftInfo runs for this channel id before any save, so the rows written below
        // follow it.
        UpgradeInfoTable.getInstance(BaseApplication.getApplication()).deleteSoftInfo(sn)
        for (vo in resultList) {
            saveUpgradeInfo(sn, vo)
        }

        // 加载可用版本列表
        val currentSystemLanguage = LocaleManager.getSystemLanguage()
        val targetLanguage = LocaleManager.getDefaultLanguage()
        // This call clears resultList and refills it from table rows. From here on the list holds
        // beans rebuilt by toUpdateBean, not the network-built ones.
        loadAvailableVersions(sn, resultList, currentSystemLanguage, targetLanguage)

        // 二次刷新 currentVersion
        refreshCurrentVersions(resultList)

        // 按 UpdateComparator 排序
        Collections.sort(resultList, UpdateComparator())

        // 设置 link / select / availableVersions.check
        for (vo in resultList) {
            // loadAvailableVersions always leaves at least one entry (a copy of the bean or up to
            // two rows), so index 0 exists. The first entry is pre-checked.
            vo.availableVersions[0].isCheck = true
            vo.isSelect = false
            // If several relations share the same vehicleId, the last match in the list sets
            // linkSoftId.
            for (vehicleRelation in links) {
                if (vo.softID == vehicleRelation.vehicleId) {
                    vo.linkSoftId = vehicleRelation.parent
                }
            }

            // With more than one available version, each version copies the bean's linkSoftId.
            if (vo.availableVersions.size > 1) {
                for (vo2 in vo.availableVersions) {
                    vo2.linkSoftId = vo.linkSoftId
                }
            }

            if (vo.parentPackage != null) {
                vo.parentPackage.linkSoftId = vo.linkSoftId
                vo.parentPackage.isSelect = false
            }
        }

        // The refresh time is stored in epoch milliseconds once the list is fully built.
        KvStore.getKv().putLong(
            "REFRESH_TIMESTAMP",
            System.currentTimeMillis()
        )

        // Vehicle soft data is reloaded for the system language at the end of the refresh.
        VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
            .loadVehicleData(LocaleManager.getSystemLanguage())
        return resultList
    }

    fun loadAvailableVersions(
        sn: String, updateList: MutableList<UpdateBean>,
        systemLanguage: String, targetLanguage: String,
    ) {
        // The caller's list is emptied here and rebuilt only from what queryLatestVersion returns
        // for this channel and these languages.
        updateList.clear()
        val infoList = UpgradeInfoTable.getInstance(BaseApplication.getApplication())
            .queryLatestVersion(sn, systemLanguage, targetLanguage)
        for (info in infoList) {
            val bean = toUpdateBean(info)
            // A patch is linked to its main package through parentVersionID. If the lookup finds
            // nothing, parentPackage stays unset.
            if (bean.packageType == "PATCH") {
                val parent = findParentPackage(sn, bean.parentVersionID.toString())
                if (parent != null) bean.parentPackage = parent
            }
            updateList.add(bean)
        }

        var infoList2: List<UpgradeInfo>?

        for (bean in updateList) {
            // Patches and main packages are looked up with different queries, both keyed by
            // softID.
            if (bean.packageType == "PATCH") {
                infoList2 = UpgradeInfoTable.getInstance(BaseApplication.getApplication())
                    .queryPatchVersionsBySoftId(
                        sn, systemLanguage,
                        targetLanguage, bean.softID
                    )
            } else {
                infoList2 = UpgradeInfoTable.getInstance(BaseApplication.getApplication())
                    .queryMainVersions(sn, systemLanguage, targetLanguage, bean.softID)
            }

            var availableList: MutableList<UpdateBean>
            if (infoList2 == null || infoList2.isEmpty()) {
                availableList = ArrayList()
                // A deep copy is used so that setting isCheck on availableVersions[0] later does
                // not also change the bean itself.
                val bc = SerializationUtils.deepCopy(bean) as UpdateBean
                availableList.add(bc)
                if (availableList.size > 2) {
                    availableList = availableList.subList(0, 2)
                }
            } else {
                availableList = ArrayList()

                var subList2: List<UpgradeInfo> = infoList2
                // At most the first two rows are kept, in the order the query returns them.
                if (subList2.size > 2) {
                    subList2 = subList2.subList(0, 2)
                }
                for (info in subList2) {
                    availableList.add(toUpdateBean(info))
                }
            }

            // Available patch versions get their parentPackage resolved the same way as the
            // top-level beans.
            for (vo in availableList) {
                if (vo.packageType == "PATCH") {
                    val parent = findParentPackage(sn, vo.parentVersionID.toString())
                    if (parent != null) vo.parentPackage = parent
                }
            }

            bean.availableVersions = availableList
        }
    }

    /**
     * Returns null when no row matches parentVersionID for this channel. Otherwise it returns a
     * fresh bean built from that row.
     */
    fun findParentPackage(sn: String, parentVersionID: String): UpdateBean? {
        val parentInfoList = UpgradeInfoTable.getInstance(BaseApplication.getApplication())
            .queryVersionInfo(parentVersionID, sn)
        if (parentInfoList == null) {
            return null
        }
        return toUpdateBean(parentInfoList)
    }

    fun refreshCurrentVersions(
        list: List<UpdateBean>,
        useVersionSet: Boolean = false,
    ) {
        // The channel id is read once and reused for every bean in the list.
        val sn = KvStore.getChannelId(BaseApplication.getApplication())

        for (vo in list) {
            // Soft types other than those listed keep whatever currentVersion they already hold.
            when (vo.softType) {
                "FIRMWARE-NEW", "FIRMWARE" ->
                    vo.currentVersion = BinVersionResolver.getCurrentBinVersion(vo.softID, vo.name)
                "APP" -> vo.currentVersion = PackageUtil.getVersionName(BaseApplication.getApplication())
                "COMTXTLIB" -> vo.currentVersion = TextLibraryVersionUtils.getCommonTextLibraryVersion(sn)
                "OS" -> vo.currentVersion = BuildUtil.getBuildIncremental()
                "CAR", "SERVICE" -> vo.currentVersion = VehicleSoftInfoTable.getInstance(BaseApplication.getApplication())
                    .queryTopVersionBySNAndLanguageAndVehicleId(sn, vo.language.lowercase(Locale.getDefault()), vo.softID)
            }

            // 比较版本设置 check；设置 state
            vo.isCheck = vo.version.compareTo(vo.currentVersion, ignoreCase = true) > 0
            // This is a plain string comparison, so "1.10" sorts before "1.9". For entries newer
            // than installed, the state set here is replaced by updateState in the loop below.
            vo.state = if (vo.version.compareTo(vo.currentVersion) <= 0)
                UpdateBean.STATE.INSTALL_OK
            else UpdateBean.STATE.NOT_DOWNLOAD
        }

        // This second pass runs only after every currentVersion has been set.
        for (vo in list) { // 版本列表
            if (vo.availableVersions != null && vo.availableVersions.isNotEmpty()) {
                for (u in vo.availableVersions!!) { // 版本子项
                    // Available versions take the bean's installed version, not their own stored
                    // value.
                    u.currentVersion = vo.currentVersion
                    if (u.version.compareTo(u.currentVersion) <= 0) {
                        UpdateBean.STATE.NOT_DOWNLOAD
                    } else {
                        // Only versions newer than the installed one get a download/install state.
                        updateState(u!!)
                    }
                }
            }
            if (vo.version.compareTo(vo.currentVersion) <= 0) {
                UpdateBean.STATE.NOT_DOWNLOAD
            } else {
                // The bean itself gets updateState only when its version is newer than
                // currentVersion.
                updateState(vo)
            }
        }
    }

    fun saveUpgradeInfo(sn: String, vo: UpdateBean?) {
        val upgradeInfo = UpgradeInfo().apply {
            // A null vo throws here. Otherwise each field is copied as is, except language, which
            // is trimmed.
            softId = vo!!.softID
            name = vo.name
            softType = vo.softType
            packageType = vo.packageType
            versionId = vo.versionID
            parentVersionId = vo.parentVersionID
            currentVersion = vo.currentVersion
            latestVersion = vo.version
            language = vo.language.trim()
            fileSize = vo.totalSize
            releaseDate = vo.releaseDate
            serialNum = sn
            detail = vo.detail
            isSubscribe = vo.isSubscribe
        }
        // The row is written through UpgradeInfoTable.update for this channel id.
        UpgradeInfoTable.getInstance(BaseApplication.getApplication()).update(upgradeInfo)
    }

    /**
     * This is the reverse mapping of saveUpgradeInfo. latestVersion becomes version, and fields
     * that are not stored (state, link, parentPackage) keep their defaults.
     */
    fun toUpdateBean(upgradeInfo: UpgradeInfo): UpdateBean = UpdateBean().apply {
        softID = upgradeInfo.softId
        versionID = upgradeInfo.versionId
        parentVersionID = upgradeInfo.parentVersionId
        name = upgradeInfo.name
        softType = upgradeInfo.softType
        packageType = upgradeInfo.packageType
        currentVersion = upgradeInfo.currentVersion
        version = upgradeInfo.latestVersion
        language = upgradeInfo.language
        totalSize = upgradeInfo.fileSize
        releaseDate = upgradeInfo.releaseDate
        detail = upgradeInfo.detail
        isSubscribe = upgradeInfo.isSubscribe
        // This gives the same "Expired" marking that collectUpdates applies to unsubscribed
        // records.
        if (!isSubscribe) {
            status = "Expired"
        }
    }
}
