/*
 * Prepares on-device diagnostic data by copying two zip archives bundled in the app assets to the
 * project diagnose directory and unpacking them into a serial number's vehicles directory.
 * loadConfigAsync runs only when AppUtil reports a new app version. It opens and closes two
 * database managers, deletes the preload database file, extracts both archives if a serial is
 * bound, and records the package version code. loadSerialConfig runs on a pooled thread and polls
 * the shared loading flag first. It can optionally extract archives, then rescans the serial's
 * diagnose vehicle directory into the database and validates the soft info table.
 */
package com.raldarex.foxscan.phone.util

import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.annotation.WorkerThread
import app.log.Logger
import app.storage.KvStore
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.common.utils.AppUtil
import com.raldarex.common.utils.PackageUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.TextLibraryVersionUtils
import com.raldarex.common.utils.ZipUtils
import com.raldarex.db.LocalFileManager
import com.raldarex.db.PreLoadDataBaseManager
import com.raldarex.db.VehicleRelationDBManager
import com.raldarex.db.table.VehicleSoftInfoTable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

object VehicleUtils {

    /**
     * Volatile so the polling pool thread in loadSerialConfig sees the writes made by the caller
     * of loadConfigAsync and by its worker.
     */
    @Volatile
    private var loading = false

    /**
     * Returns at once, because the work runs on the cached pool. runCatching drops any exception,
     * so a failure in an earlier step silently skips every later step.
     */
    public fun loadSerialConfig(
        serialNo:String,
        bExtractPresetsZip: Boolean = false
    ){
        ThreadUtils.getCachedPool().execute{
            runCatching {
                // wait until a running full config load has finished
                while (loading){
                    SystemClock.sleep(10)
                }
                if (bExtractPresetsZip) {
                    extractObdLibrary(serialNo);
                    // The OBD archive is always extracted when the flag is true. The public
                    // archive is extracted only if no common text library version is reported for
                    // this serial.
                    var commonTextVersion =
                        TextLibraryVersionUtils.getCommonTextLibraryVersion(serialNo);
                    if (commonTextVersion.isNullOrEmpty()) {
                        extractPublicLibrary(serialNo)
                    }
                }
                // The scan runs after any extraction so that newly unpacked vehicle folders are
                // picked up.
                LocalFileManager.getInstance()
                    .scanLocalVehicleAndUpdateDataBase(
                        Utils.getApp(),
                        StorageUtil.getDiagnoseVehicleDir(serialNo)
                    )

                VehicleSoftInfoTable.getInstance(Utils.getApp()).validate()
                LocalFileManager.getInstance()
                    .findImmobilizerSoftInfo(
                        Utils.getApp(),
                        StorageUtil.getDiagnoseVehicleDir(serialNo)
                    )
            }
        }
    }



    @Throws(IOException::class)
    private fun copyAssetFile(
        context: Context,
        presetsPath: String,
        targetPath: String
    ) {
        Logger.verbose(
            "LoadConfigUtil",
            "copyAssests: presetsPath=$presetsPath , targetPath=$targetPath"
        )
        // The streams are declared outside runCatching so they can be closed after it, whether the
        // copy finished or failed part way.
        var inputStream: InputStream? = null
        var os: FileOutputStream? = null
        kotlin.runCatching {
            inputStream = context.assets.open(presetsPath)
            os = FileOutputStream(File(targetPath))
            // Each read fills up to 2048 bytes and only len bytes are written. For example, a
            // 5000-byte asset is written as 2048, 2048 and 904 bytes, and then read returns -1.
            val buff = ByteArray(2048)
            var len: Int
            while (inputStream!!.read(buff).also { len = it } != -1) {
                os.write(buff, 0, len)
            }
        }.onFailure {
            Log.e("LoadConfigUtil", "copyAssests", it)
        }
        inputStream?.close()
        os?.close()
    }

    @Throws(IOException::class)
    private fun extractObdLibrary(currentSerial: String) {
        // The asset is copied to presetPath first, because ZipUtils.unzipFile reads the archive
        // from that path.
        val presetPath = StorageUtil.getProjectDiagnoseDir() + "lib_obd.zip"
        copyAssetFile(Utils.getApp(), "presets/lib_obd.zip", presetPath)
        ZipUtils.unzipFile(
            "OBDII",
            presetPath,
            StorageUtil.getVehiclesDir(currentSerial),
            true,
            null
        )
    }

    @Throws(IOException::class)
    private fun extractPublicLibrary(currentSerial: String) {
        val presetPath = StorageUtil.getProjectDiagnoseDir() + "lib_public.zip"
        // Same sequence as extractObdLibrary, for the public archive.
        copyAssetFile(Utils.getApp(), "presets/lib_public.zip", presetPath)
        ZipUtils.unzipFile(
            "Public",
            presetPath,
            StorageUtil.getVehiclesDir(currentSerial),
            true,
            null
        )
    }

    public fun loadConfigAsync() {
        // When this is not a new version, nothing runs and loading stays false, so
        // loadSerialConfig does not wait.
        if (!AppUtil.isNewVersion(Utils.getApp())) {
            return
        }

        // Set before the task is queued: while this flag is set, loadSerialConfig waits before
        // scanning, so both never extract into the same directory at once, even when it is called
        // before this task runs. A throw from doLoadConfig would leave the flag set.
        loading = true;
        // The flag is cleared on the same worker, only after doLoadConfig has returned.
        ThreadUtils.getCachedPool().execute{
            doLoadConfig();
            loading = false;
        }
    }

    @WorkerThread
    private fun initDataBases(){
        try {
            Logger.verboseSql("LoadConfigUtil", "loadDataBase: ------init PreLoadDataBaseManager")
            PreLoadDataBaseManager().apply {
                initDataBaseManager(Utils.getApp())
                closeDataBase()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        try {
            Logger.verboseSql("LoadConfigUtil", "loadDataBase: ------init VehicleRelationDBManager")
            VehicleRelationDBManager().apply {
                initDataBaseManager(Utils.getApp())
                closeDataBase()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }



    private fun saveVersionCode(){
        // Stored under "VERSION_CODE". doLoadConfig calls this on both of its paths, so the
        // version is recorded even when no serial is bound.
        var version = PackageUtil.getVersionCode(Utils.getApp(), Utils.getApp().packageName)
        KvStore.getKv().putInt("VERSION_CODE", version);
    }

    private fun doLoadConfig(){
        initDataBases()
        // This runs after initDataBases has opened and closed the preload manager. The file is
        // then removed.
        Utils.getApp().getDatabasePath("raldarex_preload.db").let {
            if (it.exists()) {
                it.delete()
            }
        }


        var serialNo = SerialNumberUtil.getBindSerialNumberFromContext(Utils.getApp())
        // With no bound serial there is no target directory to extract into, so only the version
        // is recorded.
        if(serialNo.isNullOrBlank()){
            saveVersionCode()
            return;
        }

        // Both extractions share one try block. If the OBD extraction throws, the public one is
        // skipped, but the version is still saved afterwards.
        try {
            extractObdLibrary(serialNo)
            extractPublicLibrary(serialNo)
        }catch (e:Throwable){
            Log.e("LoadConfigUtil", "startLoadingConfig: ",e )
        }
        saveVersionCode()
    }

}
