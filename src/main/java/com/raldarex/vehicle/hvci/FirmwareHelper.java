/*
 * Reads identity and state strings from a connected VCI box, picking for each call between
 * old-firmware command objects and the new-firmware command object addressed by box index. Every
 * query returns null without touching the device when bExistVCI is false. An empty box type is
 * routed the same way as an old-firmware box. Most reads retry once when the first answer is
 * empty, and getInstance lazily creates the single shared instance.
 */
package com.raldarex.vehicle.hvci;

import android.text.TextUtils;

import com.raldarex.common.utils.ByteUtils;
import com.raldarex.vehicle.hvci.transceiver.newfirmware.MVCIFirmwareCMD;
import com.raldarex.vehicle.hvci.transceiver.oldfirmware.VCIUpgradeManager;

import device.command.FirmwareCommands;

public class FirmwareHelper {
    /**
     * volatile so the double-checked creation in getInstance hands other threads a fully built
     * object.
     */
    public volatile static FirmwareHelper INSTANCE = null;

    public static FirmwareHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (FirmwareHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FirmwareHelper();
                }
            }
        }
        return INSTANCE;
    }


    public String getSerialNumber(boolean bExistVCI, String boxType, int boxIndex) {
        String strSerialNumber = null;
        if (bExistVCI) {
            // A name in neither firmware list, such as "XYZ", is not empty and not old, so it
            // takes the new-firmware branch below.
            if (TextUtils.isEmpty(boxType) || VCIBox.isOldFirmware(boxType)) {
                FirmwareCommands firmwareCommands = new FirmwareCommands();
                strSerialNumber = firmwareCommands.getFirmwareDate();
                // One retry only: an empty or null first answer triggers exactly one more
                // getFirmwareDate call, and its result is returned even if it is still empty.
                if (TextUtils.isEmpty(strSerialNumber)) {
                    strSerialNumber = firmwareCommands.getFirmwareDate();
                }
            } else {
                MVCIFirmwareCMD firmwareCMD = new MVCIFirmwareCMD(boxIndex);
                strSerialNumber = firmwareCMD.getMadeDate();
                if (TextUtils.isEmpty(strSerialNumber)) {
                    strSerialNumber = firmwareCMD.getMadeDate();
                }
            }

        }
        return strSerialNumber;
    }

    public String getProductType(boolean bExistVCI, int boxIndex) {
        String strProductType = null;
        if (bExistVCI) {
            // Box type plays no part here: the per-index new-firmware query runs first, and the
            // old-firmware getProductType is the fallback when it comes back empty.
            VCIUpgradeManager upgradeManager = new VCIUpgradeManager(null);
            strProductType = upgradeManager.getMVCIProductType(boxIndex);
            if (TextUtils.isEmpty(strProductType)) {
                strProductType = upgradeManager.getProductType();
            }
        }
        return strProductType;
    }

    public String getHardwareVersion(boolean bExistVCI, String boxType, int boxIndex) {
        String strHardwareVersion = null;
        if (bExistVCI) {
            if (TextUtils.isEmpty(boxType) || VCIBox.isOldFirmware(boxType)) {
                FirmwareCommands firmwareCommands = new FirmwareCommands();
                strHardwareVersion = firmwareCommands.getSerialNumber();
                if (TextUtils.isEmpty(strHardwareVersion)) {
                    strHardwareVersion = firmwareCommands.getSerialNumber();
                }
            } else {
                MVCIFirmwareCMD firmwareCMD = new MVCIFirmwareCMD(boxIndex);
                strHardwareVersion = firmwareCMD.getSerialNumber();
                if (TextUtils.isEmpty(strHardwareVersion)) {
                    strHardwareVersion = firmwareCMD.getSerialNumber();
                }
            }
        }
        return strHardwareVersion;
    }

    public String getFirmwareVersion(boolean bExistVCI, String boxType, int boxIndex) {
        String strFirmwareVersion = null;
        if (bExistVCI) {
            VCIUpgradeManager upgradeManager = new VCIUpgradeManager(boxType);
            // Unlike the other reads there is no retry; the branch only picks which version query
            // the manager runs.
            if (TextUtils.isEmpty(boxType) || VCIBox.isOldFirmware(boxType)) {
                strFirmwareVersion = upgradeManager.getFirmwareVersion();
            } else {
                strFirmwareVersion = upgradeManager.getMVCIFirmwareVersion(boxIndex);
            }
        }
        return strFirmwareVersion;
    }

    public boolean isInBootloader(boolean bExistVCI, String boxType, int boxIndex) {
        boolean bIsBootloader = false;
        if (bExistVCI) {
            // Only names in the new-firmware list can report bootloader mode; empty, old or
            // unlisted names yield false.
            if (!TextUtils.isEmpty(boxType) && VCIBox.isNewFirmware(boxType)) {
                MVCIFirmwareCMD firmwareCMD = new MVCIFirmwareCMD(boxIndex);
                byte[] bytes = firmwareCMD.getVciMode();
                if (bytes == null) {
                    return bIsBootloader;
                }
                // The mode bytes become space-separated hex text, and the box counts as in
                // bootloader whenever that text lacks the APP mode code; a null reply means false.
                String mode = ByteUtils.bytesToHex(bytes, " ");
                boolean bHasAPP = mode.contains(MVCIFirmwareCMD.VciMode.APP.getVciMode());
                bIsBootloader = !bHasAPP;
            }
        }
        return bIsBootloader;
    }

}
