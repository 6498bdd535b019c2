/*
 * Switches power to the TPMS board and reads its status string once after the board is opened.
 * openTPMS powers the board on and, if a version is wanted, registers a VCI listener. The first
 * comm-state callback of type 3 while enabled is set clears the flag, starts an IO coroutine that
 * reads board info, and unregisters the listener. The status string is split into app version, DB
 * version and bin file name; these are stored in KvStore and the bin file is loaded. Every action
 * is skipped when the product config does not support TPMS.
 */
package com.raldarex.businesslib.tpms

import android.text.TextUtils
import app.binfile.BinFileReader
import tpms.TpmsSession
import com.raldarex.vci.VCIServiceManager
import com.raldarex.vci.VCIStateListener
import product.config.ProductConfig2
import app.bluetooth.TpmsPowerUtil
import com.blankj.utilcode.util.ThreadUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.log.Logger
import app.storage.KvStore

object TpmsBoardHelper {

    private const val TAG = "TpmsBoardHelper"

    // 仅在打开后首次收到TPMS状态时获取一次板子信息
    private var enabled: Boolean = true

    /**
     * Whether the next TPMS state still reads the board info: turned off where something else
     * talks to the board from its opening on (the TPMS software, the key-fob detection).
     */
    fun setTpmsEnable(enable: Boolean) {
        // This is the same lock as the callback check, so setting the flag cannot interleave with
        // the callback's test-and-clear.
        synchronized(TpmsBoardHelper::class.java) {
            enabled = enable
        }
    }

    /**
     * @brief 重启TPMS板子: power off, then on again, one after the other off the caller's thread
     */
    fun resetBoard() {
        if (ProductConfig2.getInstance().isSupportTpmsPref) {
            // Both calls run on one pooled thread, so power-off always finishes before power-on
            // without blocking the caller.
            ThreadUtils.getCachedPool().execute {
                TpmsPowerUtil.setTpmsPower(false)
                TpmsPowerUtil.setTpmsPower(true)
            }
        }
    }

    /**
     * @brief 获取TPMS板子信息
     * @param block 成功回调
     */
    fun getTpmsBoardInfo(block: () -> Unit) {
        if (ProductConfig2.getInstance().isSupportTpmsPref) {
            GlobalScope.launch(Dispatchers.IO) {
                val startTime = System.currentTimeMillis()
                // A null status skips all parsing and storing, and block is not called.
                val version = TpmsSession().readStatus()
                try {
                    if (null != version) {
                        // Fixed offsets are used: characters 9–17 give the bin version, 18–22 the
                        // DB version and 24–28 the file name, with 23 skipped. A string shorter
                        // than 29 characters throws, and the empty catch then skips block.
                        val deviceTpmsBinVersion = version.subSequence(9, 18)
                        val deviceTpmsDBVersion = version.subSequence(18, 23)
                        val deviceTpmsBinFileName = version.substring(24, 29)
                        Logger.debug(
                            TAG,
                            "getTpmsBoardInfo: versionStr = $version"
                        )
                        Logger.debug(
                            TAG,
                            "getTpmsBoardInfo: deviceTpmsBinVersion = " + deviceTpmsBinVersion + " , deviceTpmsDBVersion = " + deviceTpmsDBVersion + " , deviceTpmsBinFileName = " + deviceTpmsBinFileName
                        )
                        KvStore.getKv()
                            .putString("TPMS_APP_VERSION", deviceTpmsBinVersion.toString())
                        KvStore.getKv()
                            .putString("TPMS_DB_VERSION", deviceTpmsDBVersion.toString())
                        if (!TextUtils.isEmpty(deviceTpmsBinFileName)) {
                            KvStore.getKv().putString(
                                "KEY_TPMS_UPDATE_FILE_NAME",
                                deviceTpmsBinFileName
                            )
                            BinFileReader.load(deviceTpmsBinFileName)
                        }
                        // block runs on the IO thread, only after the versions have been stored
                        // and the bin file loaded.
                        block.invoke()
                    }
                }
                catch (e: Exception) {
                }
            }
        } else {
            Logger.debug(TAG, "isSupportTPMS = false")
        }
    }

    /**
     * @brief 关闭TPMS板子
     *
     */
    fun closeTpms() {
        Logger.debug(TAG, "closeTpms ================")
        if (ProductConfig2.getInstance().isSupportTpmsPref) {
            Logger.debug(TAG, "closeTpms closeTpms")
            TpmsPowerUtil.setTpmsPowerAsync(false)
        }
    }

    /**
     * @brief 打开TPMS板子
     * @param getVersion 是否获取TPMS板子信息
     */
    fun openTPMS(getVersion: Boolean) {
        if (ProductConfig2.getInstance().isSupportTpmsPref) {
            Logger.debug(TAG, "openTPMS openTPMS")
            TpmsPowerUtil.setTpmsPowerAsync(true)
            if (!getVersion) return
            //获取Bin版本号
            enabled = true
            VCIServiceManager.getInstance().registerListener(object : VCIStateListener.Stub() {
                override fun onOpenStateChanged(state: Int, type: Int) {
                }

                override fun onCommStateChanged(com: Int, type: Int) {
                    Logger.debug(TAG, "openTPMS onTpmsState")
                    synchronized(TpmsBoardHelper::class.java) {
                        // Other callback types, or any callback after the flag is cleared, are
                        // ignored and leave the listener registered.
                        if (3 == type && enabled) {
                            Logger.debug(TAG, "openTPMS onTpmsState2222222222")
                            enabled = false
                            getTpmsBoardInfo {

                            }
                            // Removing the listener here stops later state changes from reading
                            // the board again.
                            VCIServiceManager.getInstance().unregisterListener(this)
                        }
                    }
                }

            })
        }
    }

}
