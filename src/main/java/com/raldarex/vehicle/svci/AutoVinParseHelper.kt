/*
 * Resolves a VIN code into a parse result string by calling a native library that ships inside a
 * downloaded vehicle data package. loadVinCodeParse blocks its caller while it looks for the
 * newest package under the bound serial number's vehicles folder. If no package is found, it
 * broadcasts a download request and polls a wait flag until resetState clears it or five minutes
 * pass. It then loads the library through loadLibrary and passes the language, the package's
 * Res/Text path, the public vehicle directory and the VIN to the native vinCodeParse.
 */
package com.raldarex.vehicle.svci

import android.annotation.SuppressLint
import androidx.annotation.Keep
import com.blankj.utilcode.util.FileUtils
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.vehicle.service.VehicleDataType
import com.raldarex.vehicle.service.VehicleService
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

@Keep
object AutoVinParseHelper {
    /**
     * Lets only one System.load attempt proceed at a time; it is cleared again on failure so that
     * a later call can retry.
     */
    private val hadLoaded = AtomicBoolean()
    /**
     * Set only after System.load returns without throwing, and never cleared afterwards.
     */
    private var libLoadedState = false
    private val waitDownloadState = AtomicBoolean(false) // 等待下载状态

    /**
     * 传入语言及vin码，返回vin解析结果
     *
     * @param lan 语言ID
     * @param vinCode vin码
     * @return vin解析结果，失败时返回空字符串
     */
    fun loadVinCodeParse(lan: String, vinCode: String): String {
        return runBlocking {
            // 绑定的序列号
            val sad = SerialNumberUtil.getBindSerialNumber()

            // 新的私有车型文件目录
            var vinDirPath = getVINPath(sad)
            if (vinDirPath.isEmpty()) {
                // 下载AUTOVIN_I200车型数据
                waitDownloadState.set(true)
                VehicleService.getSocketServer().broadcast(
                    VehicleDataType.DOWNLOAD_AUTO_VIN_I200.ordinal,
                    "AUTOVIN_I200"
                )
                // 最长等待5分钟
                runCatching {
                    // After 300000 ms withTimeout throws, runCatching swallows it, and control
                    // falls through to the second lookup whether or not the download finished.
                    withTimeout(5 * 60 * 1000L) {
                        while (waitDownloadState.get()) {
                            delay(2000)
                        }
                    }
                }
                // 查找车型包
                vinDirPath = getVINPath(sad)
                if (vinDirPath.isEmpty()) {
                    return@runBlocking ""
                }
            }

            // For example, "/x/AUTOVIN_I200/A/" becomes "/x/AUTOVIN_I200/A/Res/Text/".
            val resTextPath = "${vinDirPath}Res${File.separator}Text${File.separator}"
            // Once a load has succeeded, hadLoaded stays set, so later calls do not load again
            // even if the package path has changed.
            loadLibrary(StorageUtil.getDataDirectoryForPath(vinDirPath) + "libAUTOVIN_I200.so")
            if (!libLoadedState) {
                return@runBlocking ""
            }

            // 公共车型文件目录
            val publicVehicleDir = StorageUtil.getPublicVehicleDir(sad)
            vinCodeParse(lan, resTextPath, publicVehicleDir, vinCode)
        }
    }

    private fun getVINPath(sad: String): String {
        val vehiclesDir: String = StorageUtil.getVehiclesDir(sad)
        val autoVinI200File = File(vehiclesDir, "AUTOVIN_I200")
        if (!autoVinI200File.exists() || !autoVinI200File.isDirectory) {
            return ""
        }

        // Sorts by name in descending, case-insensitive order, so index 0 is the last name as a
        // string: "v2" comes before "V10" because '2' > '1'.
        val dataDirectories =
            FileUtils.listFilesInDir(autoVinI200File) { o1, o2 ->
                o2.name.compareTo(
                    o1.name,
                    ignoreCase = true
                )
            }
        if (dataDirectories.isNullOrEmpty()) {
            return ""
        }

        var selectPath = dataDirectories[0].absolutePath
        if (!selectPath.endsWith("/")) {
            selectPath += File.separator
        }

        // Only the first entry is checked, so an older directory that does contain Res/Text is not
        // considered.
        val testPath = "${selectPath}Res${File.separator}Text"
        if (File(testPath).exists()) {
            // Runs the copy on every successful lookup, before the path is returned.
            StorageUtil.copyVehicleToDataDirectory(selectPath)
            return selectPath
        } else {
            return ""
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    fun loadLibrary(libPath: String) {
        if (hadLoaded.compareAndSet(false, true)) {
            runCatching {
                System.load(libPath)
                libLoadedState = true
            }.onFailure {
                hadLoaded.set(false)
            }
        }
    }

    fun resetState() {
        // While the flag is false, the polling loop in loadVinCodeParse ends on its next
        // two-second check.
        waitDownloadState.set(false)
    }

    /**
     * native方法 vinCodeParse
     *
     * @param AutoVINSvciCFGPath 公共车型文件目录
     */
    @Keep
    external fun vinCodeParse(lan: String, resTextPath: String, AutoVINSvciCFGPath: String, vinCode: String): String

}
