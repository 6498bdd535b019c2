/*
 * Converts stored upgrade records into UpdateBean objects and turns a bean into the GetURLParam a
 * download needs. queryUpdateBean looks up a record and passes it to toUpdateBean.
 * buildDownloadParam combines the bean with the saved user token and ID. The class keeps no state
 * of its own.
 */
package com.raldarex.updatemodule

import app.storage.KvStore
import com.blankj.utilcode.util.Utils
import com.raldarex.common.http.RequestParams
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.UpgradeInfo
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.download.DownloadManager
import com.raldarex.download.GetURLParam
import com.raldarex.webservice.model.UpdateBean

class UpdateHelper {

    /**
     * 根据序列号和版本ID从数据库查询升级信息
     */
    fun queryUpdateBean(serialNo: String, versionId: String): UpdateBean? {
        // The version ID is passed first and the serial number second. If no record is found, the
        // method returns null instead of a bean.
        val info = UpgradeInfoTable.getInstance(Utils.getApp()).queryVersionInfo(versionId, serialNo)
            ?: return null

        return toUpdateBean(info)
    }

    fun toUpdateBean(info: UpgradeInfo): UpdateBean {
        val bean = UpdateBean()
        bean.softID = info.softId
        bean.versionID = info.versionId
        bean.parentVersionID = info.parentVersionId
        bean.defaultLanguageVersionId = info.defaultLanguageVersionId
        bean.name = info.name
        bean.softType = info.softType
        bean.packageType = info.packageType
        bean.currentVersion = info.currentVersion
        // The record's latestVersion goes into the bean's version, and its fileSize goes into
        // totalSize.
        bean.version = info.latestVersion
        bean.language = info.language
        bean.totalSize = info.fileSize
        bean.releaseDate = info.releaseDate
        bean.detail = info.detail
        bean.isSubscribe = info.isSubscribe
        // status is set only for records that are not subscribed. Subscribed beans keep whatever
        // status UpdateBean has by default.
        if (!bean.isSubscribe) {
            bean.status = "Expired"
        }
        return bean
    }

    /**
     * 构建下载所需参数
     */
    fun buildDownloadParam(serialNo: String, bean: UpdateBean?): GetURLParam? {
        if (bean == null) return null

        // The empty string and 0L are the fallbacks passed to the store, and they are sent on in
        // the request.
        val userToken = KvStore.getKv().getString("USER_TOKEN", "")
        val userId = KvStore.getKv().getLong("USER_ID", 0L)
        val param = GetURLParam(Utils.getApp())
        param.isSupportBreakpoint = true
        param.id = bean.versionID.toString()
        param.packageType = bean.packageType
        param.parentId = bean.parentVersionID.toString()
        param.softId = bean.softID
        param.version = bean.version
        param.fileSize = bean.totalSize
        // The match is exact and case-sensitive. "OS" packages are cached in external storage, and
        // all other types go to the update cache directory.
        if (bean.softType == "OS") {
            param.cachePath = StorageUtil.getExternalStorageDir()
        } else {
            param.cachePath = StorageUtil.getUpdateCacheDir()
        }
        param.targetPath = StorageUtil.getVehiclesDir(serialNo)
        param.url = DownloadManager.getURL()
        param.serialNumber = serialNo
        param.token = userToken
        param.userID = userId
        // The token, user, serial and version ID fields set on param above are also sent as
        // request parameters.
        val requestParams = RequestParams()
        requestParams.add("token", userToken)
        requestParams.add("user_id", userId.toString())
        requestParams.add("serial_number", serialNo)
        requestParams.add("id", bean.versionID.toString())
        param.requestParams = requestParams
        param.setSoftType(bean.softType)
        return param
    }
}
