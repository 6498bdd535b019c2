/*
 * Collects vehicle details reported through a ConnectionCallback into one VehicleHistory and saves
 * it to the history table on request. Each onResult call first forwards its type and text to the
 * ReportSession, then, by type code, either sets one field, adds a fault system item or persists
 * the record. Type 10 with CREATE inserts a new row and keeps it in savedHistory, and later UPDATE
 * calls refresh that row, so UPDATE has no effect until a CREATE has been saved. Fault items
 * gathered under type 8 are written only on UPDATE.
 */
package com.raldarex.app.diag.models;

import android.content.Context;
import android.text.TextUtils;

import com.raldarex.app.diag.report.ReportSession;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.diag.datas.FaultCodeHistoryData;

import app.callback2.ConnectionCallback;
import app.storage.KvStore;
import json.JsonUtils;

public class VehicleHistoryRecorder implements ConnectionCallback {

    public final Context context;
    /**
     * Working record filled field by field from callbacks; it is never written to the table
     * directly.
     */
    public final VehicleHistory vehicleHistory;

    /**
     * Created on the first type 8 result and dropped on CREATE, so each new record starts with an
     * empty fault list.
     */
    public FaultCodeHistoryData faultCodeHistory;

    /**
     * Object last inserted, carrying the database id; null until saveNewHistory runs.
     */
    public VehicleHistory savedHistory;

    public VehicleHistoryRecorder(Context context, String vehicleId, String version, String language, String serialNumber, int category, String sys) {
        this.context = context;
        vehicleHistory = new VehicleHistory();
        vehicleHistory.setVehicleId(vehicleId);
        vehicleHistory.setVehicleVersion(version);
        vehicleHistory.setVehicleLanguage(language);
        vehicleHistory.setSerialNumber(serialNumber);
        vehicleHistory.setHistoryCategory(category);
        vehicleHistory.setSpecialName(sys);
    }

