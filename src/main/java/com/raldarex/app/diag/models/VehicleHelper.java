/*
 * Static helpers for vehicle software: checking that its native libraries are on disk,
 * uninstalling one or more vehicles and optionally restarting the auto-update service afterwards,
 * and hiding a diagnosis view.
 */
package com.raldarex.app.diag.models;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.raldarex.common.utils.CpuArchFlags;
import com.raldarex.db.UninstallVehicleUtils;
import com.raldarex.db.bean.VehicleInfoExtra;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.diag.VehicleDiagManager;
import com.raldarex.updatemodule.service.AutoUpdateService;
import com.raldarex.vehicle.models.VehicleDiagInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class VehicleHelper {

    /**
     * Installed means both the vehicle library and the shared STD library exist under the file
     * path, and a 32-bit build adds '32' to the name. Example: path '/v' and id 'ABC' check
     * '/v/libABC.so' and '/v/libSTD.so' on 64-bit, or '/v/libABC32.so' and '/v/libSTD32.so' on
     * 32-bit. Null info returns false.
     */
    public static boolean isSoftInstalled(VehicleSoftInfo vehicleSoftInfo) {
        boolean vehicleStatus = false;
        if (vehicleSoftInfo == null) {
            return false;
        }
        String libraryPath = vehicleSoftInfo.getFilePath() + String.format((CpuArchFlags.is64Bit ? "/lib%1$s.so" : "/lib%1$s32.so"), vehicleSoftInfo.getVehicleId());
        String commonPath = vehicleSoftInfo.getFilePath() + (CpuArchFlags.is64Bit ? "/libSTD.so" : "/libSTD32.so");
        File lib = new File(libraryPath);
        File common = new File(commonPath);
        if (lib.exists() && common.exists()) {
            vehicleStatus = true;
        }
        return vehicleStatus;
    }

    /**
     * Always returns false.
     */
    public static boolean isUpdateDisabled() {
        return false;
    }

    //卸载车型，按需启动自动更新服务
    public static void uninstallVehicleAndRestart(Context context, VehicleInfoExtra vehicleInfo, boolean restartAutoDownload) {
        // Wraps the single vehicle in a list because the uninstall utility takes a list.
        List list = new ArrayList();
        list.add(vehicleInfo);
        UninstallVehicleUtils.INSTANCE.uninstallVehicle(context, list);
        if (restartAutoDownload) {
            // Any exception while starting the service is caught and dropped; the uninstall has
            // already run either way.
            try {
                Intent serviceIntent = new Intent(context, AutoUpdateService.class);
                // From API 26 on, a service started from the background must be started as a
                // foreground service; older versions use startService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Works like the single-vehicle version but passes the whole list plus the current vehicle id
     * to the uninstaller.
     */
    public static void uninstallVehiclesAndRestart(Context context, List vehicles, String currentVehicleId, boolean restartAutoDownload) {
        UninstallVehicleUtils.INSTANCE.uninstallVehicle(context, vehicles, currentVehicleId);
        if (restartAutoDownload) {
            try {
                Intent serviceIntent = new Intent(context, AutoUpdateService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every branch sets the view to GONE, so the view is hidden whether or not diagnosis info
     * exists and whatever the vehicle id is.
     */
    public static void hideDiagView(View view) {
        VehicleDiagInfo diagInfo = VehicleDiagManager.getInstance().getDiagInfo();
        if (diagInfo != null) {
            if ("EOBDAPP".equalsIgnoreCase(diagInfo.getVehicleID())) {//EOBD APP
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
