/*
 * Runs a background batch upload of captured vehicle data. batchUploadCapture first clears the
 * Backup directory and ages out old Capture files. It then finds vehicle IDs with unuploaded
 * records and zips each vehicle's files into Backup. It uploads each zip through an OSS client
 * from OssClientManager and reports the collected URLs and vehicle IDs to the server in one
 * request. A vehicle whose zip or upload fails keeps its database records, so the next run picks
 * it up again.
 */
package com.raldarex.businesslib.capture.upload.batch

import android.text.TextUtils
import android.util.Log

import app.log.Logger
import app.storage.KvStore
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.blankj.utilcode.util.TimeUtils
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.db.BaseApplication
import com.raldarex.db.FXDataBaseManager
import com.raldarex.db.bean.CaptureFileRecord
import com.raldarex.db.dao.CaptureFileRecordDao
import com.raldarex.db.table.CaptureFileRecordTable
import com.raldarex.webservicev2.action.UserAction
import product.config.ProductConfig2

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel

/**
 * 采集自动上传操作
 */
object CaptureAutoUpload {

    /**
     * 控制方法：
     *  1.查询本地存在（未上传）的采集数据的车型。
     *  2.针对每个车型的采集文件进行zip压缩，上传到oss服务器，获取对应的上传文件url。
     *  3.将所有上传文件的url与对应车型上报给服务器。
     *  特别注意：
     *      oss的key生成规则：日期、车型、设备序列号、重命名文件名称
     *  压缩文件失败或上传失败时跳过该车型，继续处理下一个车型。
     */
    fun batchUploadCapture(){

        // Fire-and-forget: the caller returns at once and all work below runs on the IO dispatcher
        // with no handle kept.
        GlobalScope.launch(Dispatchers.IO) {
            Logger.debug("CaptureAutoUpload", "batchUploadCapture")
            var token = KvStore.getKv().getString("USER_TOKEN", "")
            var userId = KvStore.getKv().getLong("USER_ID", 0)
            // Nothing runs without a stored token and a non-zero user ID, not even the file
            // cleanup.
            if (TextUtils.isEmpty(token) || 0L == userId) {
                return@launch
            }

            //删除Backup目录下的所有文件
            StorageUtil.deleteRecursively(File(StorageUtil.getBackupDir()))

            //删除Capture目录下超过3个月的文件
            deleteOldFiles(File(StorageUtil.getCaptureDir()))

            //获取未上传的采集分组中车型
            var vinList = async(Dispatchers.IO){
                // Awaited immediately, so this runs in sequence like a plain call. A null result
                // means the database helper was unavailable.
                var vinList = queryVehicleIds()
                vinList
            }.await()
            if (vinList == null || vinList.isEmpty()){
                //没有数据要上传
                return@launch
            }

            //获得ossclient
            var ossClient = OssClientManager.createClientForUser(userId, token) ?: return@launch
            // Token and user ID are read again after the client is built, and the final report
            // uses these values instead of the ones checked at the start.
            token = KvStore.getKv().getString("USER_TOKEN", "")
            userId = KvStore.getKv().getLong("USER_ID", 0)
            var uploadUrlList = ArrayList<String>()
            var vinsForList = ArrayList<String>()
            //遍历车型
            for (vin in vinList) {
                //将该车型的采集文件压缩
                var zipPair = zipVehicleFiles(vin) ?: continue

                //将压缩包上传到oss服务器
                var url = uploadToOss(vin,ossClient, zipPair.first) ?: continue

                //记录url
                KvStore.getKv().putString("RECORD_LAST_CAPTURE_FILE_USE_SERVER", url)
                // uploadUrlList and vinsForList are appended together, so index i of one always
                // matches index i of the other in the report.
                uploadUrlList.add(url)
                vinsForList.add(vin)

                //删除压缩包
                StorageUtil.deleteRecursively(zipPair.first)

                //标记为已上传并删除数据库记录
                var fileList = zipPair.second
                // Records are flagged as uploaded in memory and then deleted by the next line.
                for (current in fileList){
                    current.setUpload_state(true)
                }
                // Deletion happens per vehicle right after its upload, so a later report failure
                // does not bring these records back.
                CaptureFileRecordTable.getInstance(BaseApplication.getApplication()).deleteList(zipPair.second)

            }

            //没有可供上传的文件
            if (uploadUrlList.isNullOrEmpty()){
                // Reached when every vehicle failed to zip or upload; no report is sent.
                return@launch
            }
            //网络请求
            reportUploadToServer(userId,token,uploadUrlList,vinsForList)
        }

    }

    /**
     * 删除指定文件夹下最后修改时间超过三个月的所有文件
     */
    private fun deleteOldFiles(file: File) {
        // Recurses through subdirectories. Only files are ever deleted, never the directories
        // themselves.
        if (file.isDirectory) {
            val files = file.listFiles()
            // listFiles returns null for unreadable directories; both null and empty end this
            // branch.
            if (files == null || files.isEmpty()) {
                return
            }
            for (currentFile in files) {
                deleteOldFiles(currentFile)
            }
        } else {
            val lastModifiedTime = file.lastModified()
            // The value is elapsed seconds. The limit 60*60*24*30*3 = 7,776,000 s is 90 days, so a
            // file last modified 100 days ago (8,640,000 s) is deleted.
            val days = (System.currentTimeMillis() - lastModifiedTime) / 1000
            if (days > 60 * 60 * 24 * 30 * 3) {
                file.delete()
            }
        }
    }




