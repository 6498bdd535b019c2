/*
 * Serves diagnostic callbacks. It fetches security codes, answers some VIN lookups from the local
 * VIN table, the local VIN parser or the American VIN query, and forwards all other payloads to
 * the server. Generic requests are keyed by an MD5 of address plus payload. The first caller for a
 * key starts an IO fetch that stores the response, and every caller waits on a latch for up to
 * delayTime milliseconds before reading and consuming the cached value. reset() empties both maps
 * and sets cleared, which stops fetches that have been launched but have not yet begun their
 * request.
 */
package com.raldarex.app

import app.callback.CommandHandler
import com.blankj.utilcode.util.Utils
import com.raldarex.businesslib.showToastRes
import com.raldarex.common.utils.HashUtils
import com.raldarex.common.utils.LocaleUtils
import com.raldarex.common.utils.NetworkSpeedUtil
import com.raldarex.db.table.VINCodeTable
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.foxscan.phone.R
import com.raldarex.vehicle.service.VehicleDataType
import com.raldarex.vehicle.service.VehicleService
import com.raldarex.vehicle.svci.AutoVinParseHelper
import com.raldarex.webservicev2.action.UserAction
import com.raldarex.webservicev2.param.AmericaVINBean
import json.JsonUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Bridges diagnostic callbacks to the server. The cache and pending maps are shared by the calling
 * thread and the IO coroutines under a lock on this object.
 */
class DoIpDownloadServiceImpl : CommandHandler {
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * A hit is returned once and then set to null, so a repeated identical request starts a new
     * fetch.
     */
    private val resultCache = HashMap<String, String?>() //缓存结果
    /**
     * Stays true while a fetch for the key is running, so a second caller for the same key waits
     * instead of starting another fetch.
     */
    private val pendingFlags = HashMap<String, Boolean>() //标记是否正在请求网络
    @Volatile
    private var cleared = false //是否清空了数据,如果清空了数据,是不在继续缓存请求来的结果

    /**
     * Returns the first non-empty code from up to three getSecurityCode calls, or an empty string
     * if there is no network or all three tries fail.
     */
    override fun request(csrfToken: String?, fetchMode: Int, path: String?): String {
        if (!NetworkSpeedUtil.isNetworkAvailable(FXPhoneApp.getApplication())) {
            showNetworkErrorTip()
            return ""
        }
        val action =
            UserAction()
        var time = 3
        while (time > 0) {
            val s = action.getSecurityCode(csrfToken, fetchMode, path)
            if (!s.isNullOrEmpty()) {
                return s
            }
            time--
        }
        return ""
    }

    override fun reset() {
        synchronized(this) {
            resultCache.clear()
            pendingFlags.clear()
            cleared = true
        }
    }

