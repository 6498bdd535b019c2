/*
 * Provides linear searches over update list items that match `UpdateBean` version ids as strings,
 * and turns a download record into an install record. Each search walks the list in order and
 * returns the first match. Items without an `UpdateBean` payload are skipped. Null or empty lists,
 * or no match, give null, or -1 for the index search.
 */
package app.update4

import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.BaseApplication
import com.raldarex.downloadlib.DownloadEntry
import com.raldarex.installlib.entry.InstallEntry
import com.raldarex.updatemodule.bean.UpdateSectionItemBean
import com.raldarex.webservice.model.UpdateBean
import app.constants.ModuleTypes
import app.storage.KvStore

object UpdateLookup {
    /**
     * 根据 parentVersionId 在列表中查找对应的 UpdateBean
     */
    fun findUpdateByParentVersionId(list: List<UpdateSectionItemBean>?, parentVersionId: String?): UpdateBean? {
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                if (list[i].any is UpdateBean) {
                    val updateBean = list[i].any as UpdateBean
                    // The id is compared against the string form of the number. A null
                    // `parentVersionId` never equals that string, so the search finds nothing.
                    if (parentVersionId == updateBean.getParentVersionID().toString() + "") {
                        return updateBean
                    }
                }
            }
        }
        return null
    }

    /**
     * 根据 versionId 在列表中查找对应的 UpdateBean
     */
    fun findUpdateByVersionId(list: List<UpdateSectionItemBean>?, versionId: String?): UpdateBean? {
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                if (list[i].any is UpdateBean) {
                    val updateBean = list[i].any as UpdateBean
                    if (versionId == updateBean.getVersionID().toString() + "") {
                        return updateBean
                    }
                }
            }
        }
        return null
    }

    /**
     * 根据 versionId 或 parentVersionId 在列表中查找对应的 UpdateBean
     */
    fun findUpdateByAnyVersionId(list: List<UpdateSectionItemBean>?, id: String?): UpdateBean? {
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                if (list[i].any is UpdateBean) {
                    val updateBean = list[i].any as UpdateBean
                    // A match on either id ends the search. An item whose parent id equals `id` is
                    // returned if it comes before a later item whose own version id equals `id`.
                    if (id == updateBean.getVersionID().toString() + "" || id == updateBean.getParentVersionID().toString() + "") {
                        return updateBean
                    }
                }
            }
        }
        return null
    }

    /**
     * 根据 parentVersionId 在列表中查找父级 UpdateBean
     */
    fun findParentPackage(list: List<UpdateSectionItemBean>?, parentVersionId: String?): UpdateBean? {
        if (list != null && list.size > 0) {
            for (i in list.indices) {
                if (list[i].any is UpdateBean) {
                    val updateBean = list[i].any as UpdateBean
                    // An item with a matching parent id but a null parent package is skipped, and
                    // the search continues.
                    if (parentVersionId == updateBean.getParentVersionID().toString() + "" && updateBean.getParentPackage() != null) {
                        return updateBean.getParentPackage()
                    }
                }
            }
        }
        return null
    }

    /**
     * 根据 versionId 或 parentVersionId 在列表中查找对应的索引
     */
    fun indexOfUpdateById(list: List<UpdateSectionItemBean>?, id: String): Int {
        // The match rule is the same as in `findUpdateByAnyVersionId`, so the index found here
        // points at the item that method returns.
        if (list != null) {
            for (i in list.indices) {
                val uuid = list[i].any
                if (uuid is UpdateBean) {
                    if (id == uuid.getVersionID().toString() + "" || id == uuid.getParentVersionID()
                            .toString() + ""
                    ) {
                        return i
                    }
                }
            }
        }
        // Returns -1 when no entry matches or the list is null, so a miss can be told
        // apart from a match at the first position.
        return -1
    }

    /**
     * Returns null for soft types that `ModuleTypes.isAllowedVehicle` rejects. Otherwise the file
     * path is the downloaded file and the destination is the vehicles directory for the channel id
     * held in the key-value store. The entry's `id` and `channelId` are then copied from the
     * download record.
     */
    fun toInstallEntry(downloadEntry: DownloadEntry): InstallEntry? {
        if (!ModuleTypes.isAllowedVehicle(downloadEntry.softType)) {
            return null
        }
        return InstallEntry.create(
            downloadEntry.softId,
            downloadEntry.state.getState(),  // downloadState
            downloadEntry.language,
            downloadEntry.packageType,
            downloadEntry.version,
            downloadEntry.getFile().getAbsolutePath(),  // filePath
            StorageUtil.getVehiclesDir(KvStore.getChannelId(BaseApplication.getApplication())),  // destPath
            downloadEntry.softType,
            downloadEntry.xmlDate,
            downloadEntry.isTablet
        ).apply { id = downloadEntry.id; channelId = downloadEntry.channelId }
    }
}
