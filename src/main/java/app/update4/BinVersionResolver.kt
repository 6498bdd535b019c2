/*
 * Works out which version string to report for a software id or name. It uses one of three paths:
 * an old-style BIN file, a new-style BIN file with a stored fallback, or a device path that picks
 * the higher of a database hardware version and the firmware BIN version. `compareVersion` decides
 * which of the last two is higher.
 */
package app.update4

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.raldarex.db.bean.DeviceInfo
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.vehicle.hvci.VCIBox
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import app.binfile.BinFileReader
import app.log.Logger
import app.storage.KvStore
import java.io.IOException
import java.io.RandomAccessFile

/**
 * BIN 版本解析器
 * VCI BIN 文件版本读取
 */


object BinVersionResolver {

    /**
     * A branch is chosen when either `softId` or `name` matches its id. If no branch matches, `""`
     * is returned.
     */
    fun getCurrentBinVersion(softId: String, name: String): String {
        var binVersion = ""

        // If the old file cannot be opened, reads empty or throws `IOException`, there is no
        // return here. The code goes on to the new-file and device checks with `binVersion` still
        // empty.
        if (softId == BinFileReader.fileType.oldSoftId() || name == BinFileReader.fileType.oldSoftId()) {
            val obdBinFileReader = BinFileReader(BinFileReader.fileType.oldFileName(), false)
            var file: RandomAccessFile? = null
            file = obdBinFileReader.openOldFile()
            if (file != null) {
                try {
                    binVersion = obdBinFileReader.readVersion(file, 9, 5)
                    if (!TextUtils.isEmpty(binVersion)) {
                        return binVersion
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }

        if (softId == BinFileReader.fileType.newSoftId() || name == BinFileReader.fileType.newSoftId()) {
            // The default is true, so a missing flag passes this check. Only a stored false makes
            // this branch return `""`.
            if (!KvStore.getKv().getBoolean("TPMS_UPGRADE_COMPLETE", true)) {
                return ""
            }
            var file: RandomAccessFile? = null
            val allowedHex = BinFileReader(BinFileReader.fileType.newFileName(), true)
            file = allowedHex.openNewFile()

            if (file != null) {
                try {
                    binVersion = allowedHex.readVersion(file, 18, 9)
                    if (!TextUtils.isEmpty(binVersion)) {
                        return binVersion
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // This is reached when the new file is absent, unreadable or yields an empty version.
            // The stored app version is returned instead.
            return KvStore.getKv().getString("TPMS_APP_VERSION", "")!!
        }


        val vciType = KvStore.getDeviceName(Utils.getApp())
        val serialNo = KvStore.getChannelId(Utils.getApp())
        Logger.debug("getCurrentBinVersion", "vciType = $vciType")
        Logger.debug("getCurrentBinVersion", "serialNo = $serialNo")
        // MVCI 特殊处理
        if (softId == vciType || name == vciType) {
            // 先找到serialNumber对应当前的版本号
            var mDeviceInfo: DeviceInfo? = DeviceInfoTable.getInstance(Utils.getApp())
                .queryDeviceInfoBySerialNumber(serialNo)
            Logger.debug("getCurrentBinVersion", "mDeviceInfo = $mDeviceInfo")
            // `binVersion` starts as the database hardware version for the stored serial number.
            // It stays `""` when there is no record or the field is null.
            if (mDeviceInfo != null && mDeviceInfo.hardwareVersion != null) {
                binVersion = mDeviceInfo.hardwareVersion
            }
            // Without a BIN file for this device type, only the database version, possibly empty,
            // can be reported.
            if (!VCIUpgradeManager.binFileExist(vciType)) {
                // VCI固件BIN文件不存在
                return binVersion
            } else {
                // 获取Bin文件版本号
                val versionOfBin = if (VCIBox.isOldFirmware(vciType)) {
                    VCIUpgradeManager(vciType).getVersionOfBin()
                } else {
                    MVCIUpgradeManager(vciType).getVersionOfBin()
                }
                var firmwareVersion = ""
                // Every string compares greater than or equal to `""`, so `firmwareVersion` takes
                // the value of `versionOfBin` here.
                if (versionOfBin.compareTo("") >= 0) {
                    firmwareVersion = versionOfBin!!
                }
                Logger.debug("getCurrentBinVersion", "firmwareVersion = $firmwareVersion")
                // 返回两者中较高的版本号
                if (compareVersion(binVersion, firmwareVersion) > 0) {
                    return binVersion
                } else if (compareVersion(binVersion, firmwareVersion) < 0) {
                    return firmwareVersion
                } else {
                    return firmwareVersion
                }
            }
        }

        // This is reached when no branch returned. `binVersion` may still be empty at this point.
        return binVersion
    }

    // 按数字分段比较版本号，各段数值相同时按字符串比较
    fun compareVersion(a: String, b: String): Int {
        // The string is split on runs of non-digits and empty pieces are dropped. For example,
        // `"v1.02-rc3"` gives `[1, 02, 3]`.
        val pa = a.split(Regex("\\D+")).filter { it.isNotEmpty() }
        val pb = b.split(Regex("\\D+")).filter { it.isNotEmpty() }
        for (i in 0 until maxOf(pa.size, pb.size)) {
            // A missing segment counts as `"0"`. Leading zeros are stripped, so `"02"` equals
            // `"2"`, and `"0"` becomes `""`, matching a missing segment.
            val x = pa.getOrElse(i) { "0" }.trimStart('0')
            val y = pb.getOrElse(i) { "0" }.trimStart('0')
            // A longer digit string is the larger number, which holds without parsing, so segments
            // of any length work. For example, `"10"` against `"9"` returns 1.
            if (x.length != y.length) return x.length - y.length
            // Digit strings of equal length compare lexicographically in numeric order.
            val c = x.compareTo(y)
            if (c != 0) return c
        }
        // When all numeric segments are equal, a plain string comparison decides. For example,
        // `"1.0"` against `"1.0.0"` is negative.
        return a.compareTo(b)
    }

}