    /**
     * Answers VIN lookups locally where the payload asks for it, otherwise forwards the request
     * to the server, caching the result per address and payload.
     */
    override fun exchange(strAddress: String?, dataJson: String?, delayTime: Int): String {
        // Only returns early when both are empty; a null address with a payload still goes on.
        if (strAddress.isNullOrEmpty() && dataJson.isNullOrEmpty())
            return ""
        // Only flag 3 sets this, and only a getDataByVin result is then broadcast to the socket
        // server.
        var isSavePackage = false
        if (!dataJson.isNullOrEmpty()) {
            // Malformed JSON or any other exception is swallowed, and the request falls through to
            // the network path.
            try {
                val vin = JSONObject(dataJson).optString("vin")
                // A payload without otherApiFlag gives 0 here and goes on to the network path.
                val otherApiFlag = JSONObject(dataJson).optInt("otherApiFlag")
                isSavePackage = otherApiFlag == 3
                // Flags 5 and 6 are answered locally before the network check.
                if (otherApiFlag == 5) {
                    val strJson = VINCodeTable.getInstance(Utils.getApp())
                        .findVehicleListByVIN(vin)
                    if (strJson.isNullOrEmpty()) {
                        return ""
                    }
                    return JsonUtils.getInstance().beanToJson(strJson)
                }
                if (otherApiFlag == 6) {
                    val language =
                        LocaleUtils.getVehicleLanguage(FXPhoneApp.getApplication())
                    val result = AutoVinParseHelper.loadVinCodeParse(language, dataJson)
                    if (result.isNullOrEmpty())
                        return ""
                    return result
                }

                if (otherApiFlag == 7) {
                    var result: AmericaVINBean? = null
                    // Up to three queries, stopping at the first non-null result.
                    for (i in 0..2) {
                        result = UserAction().queryAmericanVINData(vin)
                        if (result != null) {
                            break
                        }
                    }
                    if (result == null)
                        return ""
                    val jsonObject = AmericaVINBean.productVehicleJson(result)
                    if (jsonObject == null)
                        return ""
                    return JsonUtils.getInstance().beanToJson(jsonObject)
                }

            } catch (e: Throwable) {
            }
        }
        if (!NetworkSpeedUtil.isNetworkAvailable(FXPhoneApp.getApplication())) {
            showNetworkErrorTip()
            return ""
        }
        System.out.println("GetServerFunction    address q = $strAddress")
        var address = strAddress
        // Strips a leading slash so that "/DiagnosisApi/getDataByVin" matches the fixed addresses
        // below.
        if (address != null && address.startsWith("/")) {
            address = address.substring(1)
        }
        if (address == "DiagnosisApi/getDataByVin" || address == "DiagnosisApi/getDataByVinShortCode") {
            val action = UserAction()
            val resultJson = action.GetServerFunction_getDataByVin(
                address,
                dataJson,
                delayTime
            )
            if (address == "DiagnosisApi/getDataByVin" && isSavePackage == true) {
                VehicleService.getSocketServer()?.broadcast(
                    VehicleDataType.REQUEST_VEHICLE_DATA.ordinal,
                    resultJson
                )
            }
            return resultJson
        } else if (address == "DiagnosisApi/addMiddleExternalDomesticData") {
            // The upload runs in the background with retries, and the caller gets "" at once.
            scope.launch {
                addExternalDomesticData(address, dataJson, delayTime)
            }
            return ""
        } else {
            // Both parts are nullable, so a null payload is appended as the text "null".
            val key = HashUtils.md5Hex(address + dataJson)
            val latch = CountDownLatch(1)
            val action = UserAction()

            synchronized(this) {
                //缓存结果,同时为判断是否清空数据做准备
                cleared = false
                val result = resultCache[key]
                //命中缓存
                if (!result.isNullOrEmpty()) {
                    resultCache[key] = null
                    pendingFlags[key] = false
                    return result
                }

                //正在请求网络中,但是等待时间不能超过上限
                if (pendingFlags[key] == true) {
                    scope.launch {
                        withTimeout(delayTime.toLong()) {
                            //当等待时间还未到,就已经请求成功
                            if (synchronized(this@DoIpDownloadServiceImpl) { pendingFlags[key] } == false && isActive) {
                                latch.countDown()
                            }
                        }
                    }
                } else {
                    //没有命中缓存，直接访问网络，没有则获取结果后缓存起来
                    pendingFlags[key] = true //标识正在请求网络
                    scope.launch {
                        // If reset() ran between launch and this check, no request is made and the
                        // latch is released with nothing cached.
                        if (!cleared) {
                            //请求失败也保留结果
                            val response = action.GetServerFunction(address, dataJson)
                            synchronized(this@DoIpDownloadServiceImpl) {
                                resultCache[key] = response
                                pendingFlags[key] = false //结束请求网络标示
                            }
                        }
                        // Releasing the latch here lets the first caller continue as soon as the
                        // fetch ends, instead of waiting out the delay.
                        latch.countDown()
                    }
                }
            }
            // With a delayTime of 5000 this waits at most 5 s. A response that arrives later stays
            // cached and is returned to the next identical request.
            latch.await(delayTime.toLong(), TimeUnit.MILLISECONDS)
            val newResult = synchronized(this) {
                val cached = resultCache[key]
                // Only a non-empty value is consumed, so an empty response stays in the map.
                if (!cached.isNullOrEmpty()) {
                    resultCache[key] = null
                    pendingFlags[key] = false
                }
                cached
            }
            if (newResult.isNullOrEmpty()) {
                return ""
            }
            if (newResult == "-1") {
                showNetworkErrorTip()
                return ""
            }
            return newResult
        }
    }

    /**
     * Up to three upload attempts, stopping at the first success; a failure after all three is
     * dropped without notice.
     */
    private suspend fun addExternalDomesticData(
        strAddress: String?,
        dataJson: String?,
        delayTime: Int
    ) {
        withContext(Dispatchers.IO) {
            val action = UserAction()
            for (i in 0..2) {
                val result =
                    action.GetServerFunction_addExternalDomesticData(strAddress, dataJson, delayTime)
                if (result) {
                    break
                }
            }
        }
    }

    private fun showNetworkErrorTip() {
        // The toast is posted on the main dispatcher because request and exchange run on the
        // caller's thread.
        scope.launch(Dispatchers.Main) {
            R.string.update_error_network.showToastRes()
        }
    }
}
