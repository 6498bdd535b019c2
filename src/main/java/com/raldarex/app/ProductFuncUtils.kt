/*
 * Keeps one product configuration (function value, name, alias, serial number, VCI connection
 * methods, market, modules, product type) in step across three stores, and pushes derived flags
 * into ProductConfig2. The stores are a plain JSON file in the per-serial vehicles directory,
 * AesCipher-encrypted files under /productinfo, and KvStore preferences; the /productinfo files
 * are read and written through shell commands sent to the stdin of an "obdevex" process.
 * loadProductFunc tries the SD file, then the device file, then preferences, then the common
 * config. writeFuncToVendor is the shared writer: it saves a result to every store and then
 * deletes the SD copy, so each SD file is applied once. District and single-vehicle helpers use
 * the same cat and rm/mkdir/touch/echo command pattern for their own files.
 */
package com.raldarex.app

import android.content.Context
import android.text.TextUtils

import app.log.Logger

import app.storage.KvStore

import com.raldarex.app.product.beans.ProductCommFunc
import com.raldarex.app.product.beans.ProductConfigBean
import com.raldarex.app.product.beans.ProductFunc
import com.raldarex.app.product.beans.SingleVehicleBean
import com.raldarex.common.utils.AesCipher
import com.raldarex.common.utils.FileUtils
import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.ValidationUtils
import com.raldarex.db.bean.DistrictConfig
import com.raldarex.db.table.UserInfoTable
import com.raldarex.webservicev2.response.QueryVehicleFuncResponseBean
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.File
import java.io.InputStreamReader

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import product.config.ProductConfig2

import json.JsonUtils

/**
 * Has no fields of its own; every method works on the KvStore and ProductConfig2 singletons and on
 * the shared /productinfo tree.
 */
object ProductFuncUtils {
    /**
     * Rebuilds a ProductFunc from the preference keys that writeFuncToVendor and
     * loadConfigFromDevice save. As a side effect it also pushes the function value and the VCI
     * flags into ProductConfig2 before returning.
     */
    fun loadFuncFromPrefs(): ProductFunc? {
        // 0xffffff is the default returned when the key is absent, so getting it back means
        // nothing was stored. A stored value that equals 0xffffff is treated the same way.
        val func = KvStore.getKv().getInt("KEY_PRODUCT_FUNCTION", 0xffffff)
        if (0xffffff == func) {
            return null
        }

        val alias = KvStore.getKv().getString("KEY_PRODUCT_ALIAS", "") ?: ""
        val name = KvStore.getKv().getString("KEY_PRODUCT_NAME", "") ?: ""
        val sn = KvStore.getKv().getString("KEY_PRODUCT_SN", "") ?: ""
        // The methods are stored as one comma-joined string, so "Built-In,Bluetooth" becomes
        // ["Built-In", "Bluetooth"]. An empty stored string splits to [""], which gives a list
        // with one empty entry rather than an empty list.
        val vciConnect = KvStore.getKv().getString("KEY_PRODUCT_VCI_METHOD", "")?.split(",")?.toMutableList() ?: arrayListOf()

        val productType = KvStore.getKv().getInt("KEY_PRODUCT_TYPE", 0)
        val market = KvStore.getKv().getString("KEY_PRODUCT_MARKET", "OnLine") ?: "OnLine"
        val modules = KvStore.getKv().getString("KEY_PRODUCT_MODULES", "") ?: ""

        ProductConfig2.getInstance().vehicleFunction = func
        // The wireless flag and the built-in flag are always set as opposites. Both depend only on
        // whether the list holds the exact entry "Built-In".
        ProductConfig2.getInstance().setSupportWirelessVci(!vciConnect.contains("Built-In"))
        ProductConfig2.getInstance().isBuiltInVci = vciConnect.contains("Built-In")

        Logger.debug("FXProductFunc", "写入前 isSupportWirelessVCI = ${ProductConfig2.getInstance().isSupportWirelessVciPref}")
        Logger.debug("FXProductFunc", "写入前 isBuiltInVCI = ${ProductConfig2.getInstance().isBuiltInVci}")

        // The vehicle function list is passed as null because preferences do not store it.
        return ProductFunc(
            alias,
            name,
            sn,
            func,
            vciConnect,
            null,
            market,
            modules,
            productType
        )
    }

