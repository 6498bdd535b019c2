/*
 * Reports the bin firmware version for the device name held in storage, using the old-firmware
 * upgrade manager for old-list names and the new-firmware manager for every other name, then logs
 * the result.
 */
package com.raldarex.vehicle.hvci;

import com.blankj.utilcode.util.Utils;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIUpgradeManager;
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager;

import app.log.Logger;
import app.storage.KvStore;

public abstract class VCIUtils {

    /**
     * 获取当前BIN文件的版本
     *
     * @return VCI当前的BIN版本
     */
    public static String getBinVersion() {
        String binVersion;
        String currentDeviceName = KvStore.getDeviceName(Utils.getApp());
        // An empty or unknown stored name fails this check and is therefore handled by the
        // new-firmware manager.
        if (VCIBox.isOldFirmware(currentDeviceName)) {
            binVersion = new VCIUpgradeManager(currentDeviceName).getVersionOfBin();
        } else {
            binVersion = new MVCIUpgradeManager(currentDeviceName).getVersionOfBin();
        }
        Logger.debug("VCIUtils", "getBinVersion: type = " + currentDeviceName + " , binVersion = " + binVersion);
        return binVersion;
    }
}
