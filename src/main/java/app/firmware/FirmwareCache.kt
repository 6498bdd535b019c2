/*
 * Manages locally cached firmware update data and reads firmware version strings. On load it
 * clears and rebuilds three shared lists in Constans.GsonCacheKeys from JSON kept in KvStore. When
 * a cached entry no longer checks out, it removes that JSON and its bin file, and it then posts
 * each list on its own LiveEventBus channel. The other helpers read versions from the new and old
 * firmware files through BinFileReader, compare the local version against a stored server version,
 * and read a small OEM picture version text file.
 */
package app.firmware

import android.text.TextUtils
import app.binfile.BinFileReader
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.FileUtil
import com.raldarex.common.utils.StorageUtil
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager
import com.raldarex.webservice.model.UpdateBean
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import app.storage.KvStore
import java.io.File

object FirmwareCache {

    @JvmStatic
    fun loadFirmwareCache(){
        // Clearing first makes each call rebuild the lists from storage, so repeated loads don't
        // pile up duplicate beans.
        Constans.GsonCacheKeys.ignoredUrls.clear()
        Constans.GsonCacheKeys.retryUrls.clear()
        Constans.GsonCacheKeys.cachedUrls.clear()
        val txGsonStr = KvStore.getKv().getString(Constans.GsonCacheKeys.txGsonKey,"")
        // The tx entry counts only if its JSON is non-empty and BinFileReader reports the new file
        // valid; otherwise the stored JSON is blanked and the file at that path is deleted.
        if(isCacheValid()){
            try {
                // A parse failure is swallowed and leaves the tx bean out; on success the same
                // bean goes into both ignoredUrls and retryUrls.
                val updateBean = Gson().fromJson(txGsonStr, UpdateBean::class.java)
                Constans.GsonCacheKeys.ignoredUrls.add(updateBean)
                Constans.GsonCacheKeys.retryUrls.add(updateBean)
            }catch (e:Exception){

            }
        }else{
            KvStore.getKv().putString(Constans.GsonCacheKeys.txGsonKey,"")
            val binFileReader = BinFileReader(BinFileReader.fileType.newFileName(),true)
            val tecomAppFile = File(binFileReader.path)
            if(tecomAppFile.exists()){
                tecomAppFile.delete()
            }
        }

        var vciGsonStr = KvStore.getKv().getString(Constans.GsonCacheKeys.vciGsonKey,"")
        val binFileExist = VCIUpgradeManager.binFileExist(KvStore.getDeviceName(Utils.getApp()))
        // The vci entry is dropped, together with its bin file, when its JSON is empty or no bin
        // exists for the current device name; otherwise its bean goes into ignoredUrls and
        // cachedUrls.
        if(TextUtils.isEmpty(vciGsonStr) || !VCIUpgradeManager.binFileExist(KvStore.getDeviceName(Utils.getApp()))){
            KvStore.getKv().putString(Constans.GsonCacheKeys.vciGsonKey,"")
            val vciBinFile = File(VCIUpgradeManager.getBinPath(KvStore.getDeviceName(Utils.getApp())))
            if(vciBinFile.exists()){
                vciBinFile.delete()
            }
        }else{
            try {
                val updateBean = Gson().fromJson(vciGsonStr, UpdateBean::class.java)
                Constans.GsonCacheKeys.ignoredUrls.add(updateBean)
                Constans.GsonCacheKeys.cachedUrls.add(updateBean)
            }catch (e:Exception){

            }
        }
        // Posting after both sections means subscribers receive the final contents: retryUrls on
        // the TPMS channel, ignoredUrls on the general one and cachedUrls on the VCI one.
        LiveEventBus.get<Any>("LiveEventBus_FIRMWARE_TPMS").post(Constans.GsonCacheKeys.retryUrls)
        LiveEventBus.get<Any>("LiveEventBus_FIRMWARE").post(Constans.GsonCacheKeys.ignoredUrls)
        LiveEventBus.get<Any>("LiveEventBus_FIRMWARE_VCI").post(Constans.GsonCacheKeys.cachedUrls)
    }
    @JvmStatic
    fun readLocalVersion() :String{
        val binFileReader = BinFileReader(BinFileReader.fileType.newFileName(),true)
        val firmwareFile = binFileReader.openNewFile()
        if(firmwareFile != null){
            try {
                // An unopenable file, a thrown exception or an empty result all end in the empty
                // string returned below.
                val version = binFileReader.readVersion(firmwareFile,18,9)
                if(!TextUtils.isEmpty(version)){
                    return version
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    @JvmStatic
    fun isTpmsUpdateAvailable(): Boolean {
        val localVersion = readLocalVersion()
        val serverVersion: String = KvStore.getKv().getString("TPMS_APP_VERSION", "") ?: ""
        // This is a plain string comparison, not a numeric one: "V1.10" against "V1.9" differs
        // first at '1' versus '9', so it returns false. An empty stored TPMS_APP_VERSION makes any
        // non-empty local version count as newer.
        return localVersion.compareTo(serverVersion) > 0
    }

    @JvmStatic
    fun isCacheValid():Boolean{
        val cachedUpdateBeanJson = KvStore.getKv().getString(Constans.GsonCacheKeys.txGsonKey, "")
        val binFileReader = BinFileReader(BinFileReader.fileType.newFileName(),true)
        return !TextUtils.isEmpty(cachedUpdateBeanJson) && binFileReader.isValid()
    }

    @JvmStatic
    fun readDeviceVersion() : String{
        // Unlike readLocalVersion, this reads the old file name with the flag false and passes 9
        // and 5 to readVersion.
        val binFileReader = BinFileReader(BinFileReader.fileType.oldFileName(),false)
        val deviceFile = binFileReader.openOldFile()
        if(deviceFile != null){
            try {
                val version = binFileReader.readVersion(deviceFile,9,5)
                if(!TextUtils.isEmpty(version)){
                    return version
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }
    @JvmStatic
    fun oemPicFileExists():Boolean{
        var dataVer = File(
            StorageUtil.getOemPicDir(KvStore.getChannelId(Utils.getApp()))
                    + "OemPicDataVer.txt"
        )
        if (dataVer.exists()) return true
        return false
    }
    @JvmStatic
    fun getOemPicFile() : File{
        return File(
            StorageUtil.getOemPicDir(KvStore.getChannelId(Utils.getApp()))
                    + "OemPicDataVer.txt"
        )
    }
    @JvmStatic
    fun readOemPicData(): String {
        if(!oemPicFileExists()){
            return ""
        } else if (getOemPicFile().length() > 10 * 1024) {
            return ""
        }
        return FileUtil.readFileToString(getOemPicFile().absolutePath)
    }

}
