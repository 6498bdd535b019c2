/*
 * Uninstalls vehicles together with their linked vehicles. For each id it deletes the install
 * folder under the channel's vehicles directory, deletes matching vehicle_soft rows, blanks
 * currentVersion in matching upgrade_info rows, and then calls LocalFileManagerUtil to update
 * archive data and UI. One entry point takes VehicleInfoExtra items, each carrying its own
 * serialNumber. The other takes ids with a single serial number, runs under a lock and swallows
 * exceptions.
 */
package com.raldarex.db

import android.content.Context
import android.text.TextUtils
import app.log.Logger
import app.storage.KvStore
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.bean.UpgradeInfo
import com.raldarex.db.bean.VehicleInfoExtra
import com.raldarex.db.bean.VehicleSoftInfo
import com.raldarex.db.table.UpgradeInfoTable
import com.raldarex.db.table.VehicleSoftInfoTable
import java.io.File

object UninstallVehicleUtils {

    private val TAG = "VehicleSoftUtils"
    /**
     * Only the id-list overload takes this lock, so the VehicleInfoExtra overload can run at the
     * same time as it.
     */
    private val objLock = Any()

    /**
     * 删除车型 及 附属车型版本数据
     * */
    fun uninstallVehicle(context: Context?, list: List<VehicleInfoExtra>?) {
        // A null list does nothing, and each item is handled on its own with that item's
        // serialNumber.
        list?.let {
            it.forEachIndexed itemVehicle@{ _, vehicleInfo ->
                /**
                 * 因为有的车型是附属车型，所以在删除的时候，要一起删除附属车型的信息。
                 * */
                val vehicleIds = ArrayList<String>()
                vehicleIds.add(vehicleInfo.vehicleId)
                // Only a vehicle that is not itself a link vehicle pulls in its linked children.
                // For example, parent P with links L1 and L2 gives [P, L1, L2], while link vehicle
                // L1 on its own gives [L1].
                if (!LocalFileManagerUtil.isLinkVehicle(vehicleInfo.vehicleId)) {
                    val linkList = LocalFileManagerUtil.getLinkVehiclesForParentVehicleId(vehicleInfo.vehicleId)
                    vehicleIds.addAll(linkList)
                }
                // Every expanded id is cleaned with the parent's serial number, and the archive/UI
                // update then runs once per item with the full id list.
                vehicleIds.forEach itemLink@{ id ->
                    //1.vehicle_soft 删除已安装车型版本信息
                    val listById = VehicleSoftInfoTable.getInstance(context)
                        .queryVehicleSoftList(id, vehicleInfo.serialNumber)
                    listById?.let { listSoft ->
                        listSoft.forEach { soft ->
                            //删除 已安装 文件夹
                            if (!TextUtils.isEmpty(soft.vehicleId)) {
                                // The vehicleId is appended directly to the vehicles directory, so
                                // any path separator must already end the string returned by
                                // getVehiclesDir.
                                val path = StorageUtil.getVehiclesDir(KvStore.getChannelId(context)) + soft.vehicleId
                                Logger.debug(TAG, "uninstallVehicle deleteVehicleSoft: ", path)
                                StorageUtil.deleteRecursively(File(path))
                            }
                            // The row is deleted even when its vehicleId is empty and no folder
                            // was removed.
                            VehicleSoftInfoTable.getInstance(context).delete(soft)
                        }
                    }
                    //2.upgrade_info 重置当前车型版本信息
                    var updateList = UpgradeInfoTable.getInstance(context)
                        .queryVersionInfoList(id, vehicleInfo.serialNumber)
                    // upgrade_info rows are kept and only currentVersion is cleared, so the
                    // version records stay but no current version remains.
                    if (updateList != null && updateList.size > 0) {
                        for (i in updateList.indices) {
                            updateList[i].currentVersion = ""
                            UpgradeInfoTable.getInstance(context).update(updateList[i])
                        }
                    }

                }
                //3、删除车档案数据及UI的变更
                LocalFileManagerUtil.uninstallVehicleUpdateDataAndUi(vehicleIds)
            }
        }

    }


    /**
     * 删除车型 及 附属车型版本数据
     * */
    fun uninstallVehicle(context: Context, vehicleIds: List<String>, serialNumber: String) {
        // The whole batch runs inside the lock, so concurrent calls to this overload run one after
        // another.
        synchronized(objLock) {
            // An exception stops the rest of the batch and is only printed, so the caller cannot
            // tell a partial uninstall from a complete one.
            try {
                vehicleIds.forEach itemVehicle@{ vehicleId ->
                    val ids = ArrayList<String>()
                    ids.add(vehicleId)
                    if (!LocalFileManagerUtil.isLinkVehicle(vehicleId)) {
                        val linkList = LocalFileManagerUtil.getLinkVehiclesForParentVehicleId(vehicleId)
                        ids.addAll(linkList)
                    }
                    // Unlike the other overload, the archive/UI update runs inside this loop, once
                    // per id, each time with the whole ids list. A parent with two links therefore
                    // triggers it three times.
                    ids.forEach itemLink@{ id ->
                        Logger.debug(TAG, "uninstallVehicle2 vehicleId: ", id)
                        // A link vehicle's folder is deleted by its own id whether or not any
                        // vehicle_soft row exists for it.
                        if (LocalFileManagerUtil.isLinkVehicle(id)) {
                            val path = StorageUtil.getVehiclesDir(KvStore.getChannelId(context)) + id
                            //删除 已安装 文件夹
                            Logger.debug(TAG, "uninstallVehicle2 deleteVehicleSoft: ", path)
                            StorageUtil.deleteRecursively(File(path))
                        }

                        //1.vehicle_soft 删除已安装车型版本信息
                        val listById = VehicleSoftInfoTable.getInstance(context).queryVehicleSoftList(id, serialNumber)
                        Logger.debug(TAG, "uninstallVehicle2 infoList: ", listById)

                        // A null query result skips straight to the upgrade_info reset.
                        listById?.let { listSoft ->
                            listSoft.forEach { soft ->
                                if (!TextUtils.isEmpty(soft.vehicleId)) {
                                    val path = StorageUtil.getVehiclesDir(KvStore.getChannelId(context)) + soft.vehicleId
                                    //删除 已安装 文件夹
                                    Logger.debug(TAG, "uninstallVehicle2 deleteVehicleSoft: ", path)
                                    StorageUtil.deleteRecursively(File(path))
                                }
                                //删除数据库数据
                                VehicleSoftInfoTable.getInstance(context).delete(soft)
                            }
                        }

                        //2.upgrade_info 重置当前车型版本信息
                        val updateList = UpgradeInfoTable.getInstance(context).queryVersionInfoList(id, serialNumber)
                        if (updateList != null && updateList.size > 0) {
                            updateList?.forEach { updateInfo ->
                                updateInfo.currentVersion = ""
                                UpgradeInfoTable.getInstance(context).update(updateInfo)
                            }
                        }

                        //3、删除车档案数据及UI的变更
                        LocalFileManagerUtil.uninstallVehicleUpdateDataAndUi(ids)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