    @Override
    public void onResult(int type, String content) {
        new StringBuilder().append("handleHistory: type=").append(type).append(",data=").append(content);
        ReportSession.getInstance().setCarInfoValue(type, content);
        // Type codes with no case below change nothing here, and onComplete does nothing.
        switch (type) {
            case 0: {//车辆VIN码
                vehicleHistory.setVinCode(content);
                break;
            }
            case 1: {//车辆名称
                vehicleHistory.setModel(content);
                break;
            }
            case 2: {//车辆子模块
                vehicleHistory.setSubModel(content);
                break;
            }
            case 3: {//车辆年份
                vehicleHistory.setYear(content);
                break;
            }
            case 4: {//车辆引擎
                vehicleHistory.setEngine(content);
                break;
            }
            case 5: {//车辆排量
                vehicleHistory.setCapacity(content);
                break;
            }
            case 6: {//车辆产地
                vehicleHistory.setArea(content);
                break;
            }
            case 7: {//车辆里程#Mileage
                vehicleHistory.setMileage(content);
                break;
            }
            case 8: {//车辆故障子系统信息
                if (faultCodeHistory == null) {
                    faultCodeHistory = new FaultCodeHistoryData();
                }

                // A malformed JSON item is printed and skipped, so the systems already collected
                // remain.
                try {
                    FaultCodeHistoryData.SystemItemInfo systemItemInfo = JsonUtils.getInstance()
                                .fromJson(content, FaultCodeHistoryData.SystemItemInfo.class);
                    faultCodeHistory.addSystemItemInfo(systemItemInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9: {//车辆自定义信息json数据
                vehicleHistory.setCustomData(content);
                break;
            }
            case 10: {//记录保存到数据库，CREATE表示创建，UPDATE表示更新
                // Without a model name, no row is written or updated.
                if (TextUtils.isEmpty(vehicleHistory.getModel())) {
                    //没有车辆名称时不存数据库
                    break;
                }
                // Null custom data and a null VIN are replaced with empty strings before saving.
                if (vehicleHistory.getCustomData() == null) {
                    vehicleHistory.setCustomData("");
                }
                if (vehicleHistory.getVinCode() == null) {
                    vehicleHistory.setVinCode("");
                }
                // Content other than CREATE or UPDATE falls through without saving.
                if ("CREATE".equals(content)) {
                    faultCodeHistory = null;
                    vehicleHistory.setFaultCode(null);
                    saveNewHistory();
                } else if ("UPDATE".equals(content)) {//用于记故障码，故障码变更
                    if (faultCodeHistory != null) {
                        vehicleHistory.setFaultCode(JsonUtils.getInstance().toJson(faultCodeHistory));
                    }
                    updateHistory();
                }
                break;
            }
            case 11: {//轮胎状态
                // Reads the 'ActiveSensor' value from the JSON content; a missing or empty value
                // becomes an empty string.
                String tireActivatedNum = JsonUtils.getInstance().getString("ActiveSensor", content);
                if (TextUtils.isEmpty(tireActivatedNum)) tireActivatedNum = "";
                vehicleHistory.setTireActivatedNum(tireActivatedNum);
                new StringBuilder().append("handleHistory: Vehicle_UserTPMS tireActivatedNum = ").append(tireActivatedNum);
                break;
            }
            case 12: {//车辆年款
                vehicleHistory.setYearType(content);
                break;
            }
            case 13: {
                vehicleHistory.setVehicleJson(content);
                break;
            }
        }
    }

    @Override
    public void onComplete() {
    }

    public final void saveNewHistory() {
        // This submit time is the field the history date comparators sort by.
        vehicleHistory.setDateSubmit(System.currentTimeMillis());
        savedHistory = new VehicleHistory(vehicleHistory);

        String carColor = ReportSession.getInstance().getCarColor();
        savedHistory.setCarColor(carColor);

        savedHistory.setTitle(vehicleHistory, "/");

        // Current user id from the key-value store, or 0 when none is stored.
        long currentId = KvStore.getKv()
                .getLong("USER_ID", 0L);
        savedHistory.setUserId(currentId);

        // For EOBDAPP records, the report tag and note fill the fuel fields. Before the insert,
        // the table's reset and deleteRepeat helpers run for this user, matching by VIN when one
        // is set and by model otherwise.
        if ("EOBDAPP".equalsIgnoreCase(vehicleHistory.getVehicleId())) {
            savedHistory.setSpecifySelect(1);
            savedHistory.setFuelTankCapacity(ReportSession.getInstance().getReportTag());
            savedHistory.setFuelLabel(ReportSession.getInstance().getReportNote());

            if (TextUtils.isEmpty(savedHistory.getSubModel()))
                savedHistory.setSubModel(ReportSession.getInstance().getSubModel());

            VehicleHistoryTable.getInstance(context).resetOBDAPPVehicleIdAndUserId("EOBDAPP", currentId);
            if (!TextUtils.isEmpty(savedHistory.getVinCode())) {
                VehicleHistoryTable.getInstance(context).deleteRepeatOBDAPPVehicleByVINCode("EOBDAPP", currentId, vehicleHistory.getVinCode());
            } else {
                VehicleHistoryTable.getInstance(context).deleteRepeatOBDAPPVehicleIdAndUserId("EOBDAPP", currentId, vehicleHistory.getModel());
            }
        }
        // The id returned by the insert is kept on savedHistory, which updateHistory later passes
        // to update.
        long id = VehicleHistoryTable.getInstance(context.getApplicationContext()).insert(savedHistory);
        savedHistory.setId(id);
    }

    public final void updateHistory() {
        if (savedHistory != null) {
            // Refreshes the saved object from the working record, then reapplies colour and title
            // before the update.
            savedHistory.copyFrom(vehicleHistory);

            String carColor = ReportSession.getInstance().getCarColor();
            savedHistory.setCarColor(carColor);

            savedHistory.setTitle(vehicleHistory, "/");

            VehicleHistoryTable.getInstance(context.getApplicationContext()).update(savedHistory);
        }
    }

}