    /**
     * 分组进行文件zip压缩（数据库中查询到对应车型的文件）
     * @return 一个pair对象，包含压缩包文件和该车型对应的采集记录列表。
     */
    private fun zipVehicleFiles(vin: String): Pair<File, List<CaptureFileRecord>>? {
        //查询特定车型所有需要上传的文件
        var collectDataList = CaptureFileRecordTable.getInstance(
            BaseApplication.getApplication()).queryAllByVehicleId(vin)
        // A null or empty query means nothing to zip, and the caller skips this vehicle.
        if (collectDataList == null || collectDataList.isEmpty()) {
            return null
        }

        //获取所有文件对象
        var zipFileList: ArrayList<File> = ArrayList()
        for (currentBean in collectDataList) {
            val file = File(currentBean.filePath)
            // Missing or zero-length files are left out of the zip. Their records are still
            // returned, so they are deleted along with the rest after a successful upload.
            if (file.exists() && file.length() > 0) {
                zipFileList.add(file)
            }
        }

        //在Backup目录下创建压缩包文件
        var zipFilePath = StorageUtil.getBackupDir() + "/"+vin+".zip"
        // The archive is named after the vehicle ID, e.g. vehicle V1 gives Backup/V1.zip. Backup
        // is wiped at the start of each batch, so a stale archive does not carry over between
        // runs.
        var zipFile = File(zipFilePath)
        try {
            val zip4j = ZipFile(zipFile)
            val zipParameters = ZipParameters()
            zipParameters.setCompressionLevel(CompressionLevel.MAXIMUM)
            zipParameters.setFileComment("The capture file from i200 product.")
            zip4j.addFiles(zipFileList, zipParameters)
        } catch (e: Exception) {
            // Any zip failure makes this vehicle be skipped; its records stay in the database.
            return null
        }
        return Pair<File, List<CaptureFileRecord>>(zipFile, collectDataList)
    }

    /**
     * 查询所有未上传数据车型
     */
    private fun queryVehicleIds(): List<String>? {
        // Returns null rather than an empty list when no open helper is available.
        val readableDatabase = FXDataBaseManager.getInstance(BaseApplication.getApplication()).getOpenHelper()?.readableDatabase ?: return null
        // Selects each distinct vehicle ID that has at least one record with upload_state 0.
        val cursor = readableDatabase.rawQuery("SELECT DISTINCT " + CaptureFileRecordDao.Properties.VehicleId.columnName + " FROM tab_capture_file_record WHERE " + CaptureFileRecordDao.Properties.Upload_state.columnName + "=" + 0 ,null)
        var list = ArrayList<String>()
        while (cursor.moveToNext()){
            var vin = cursor.getString(0)
            list.add(vin)
        }
        cursor.close()
        return list
    }

    /**
     * 上传指定文件
     */
    private fun uploadToOss(vin:String,oss: OSS, file: File): String? {
        try {
            // The object key is month folder / vehicle / device serial / timestamped file name.
            // The timestamp prefix keeps repeated uploads of V1.zip from sharing a key.
            val dir = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMM")
            val date: String = TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMdd HH_mm_ss SSS")
            val serialNumber = SerialNumberUtil.getBindSerialNumberFromContext(BaseApplication.getApplication())
            val ossFileName: String = date + "_" + file.name
            // Region decides the bucket. The URL built below must use the same region branch so it
            // points at the uploaded object.
            var request = if(ProductConfig2.getInstance().isChinaRegion){
                PutObjectRequest("sz-raldarex-public", "WEB/data_acquisition/Android/$dir/$vin/$serialNumber/$ossFileName", file.absolutePath)
            }else{
                PutObjectRequest("usa-guigu-public", "WEB/data_acquisition/Android/$dir/$vin/$serialNumber/$ossFileName", file.absolutePath)
            }
            val result = oss.putObject(request) ?: return null
            // Only HTTP 200 yields a URL. Any other status falls through to the null at the end.
            if (200 == result.getStatusCode()) {
                return if (ProductConfig2.getInstance().isChinaRegion) {
                    "https://sz-raldarex-public.oss-cn-shenzhen.aliyuncs.com/WEB/data_acquisition/Android/$dir/$vin/$serialNumber/$ossFileName"
                } else {
                    "https://usa-guigu-public.oss-us-west-1.aliyuncs.com/WEB/data_acquisition/Android/$dir/$vin/$serialNumber/$ossFileName"
                }
            }
        } catch (e: Throwable) {
            // Throwable is caught, so any client or network error becomes null and the vehicle is
            // skipped.
            return null
        }
        return null
    }

    /**
     * 将上传文件的url与对应车型上报给服务器
     */
    private fun reportUploadToServer(userId: Long, token: String?, uploadUrlList: List<String>, brandList:List<String>) {
        val action = UserAction()
        val serialNumber = SerialNumberUtil.getBindSerialNumberFromContext(BaseApplication.getApplication())
        // Vehicle IDs and URLs are sent as two comma-joined strings in matching order. A null
        // response ends the method silently.
        var bean = action.uploadCaptureToServer(userId,token, Constans.getProductAlias(),brandList.joinToString(","),serialNumber, uploadUrlList.joinToString(",")) ?:return
        // The result only affects logging. Records were already deleted, so a failed report is not
        // retried.
        if (1 == bean.code) {
            android.util.Log.e("CaptureAutoUpload", "All files upload to server completed!")
        }
    }

}
