/*
 * Supports the help feature by sending a request message to the server and uploading attached
 * files to OSS object storage. submitHelpRequest builds a RequestHelpBean from the channel id, OS
 * build, stored app values and local database records, then awaits the API reply. uploadPicture
 * reuses a cached OSS client or builds one from an STS token fetched through fetchOssStsToken. It
 * then calls uploadToOss, which stores the file under a key made from the bound serial number and
 * a timestamp. The suspending calls use awaitBody to await Retrofit's Call.
 */
package com.raldarex.app.home.repository

import android.content.Context
import android.os.Build
import app.api.AccountApi
import app.storage.KvStore
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.raldarex.businesslib.bean.RequestHelpBean
import com.raldarex.businesslib.capture.upload.batch.OssClientManager
import com.raldarex.businesslib.constans.Constans
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.PackageUtil
import com.raldarex.common.utils.SerialNumberUtil
import com.raldarex.db.BaseApplication
import com.raldarex.db.table.DeviceInfoTable
import com.raldarex.db.table.VehicleSoftInfoTable
import product.config.ProductConfig2
import retrofit2.Call
import retrofit2.await
import java.io.File
import java.net.HttpURLConnection

    class OneStopServerRepository(val context: Context,val api: AccountApi)  {

    /**
     * The token endpoint is the configured server URL plus a fixed path; awaitBody suspends until
     * the body arrives.
     */
    suspend fun fetchOssStsToken() = api.getOssSecretKey(Constans.getServerUrl()+"ossStsApi/getAliOssStsTokenNoVerify").awaitBody()

    /**
     * The channel id is used as the serial number for both the request and the device lookup; the
     * !! throws if it is null.
     */
    suspend fun submitHelpRequest(
        email: String,
        name: String,
        recordID: String,
        type: String?,
        phone: String?
    ) = KvStore.getChannelId(context).let { serialNumber ->
        api.sendRobotMessage(
            RequestHelpBean(
                email,
                name,
                recordID,
                serialNumber!!,
                "V${Build.VERSION.INCREMENTAL}",
                KvStore.getKv().getString("TPMS_APP_VERSION",""),
                PackageUtil.getVersionName(context),
                DeviceInfoTable.getInstance(context).queryDeviceInfoBySerialNumber(
                    serialNumber
                )?.hardwareVersion,
                VehicleSoftInfoTable.getInstance(context)
                    .queryVehicleSoftListInner(
                        "EOBD",
                        serialNumber,
                        LocaleUtils.getCurrentLanguage(context)
                    ).let {
                        // A null or empty version list sends an empty string; otherwise the first
                        // entry's version is used.
                        if (it.isNullOrEmpty()) {
                            ""
                        } else {
                            it[0].vehicleVersion
                        }
                    },
                KvStore.getKv().getString("RECORD_LAST_CAPTURE_FILE_USE_SERVER", null),
                type,
                phone
            )
        ).awaitBody()
    }

    /**
     * The upload runs synchronously and returns the public URL or null.
     */
    @Throws(ClientException::class, ServiceException::class)
    fun uploadToOss(oss : OSS,file: File): String?{
        val platform: String = SerialNumberUtil.getBindSerialNumberFromContext(BaseApplication.getApplication())
        // The millisecond prefix separates repeated uploads of the same file, for example
        // "12345_log.txt".
        val fileName = System.currentTimeMillis().toString()+"_"+file.getName()
        val filePath = file.absolutePath
        // Only the bucket depends on the region; the object key is the same in both.
        val pRequest: PutObjectRequest = if (ProductConfig2.getInstance().isChinaRegion) {
            PutObjectRequest("cn-public-bucket", "WEB/data_acquisition/help/$platform/$fileName", filePath)
        } else {
            PutObjectRequest("us-public-bucket", "WEB/data_acquisition/help/$platform/$fileName", filePath)
        }

        val pResult = oss.putObject(pRequest) //同步上传

        // A null result, or any status other than 200, yields null.
        if (pResult != null) {
            var pathReturn : String? = null

            if (HttpURLConnection.HTTP_OK == pResult.statusCode) {
                pathReturn = if (!ProductConfig2.getInstance().isChinaRegion) {
                    "https://us-public-bucket.storage.example/WEB/data_acquisition/help/$platform/$fileName"
                } else {
                    "https://cn-public-bucket.storage.example/WEB/data_acquisition/help/$platform/$fileName"
                }
            }
            return pathReturn
        }
        return null
    }

    /**
     * Any failure returns null, token fetch and client creation included, because Throwable is
     * caught.
     */
    suspend fun uploadPicture(filePath : String) : String?{
       try {
           // A fresh STS token is fetched only when no cached client exists.
           var oss = OssClientManager.getCachedClient()
           if (oss == null) {
               oss = OssClientManager.createClientFromSecret(fetchOssStsToken())
               if (oss == null) {
                    return null
               }
           }
           // the upload always uses the client held by the manager
           return uploadToOss(OssClientManager.getCachedClient()!!,File(filePath))
       }catch (e: Throwable) {
            // Errors are swallowed here, so callers see only a null result.
            return null
       }
    }
}

/** Retrofit's await() for a Call whose body type comes from Java. */
private suspend fun <T : Any> Call<T>.awaitBody(): T = await()
