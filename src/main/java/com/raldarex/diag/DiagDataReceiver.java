/*
 * Routes each message from the vehicle data listener to one abstract handler chosen by its
 * VehicleDataType; subclasses implement the handlers, while the final onDataReceived keeps logging
 * and dispatch fixed. Most handlers get the raw string, the exit and Bluetooth cases parse it to
 * an int or boolean first, and types without a case are dropped.
 */
package com.raldarex.diag;

import app.log.Logger;

import com.raldarex.vehicle.service.VehicleDataType;
import zalnobex.VehicleDataListener;

public abstract class DiagDataReceiver implements VehicleDataListener {
    @Override
    public final void onDataReceived(VehicleDataType dataType, String dataObject) {
        // dataObject must be non-null for every type, since its length is logged before the
        // switch; a null payload throws here even for cases that ignore it.
        Logger.info("DiagNettyClient","onDataReceiveFromServer: dataType="+dataType+",length="+dataObject.length()+",data="+dataObject);
        switch (dataType) {
            case SVCI:
                handleSvci(dataObject);
                break;
            case DIAGNOSE_START:
                startDiagnose();
                break;
            case DIAGNOSE_EXIT:
                // Integer.parseInt throws NumberFormatException for a payload such as "2a", so the
                // exit type needs a decimal integer string.
                exitDiagnose(Integer.parseInt(dataObject));
                break;
            case HISTORY:
                showHistory(dataObject);
                break;
            case VIN_SEARCH:
                searchVin(dataObject);
                break;
            case VIN_STOP:
                stopVinSearch();
                break;
            case VOLTAGE_READ:
                showVoltage(dataObject);
                break;
            case REQUEST_VEHICLE_DATA:
                requestVehicleData(dataObject);
                break;
            case NOTIFY_CONNECT_BT:
                // parseBoolean yields true only for "true" in any letter case; "1" or "yes" become
                // false.
                notifyConnectBt(Boolean.parseBoolean(dataObject));
                break;
            case DOWNLOAD_AUTO_VIN_I200:
                downloadAutoVin(dataObject);
                break;
            case NOTIFY_VCI_CHECK_SN:
                onVciCheckSn();
                break;
            case NOTIFY_VCI_DIALOG:
                showVciDialog();
                break;
            default:
                break;
        }
    }

    public abstract void handleSvci(String sVci);

    public abstract void startDiagnose();

    public abstract void exitDiagnose(int iMessageTypeFromApp);

    public abstract void showHistory(String sBrand);

    public abstract void showVoltage(String sVoltage);

    public abstract void searchVin(String sSearchVin);

    public abstract void stopVinSearch();

    public abstract void requestVehicleData(String requestData);

    public abstract void notifyConnectBt(boolean connected);

    public abstract void onVciCheckSn();

    public abstract void showVciDialog();

    public abstract void downloadAutoVin(String pathList);
}