    /**
     * 从设备获取通用功能
     * @return ProductCommFunc?
     */
    fun loadCommFuncFromDevice(): ProductCommFunc? {
        // Reads the encrypted common config file, which is shared by all serials. If it decodes,
        // the VCI flags go to ProductConfig2 and the product type goes to preferences. Any
        // exception, including failure to start the process, is logged and gives null, so an
        // unreadable file looks the same as a missing one.
        try {
            // Commands go to the stdin of the "obdevex" process one line at a time. The trailing
            // "exit" ends that session, so waitFor can return.
            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)

            val command = "cat /productinfo/comm/product_vehiclefunc_comm.cfg"
            os.writeBytes("$command\n")
            os.writeBytes("exit\n")
            os.flush()

            // Blocks until the process ends after the exit line. Only then is stdout read.
            exec.waitFor()
            val stdInput = BufferedReader(InputStreamReader(exec.inputStream))
            val output = StringBuilder()
            var s: String? = null
            // Lines are joined with no separator, so ciphertext that spans several lines is put
            // back together as one string before decrypting.
            while (stdInput.readLine().also { s = it } != null) {
                output.append(s)
            }
            val content = output.toString()
            // If the file is missing, cat prints nothing to stdout. The content is then empty, and
            // an empty or failed decrypt returns null.
            val plaintext = AesCipher.decrypt(content)
            if (plaintext.isNullOrEmpty()) {
                return null
            }

            Logger.debug("FXProductFunc", "loadCommConfigFromSys  productCommFunc.json = $plaintext")
            val productBean = JsonUtils.getInstance().fromJson(plaintext, ProductCommFunc::class.java) ?: return null

            ProductConfig2.getInstance().setSupportWirelessVci(!productBean.vciConnect.contains("Built-In"))
            ProductConfig2.getInstance().isBuiltInVci = productBean.vciConnect.contains("Built-In")
            // The product type is saved whenever the JSON parses. Market, modules and VCI methods
            // below are saved only when modules is non-empty.
            KvStore.getKv().putInt("KEY_PRODUCT_TYPE", productBean.productType)

            val modules = productBean.modules
            val market = productBean.market
            if (!TextUtils.isEmpty(modules)) {
                KvStore.getKv().putString("KEY_PRODUCT_MARKET", market)
                KvStore.getKv().putString("KEY_PRODUCT_MODULES", modules)
                KvStore.getKv().putString("KEY_PRODUCT_VCI_METHOD", productBean.vciConnect.joinToString(","))
            }

            return productBean
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "loadCommConfigFromSys exception = $e")
            return null
        }
    }

    /**
     * 把通用功能配置写入到设备
     * @param vciConnect List<String>
     * @param market String?
     * @param modules String
     * @param productType Int
     * @return ProductCommFunc?
     */
    fun writeCommFuncToVendor(vciConnect: List<String>, market: String?, modules: String, productType: Int): ProductCommFunc? {
        // Empty modules means nothing is written and null is returned, so the common file never
        // holds empty modules.
        if (TextUtils.isEmpty(modules)) {
            return null
        }

        // A null market becomes "OnLine", the same default that loadFuncFromPrefs uses.
        val productFunc = ProductCommFunc(vciConnect.toMutableList(), market ?: "OnLine", modules, productType)
        val json = JsonUtils.getInstance().toJson(productFunc)
        if (json.isNullOrEmpty()) {
            return null
        }

        Logger.debug("FXProductFunc", "writeCommFuncToVendor  productFunc.json = $json")
        val encrypt = AesCipher.encrypt(json)
        if (encrypt.isNullOrEmpty()) {
            return null
        }

        // This write has no try block, so exceptions from exec or the streams reach the caller.
        // writeFuncToVendor wraps its call in one.
        val exec = Runtime.getRuntime().exec("obdevex")
        val os = DataOutputStream(exec.outputStream)

        var command: String
        // The directory is removed first so that the echo >> below appends to a new empty file.
        // Without this, a second line would be appended, and the reader would join both lines
        // before decrypting.
        command = "rm -rf /productinfo/comm"
        os.writeBytes("$command\n")
        os.flush()
        command = "mkdir /productinfo/comm"
        os.writeBytes("$command\n")
        os.flush()
        command = "touch /productinfo/comm/product_vehiclefunc_comm.cfg"
        os.writeBytes("$command\n")
        os.flush()
        command = "echo '$encrypt' >> /productinfo/comm/product_vehiclefunc_comm.cfg"
        os.writeBytes("$command\n")
        os.flush()
        command = "exit"
        os.writeBytes("$command\n")
        os.flush()
        os.close()
        // Closing stdin and sending exit let the process end, so waitFor can return.
        exec.waitFor()

        // Only stderr is read, and it is logged at error level even when empty. The method returns
        // productFunc whatever the shell reported.
        val stdErrorInput = BufferedReader(InputStreamReader(exec.errorStream))
        val errorOutput = StringBuilder()
        var s: String? = null
        while (stdErrorInput.readLine().also { s = it } != null) {
            errorOutput.append(s)
        }
        Logger.error("FXProductFunc", "writeCommFuncToVendor getErrorInfo: $errorOutput")

        productFunc.vciConnect.contains("Built-In")
        ProductConfig2.getInstance().setSupportWirelessVci(!productFunc.vciConnect.contains("Built-In"))
        ProductConfig2.getInstance().isBuiltInVci = productFunc.vciConnect.contains("Built-In")
        Logger.debug("FXProductFunc", "writeCommFuncToVendor 写入后 isSupportWirelessVCI = ${ProductConfig2.getInstance().isSupportWirelessVciPref}")
        Logger.debug("FXProductFunc", "writeCommFuncToVendor 写入后 isBuiltInVCI = ${ProductConfig2.getInstance().isBuiltInVci}")

        // Preferences follow the arguments. A null market skips the market key, even though the
        // file above was written with "OnLine".
        KvStore.getKv().putInt("KEY_PRODUCT_TYPE", productType)
        if (!TextUtils.isEmpty(market)) {
            KvStore.getKv().putString("KEY_PRODUCT_MARKET", market)
        }

        if (!TextUtils.isEmpty(modules)) {
            KvStore.getKv().putString("KEY_PRODUCT_MODULES", modules)
            Logger.debug("FXProductFunc", "writeCommFuncToVendor modules = $modules")

            // Matching ignores case. For example, "tpms,Diag" or "OE" turns TPMS support on.
            // Nothing here turns it off, so an earlier true stays in place.
            val moduleArray = modules.split(",")
            if (moduleArray.isNotEmpty()) {
                for (moduleStr in moduleArray) {
                    if (moduleStr.equals("TPMS", true) || moduleStr.equals("OE", true)
                    ) {
                        ProductConfig2.getInstance().setSupportTpms(true)
                    }
                }
            }
        }

        return productFunc
    }


    /**
     * 从SD卡中加载产品配置信息
     * @param sn String
     * @param isProductDelete Boolean
     * @return ProductFunc?
     */
    fun loadConfigFromSD(sn: String, isProductDelete: Boolean = true): ProductFunc? {
        // Reads plain JSON from the per-serial vehicles directory and accepts it only for the
        // android platform, with a name and at least one VCI method. It then hands the values to
        // writeFuncToVendor, which also deletes this file's directory. Any exception returns null.
        try {
            val productCfgFile = StorageUtil.getVehiclesDir(sn) + "/ProductConfig/product_vehiclefunc.cfg"
            println("sdsdsdsds wwwwwon2Changed2222222  path : $productCfgFile")

            val jsonStr = FileUtils.readFileToString(productCfgFile)
            println("sdsdsdsds wwwwwon2Changed2222222  content : $jsonStr")
            if (jsonStr.isNullOrEmpty()) return null
            val bean = JsonUtils.getInstance().fromJson(jsonStr, ProductConfigBean::class.java) ?: return null
            if (bean.productPlatform.isNullOrEmpty()) return null
            // The match ignores case: "Android" passes, while any other platform returns null.
            if (!"android".equals(bean.productPlatform, true)) return null
            if (bean.productName.isEmpty()) return null
            val vehicleFunction = bean.vehicleFunction
            if (bean.vciConnect.isNullOrEmpty()) return null

            // The product type is saved before writeFuncToVendor runs, which saves it again from
            // the same bean.
            KvStore.getKv().putInt("KEY_PRODUCT_TYPE", bean.productType)

            val market = bean.market
            val modules = bean.modules
            if (!TextUtils.isEmpty(modules)) {
                KvStore.getKv().putString("KEY_PRODUCT_MARKET", market)
                KvStore.getKv().putString("KEY_PRODUCT_MODULES", modules)
                // The desktop module order is reset to an empty string whenever the SD file
                // replaces the modules.
                KvStore.getKv().putString("SP_DESKTOP_MODULE_SORT", "")
            }

            // isProductDelete is passed on unchanged. In writeFuncToVendor it only decides whether
            // the result is posted on LiveEventBus.
            val productBean = writeFuncToVendor(
                bean.productAlias,
                bean.productName,
                sn,
                vehicleFunction,
                bean.vciConnect,
                null,
                market,
                modules,
                bean.productType,
                isProductDelete
            )
            // isDomestic and defaultLanguage are copied onto the returned bean only.
            // writeFuncToVendor does not receive them, so they are not saved in the device file.
            productBean?.isDomestic = bean.isDomestic
            productBean?.defaultLanguage = bean.defaultLanguage
            return productBean
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "loadConfigFromSD exception = $e")
            return null
        }
    }

    /**
     * 从设备中加载产品配置信息
     * @param sn String
     * @return ProductFunc?
     */
    fun loadConfigFromDevice(sn: String): ProductFunc? {
        // Reads the per-serial encrypted device file and accepts it only when its sn matches. When
        // the common config exists, its values replace the VCI, market, modules and type. The
        // result is mirrored into ProductConfig2, VehicleFunctionCache and preferences. Any
        // exception returns null.
        try {
            val productCfgFile = "/productinfo/$sn/product_vehiclefunc.cfg"

            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)

            // The path is quoted with shellQuote because it contains the caller's sn.
            val command = "cat ${shellQuote(productCfgFile)}"
            os.writeBytes("$command\n")
            os.writeBytes("exit\n")
            os.flush()

            exec.waitFor()
            val stdInput = BufferedReader(InputStreamReader(exec.inputStream))
            val output = StringBuilder()
            var s: String? = null
            while (stdInput.readLine().also { s = it } != null) {
                output.append(s)
            }
            val content = output.toString()
            val plaintext = AesCipher.decrypt(content)
            if (plaintext.isNullOrEmpty()) {
                return null
            }

            Logger.debug("FXProductFunc", "loadConfigFromSys  productFunc.json = $plaintext")
            val productBean = JsonUtils.getInstance().fromJson(plaintext, ProductFunc::class.java) ?: return null
            // The serial check ignores case, so "ab12" matches "AB12". A file for another serial
            // is rejected.
            if (!sn.equals(productBean.sn, true)) return null
            // This is a second obdevex session. When the common config exists, its values win over
            // the ones in the per-serial file.
            val commFunc = loadCommFuncFromDevice()
            if (commFunc != null) {
                productBean.vciConnect = commFunc.vciConnect
                productBean.market = commFunc.market
                productBean.modules = commFunc.modules
                productBean.productType = commFunc.productType
            }

            VehicleFunctionCache.setCachedFunctions(productBean.vehicleFunc)
            val vciMethod = productBean.vciConnect
            var func = productBean.func
            // A file without a function value is rejected after the vehicle function cache has
            // already been updated.
            if (func == null) {
                return null
            }
            ProductConfig2.getInstance().vehicleFunction = func

            ProductConfig2.getInstance().setSupportWirelessVci(!vciMethod.contains("Built-In"))
            ProductConfig2.getInstance().isBuiltInVci = vciMethod.contains("Built-In")

            // These keys are the ones loadFuncFromPrefs reads, so a later fallback can rebuild
            // this same product.
            KvStore.getKv().putInt("KEY_PRODUCT_FUNCTION", productBean.func)
            KvStore.getKv().putString("KEY_PRODUCT_NAME", productBean.name)
            KvStore.getKv().putString("KEY_PRODUCT_ALIAS", productBean.alias)
            KvStore.getKv().putString("KEY_PRODUCT_SN", productBean.sn)
            KvStore.getKv().putString("KEY_PRODUCT_VCI_METHOD", productBean
                    .vciConnect.joinToString(","))
            KvStore.getKv().putInt("KEY_PRODUCT_TYPE", productBean.productType)

            val modules = productBean.modules
            val market = productBean.market
            if (!TextUtils.isEmpty(modules)) {
                KvStore.getKv().putString("KEY_PRODUCT_MARKET", market)
                KvStore.getKv().putString("KEY_PRODUCT_MODULES", modules)
            }
            return productBean
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "loadConfigFromSys exception = $e")
            return null
        }
    }

    /**
     * Returns the district file as plain text, with no decryption. A missing file usually gives an
     * empty string, because cat writes its error to stderr. Null is returned only when an
     * exception occurs.
     */
    fun loadDistrictContent(): String? {
        val productCfgFile = "/productinfo/district/product_district.cfg"

        try {
            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)

            val command = "cat $productCfgFile"
            os.writeBytes("$command\n")
            os.writeBytes("exit\n")
            os.flush()

            exec.waitFor()
            val stdInput = BufferedReader(InputStreamReader(exec.inputStream))
            val output = StringBuilder()
            var s: String? = null
            while (stdInput.readLine().also { s = it } != null) {
                output.append(s)
            }
            val content = output.toString()
            Logger.debug("FXProductFunc", "loadDistrictContent  content  = $content")
            return content
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "loadDistrictContent exception = $e")
        }
        return null
    }

    /**
     * Parses the district file and updates the China-region flag.
     */
    fun loadDistrict(): DistrictConfig? {
        try {
            val content = loadDistrictContent()
            val config =
                JsonUtils.getInstance().fromJson(content, DistrictConfig::class.java) ?: return null

            // "0" clears the flag and "1" sets it. Any other value leaves the flag as it was, but
            // the config is still returned.
            if (config.getIsDomestic() == "0") {
                ProductConfig2.getInstance().isChinaRegion = false
            } else if (config.getIsDomestic() == "1") {
                ProductConfig2.getInstance().isChinaRegion = true
            }

            return config
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "loadDistrict exception = $e")
        }
        return null
    }

    /**
     * Note that isLoadFromSd is passed as the isProductDelete argument of loadConfigFromSD, so it
     * only controls the LiveEventBus post.
     */
    fun loadDistrictByProduct(context: Context, sn: String?, isLoadFromSd: Boolean): DistrictConfig? {
        val productFunc = if (sn != null) {
            loadConfigFromSD(sn, isLoadFromSd)
        } else {
            null
        }
        println("FXProductFunc   loadDistrict productFunc: $productFunc")
        if (productFunc != null) {
            if (productFunc.isDomestic == "0") {
                KvStore.getKv().putInt("LANGUAGE", 4)
            }

            // The district file is written synchronously before loadDistrict reads it back, so the
            // returned config shows the SD values. Only the account clearing in writeDistrict runs
            // in the background.
            writeDistrict(context, productFunc.defaultLanguage, productFunc.isDomestic)
        }

        // Without an SD config, this reads whatever district file is already on the device.
        return loadDistrict()
    }

    /**
     * 依次从SD卡、设备、本地缓存、通用功能配置中加载产品配置信息
     * @param sn String
     * @return ProductFunc?
     */
    fun loadProductFunc(sn: String): ProductFunc? {
        // Each source is tried only when the one before it gives null.
        var productFunc = loadConfigFromSD(sn)
        Logger.debug("FXProductFunc", "loadConfigFromSD productFunc = $productFunc")
        if (productFunc == null) {
            // When SD loading fails, the whole ProductConfig directory is deleted, so a rejected
            // file is not tried again on the next call.
            FileUtils.deleteDirectory(File(StorageUtil.getVehiclesDir(sn) + "/ProductConfig/product_vehiclefunc.cfg").parentFile)
            productFunc = loadConfigFromDevice(sn)
            if (productFunc == null) {
                productFunc = loadFuncFromPrefs()
                // Preferences are used only for the same serial, and a match is written back to
                // the device through writeFuncToVendor.
                if (productFunc != null && sn == productFunc.sn) {
                    val name = productFunc.name
                    // An empty stored name returns null straight away, without trying the common
                    // config.
                    if (name.isEmpty()) return null
                    val alias = productFunc.alias
                    val func = productFunc.func
                    if (func != null) {
                        return writeFuncToVendor(
                            alias,
                            name,
                            sn,
                            func,
                            productFunc.vciConnect,
                            null,
                            productFunc.market,
                            productFunc.modules,
                            productFunc.productType
                        )
                    }
                    return null
                }
                // This is reached when preferences are absent or belong to another serial. The new
                // ProductFunc gets only the VCI methods, market and modules. When the common
                // config is missing or has empty modules, the preferences result is returned
                // unchanged, even if it is null or belongs to another serial.
                val commFunc = loadCommFuncFromDevice()
                if (commFunc != null && commFunc.modules.isNotEmpty()) {
                    productFunc = ProductFunc()
                    productFunc.vciConnect = commFunc.vciConnect
                    productFunc.market = commFunc.market
                    productFunc.modules = commFunc.modules
                }
            }
        }
        println("sdsdsdsds wwwwwon2Changed  productFunc : $productFunc")
        return productFunc
    }

    /**
     * Writes defaultLanguage and isDomestic as plain JSON to the district file, using the same
     * replace sequence as the other writers. Every Throwable from the write is swallowed, so the
     * caller gets no signal that it failed.
     */
    fun writeDistrict(context: Context, defaultLanguage: String, isDomestic: String) {
        // The coroutine runs in GlobalScope on the IO dispatcher and is not awaited. The stored
        // user id, name, token, refresh timestamp and UserInfoTable rows are cleared in the
        // background, and only when isDomestic is "0" or "1".
        GlobalScope.launch(Dispatchers.IO) {
            if (isDomestic == "0" || isDomestic == "1") {
                try {
                    KvStore.getKv().putLong("USER_ID", 0L)
                    KvStore.getKv().putString("USER_NAME", "")
                    KvStore.getKv().putString("USER_TOKEN", "")
                    KvStore.getKv().putLong("REFRESH_TIMESTAMP", 0L)
                    UserInfoTable.getInstance(context).deleteAll()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The JSON is not encrypted, to match loadDistrictContent, which does not decrypt.
        val fxProductDistrict = DistrictConfig()
        fxProductDistrict.defaultLanguage = defaultLanguage
        fxProductDistrict.isDomestic = isDomestic

        val json = JsonUtils.getInstance().toJson(fxProductDistrict)
        if (json.isNullOrEmpty()) {
            return
        }

        val directory = "/productinfo/district"

        var command: String
        try {
            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)
            command = "rm -rf $directory"
            os.writeBytes("$command\n")
            os.flush()

            // -p creates missing parent directories, unlike the plain mkdir in writeFuncToVendor.
            command = "mkdir -p $directory"
            os.writeBytes("$command\n")
            os.flush()

            val productCfgFile = "$directory/product_district.cfg"
            command = "touch $productCfgFile"
            os.writeBytes("$command\n")
            os.flush()

            // shellQuote keeps quotes inside the JSON from ending the echo argument. For example,
            // it's becomes 'it'\''s'.
            command = "echo ${shellQuote(json)} >> $productCfgFile"
            os.writeBytes("$command\n")
            os.flush()

            command = "exit"
            os.writeBytes("$command\n")
            os.flush()
            os.close()

            exec.waitFor()

            val stdErrorInput = BufferedReader(InputStreamReader(exec.errorStream))
            val errorOutput = StringBuilder()
            var s: String? = null
            while (stdErrorInput.readLine().also { s = it } != null) {
                errorOutput.append(s)
            }
            Logger.error("FXProductFunc", "writeDistrict is completed, mes: $errorOutput")
        } catch (e: Throwable) {
        }
    }

    /**
     * 将设备SN、名字、功能写入到设备上去
     * @param alias String
     * @param name String
     * @param sn String
     * @param func Int
     * @param vciConnect List<String>
     * @param vehicleFunc List<String>?
     * @param market String
     * @param modules String
     * @param productType Int
     * @param isProductDelete Boolean
     * @return ProductFunc?
     */
    fun writeFuncToVendor(
        alias: String,
        name: String,
        sn: String,
        func: Int,
        vciConnect: List<String>,
        vehicleFunc: List<QueryVehicleFuncResponseBean.DataBean.VehicleFuncDetailBean>? = null,
        market: String,
        modules: String,
        productType: Int,
        isProductDelete: Boolean = true
    ): ProductFunc? {
        // sdFile is used only to find the SD ProductConfig directory, which is deleted after the
        // device write.
        val sdFile = StorageUtil.getVehiclesDir(sn) + "/ProductConfig/product_vehiclefunc.cfg"

        val root = "/productinfo/$sn/"

        var command: String

        val productCfgFile = "${root}product_vehiclefunc.cfg"

        var mMarket: String? = market
        // Empty arguments fall back to the stored preference. For example, market "" with nothing
        // stored resolves to "OnLine".
        if (TextUtils.isEmpty(market)) {
            mMarket = KvStore.getKv().getString("KEY_PRODUCT_MARKET", "OnLine")
        }
        var mModules: String? = modules
        if (TextUtils.isEmpty(modules)) {
            mModules = KvStore.getKv().getString("KEY_PRODUCT_MODULES", "")
        }

        var productBean: ProductFunc? = null
        // The bean is built only when both the market and the modules resolved to non-null
        // strings.
        if (mMarket != null && mModules != null) {
            productBean = ProductFunc(
                alias,
                name,
                sn,
                func,
                vciConnect.toMutableList(),
                vehicleFunc,
                mMarket,
                mModules,
                productType
            )
        }
        // The try block covers only the device write. A failure is logged, and the method still
        // goes on to update ProductConfig2, preferences and the common config.
        try {
            val json = JsonUtils.getInstance().toJson(productBean)
            if (json.isNullOrEmpty()) return null
            Logger.debug("FXProductFunc", "writeFuncToVendor  productFunc.json = $json")
            val encrypt = AesCipher.encrypt(json)
            if (encrypt.isNullOrEmpty()) return null
            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)
            // The same rm, mkdir, touch, echo >> sequence as writeCommFuncToVendor, under
            // /productinfo/<sn>/. Plain mkdir needs /productinfo to exist already.
            command = "rm -rf ${shellQuote(root)}"
            os.writeBytes("$command\n")
            os.flush()
            command = "mkdir ${shellQuote(root)}"
            os.writeBytes("$command\n")
            os.flush()
            command = "touch ${shellQuote(productCfgFile)}"
            os.writeBytes("$command\n")
            os.flush()
            command = "echo ${shellQuote(encrypt)} >> ${shellQuote(productCfgFile)}"
            os.writeBytes("$command\n")
            os.flush()
            command = "exit"
            os.writeBytes("$command\n")
            os.flush()
            os.close()
            exec.waitFor()

            val stdErrorInput = BufferedReader(InputStreamReader(exec.errorStream))
            val errorOutput = StringBuilder()
            var s: String? = null
            while (stdErrorInput.readLine().also { s = it } != null) {
                errorOutput.append(s)
            }
            Logger.error("FXProductFunc", "writeFuncToVendor getErrorInfo: $errorOutput")
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "writeFuncToVendor exception = $e")
        }

        // ProductConfig2 and the VCI and type keys come from the arguments. Market and modules
        // come from the resolved productBean values.
        ProductConfig2.getInstance().vehicleFunction = func

        ProductConfig2.getInstance().setSupportWirelessVci(!vciConnect.contains("Built-In"))
        ProductConfig2.getInstance().isBuiltInVci = vciConnect.contains("Built-In")

        KvStore.getKv().putInt("KEY_PRODUCT_FUNCTION", func)
        KvStore.getKv().putString("KEY_PRODUCT_NAME", name)
        KvStore.getKv().putString("KEY_PRODUCT_ALIAS", alias)
        KvStore.getKv().putString("KEY_PRODUCT_SN", sn)
        KvStore.getKv().putInt("KEY_PRODUCT_TYPE", productType)
        KvStore.getKv().putString("KEY_PRODUCT_VCI_METHOD", vciConnect.joinToString(","))
        if (!TextUtils.isEmpty(productBean?.modules)) {
            KvStore.getKv().putString("KEY_PRODUCT_MARKET", productBean?.market)
            KvStore.getKv().putString("KEY_PRODUCT_MODULES", productBean?.modules)

            Logger.debug("FXProductFunc", "writeFuncToVendor productBean.modules = " + productBean?.modules)

            // For example, "OE,Diag" turns TPMS support on. As in writeCommFuncToVendor, it is
            // never turned off here.
            val moduleArray: List<String>? = productBean?.modules?.split(",")
            if (!moduleArray.isNullOrEmpty()) {

                for (moduleStr in moduleArray) {
                    if (moduleStr.equals("TPMS", true) || moduleStr.equals(
                            "OE", true
                        )
                    ) {
                        ProductConfig2.getInstance().setSupportTpms(true)
                    }
                }
            }
        }
        Logger.debug("FXProductFunc", "writeFuncToVendor isSupportTPMS = ${ProductConfig2.getInstance().isSupportTpmsPref}")

        var sdFileDir = File(sdFile).parentFile

        // Deleting the SD directory means loadConfigFromSD will not find the same file again, so
        // an SD config is applied only once.
        FileUtils.deleteDirectory(sdFileDir)
        Logger.debug("FXProductFunc", "writeFuncToVendor 写入后 isSupportWirelessVCI = ${ProductConfig2.getInstance().isSupportWirelessVciPref}")
        Logger.debug("FXProductFunc", "writeFuncToVendor 写入后 isBuiltInVCI = ${ProductConfig2.getInstance().isBuiltInVci}")

        try {
            // The original market and modules are passed here, not the resolved values. With empty
            // modules, writeCommFuncToVendor returns null, so productBean keeps its resolved
            // values.
            val productFunc = writeCommFuncToVendor(vciConnect, market, modules, productType)
            if (productFunc != null) {
                productBean?.vciConnect = productFunc.vciConnect
                productBean?.modules = productFunc.modules
                productBean?.market = productFunc.market
            }
        } catch (e: Exception) {
            Logger.debug("FXProductFunc", "writeCommFuncToVendor e = $e")
        }

        Logger.debug("FXProductFunc", "3333333rr4  productBean = $productBean")
        // Subscribers to "LIVEEVENTBUS_PRODUCTFUNC" get the bean only when isProductDelete is
        // true. Errors from the post are ignored.
        if (isProductDelete) {
            try {
                LiveEventBus.get<ProductFunc>("LIVEEVENTBUS_PRODUCTFUNC").post(productBean)
            } catch (_: Exception) {
            }
        }

        return productBean
    }

    /**
     * 加载单车配置信息
     * @param sn String?
     * @return SingleVehicleBean?
     */
    fun loadSingleVehicle(sn: String?): SingleVehicleBean? {
        // Reads and decrypts the per-serial vehicles file. It returns null for any Throwable, a
        // failed decrypt, unparsable JSON or a serial mismatch.
        if (sn.isNullOrEmpty()) return null
        // The serial is checked before it is put, unquoted, into the cat path below.
        if (!ValidationUtils.isSerialNumber(sn)) return null

        return try {
            val productCfgFile = "/productinfo/single/$sn/vehicles.cfg"

            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)
            val command = "cat $productCfgFile"
            os.writeBytes("$command\n")
            os.writeBytes("exit\n")
            os.flush()
            exec.waitFor()
            val stdInput = BufferedReader(InputStreamReader(exec.inputStream))
            val output = StringBuilder()
            var s: String? = null
            while (stdInput.readLine().also { s = it } != null) {
                output.append(s)
            }
            val content = output.toString()

            val json = AesCipher.decrypt(content)
            if (json.isNullOrEmpty()) return null

            Logger.debug("FXProductFunc", "loadSingleVehicleFromSys  json = $json")
            val singleVehicle = JsonUtils.getInstance().fromJson(json, SingleVehicleBean::class.java) ?: return null
            // The serial comparison ignores case.
            return if (!sn.equals(singleVehicle.sn, true)) null else singleVehicle
        } catch (_: Throwable) {
            null
        }
    }


    /**
     * 写入单车配置
     * @param sn String?
     * @param vehicles List<String>?
     * @param isAdd Boolean
     */
    fun writeSingleVehicles(sn: String?, vehicles: List<String>?, isAdd: Boolean) {
        // Saves the vehicle list and the isAdd flag, encrypted, for one serial. Every Throwable is
        // swallowed.
        var command: String

        val root = "/productinfo/single/$sn/"
        val productCfgFile = "${root}vehicles.cfg"

        // root and productCfgFile are built before this check, but they are not used when the
        // method returns here.
        if (sn.isNullOrEmpty()) return
        if (!ValidationUtils.isSerialNumber(sn)) return
        try {
            val singleVehicleBean = SingleVehicleBean(sn, vehicles?.toMutableList(), isAdd)
            val json = JsonUtils.getInstance().toJson(singleVehicleBean)
            if (json.isNullOrEmpty()) return
            val encrypt = AesCipher.encrypt(json)
            if (encrypt.isNullOrEmpty()) return
            val exec = Runtime.getRuntime().exec("obdevex")
            val os = DataOutputStream(exec.outputStream)
            // The whole /productinfo/single tree is removed, not just this serial's directory, so
            // only one serial's vehicle list is kept at a time.
            command = "rm -rf /productinfo/single"
            os.writeBytes("$command\n")
            os.flush()
            command = "mkdir -p $root"
            os.writeBytes("$command\n")
            os.flush()
            command = "touch $productCfgFile"
            os.writeBytes("$command\n")
            os.flush()
            command = "echo '$encrypt' >> $productCfgFile"
            os.writeBytes("$command\n")
            os.flush()
            command = "exit"
            os.writeBytes("$command\n")
            os.flush()
            os.close()
            exec.waitFor()
            val stdErrorInput = BufferedReader(InputStreamReader(exec.errorStream))
            val errorOutput = StringBuilder()
            var s: String? = null
            while (stdErrorInput.readLine().also { s = it } != null) {
                errorOutput.append(s)
            }
            Logger.error("FXProductFunc", "write vehicles list is completed, mes: $errorOutput")
        } catch (_: Throwable) {
        }
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close the quote,
     * add an escaped quote, reopen). For example, a'b becomes 'a'\''b'.
     */
    private fun shellQuote(value: String): String {
        return "'" + value.replace("'", "'\\''") + "'"
    }
}
