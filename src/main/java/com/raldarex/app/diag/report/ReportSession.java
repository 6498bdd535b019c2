/*
 * Keeps the state of the report being built in one process-wide instance: vehicle data in a
 * CarInfo, repair-station details, names, scan results and the UI data of each diagnostic screen.
 * start begins a report by clearing the previous one and loading the station info. Screens then
 * push their data through the set...Data methods. The save... methods open a save dialog for that
 * data and turn the dialog's outcome into calls on an ActionListener. start and reset are
 * synchronized, but the other getters and setters are not.
 */
package com.raldarex.app.diag.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.raldarex.app.diag.SendWMSDialog;
import com.raldarex.app.diag.dialogs.AutoScanSaveDialog;
import com.raldarex.app.diag.dialogs.ServerEmailDialog;
import com.raldarex.app.shop.beans.RepairStationInfo;
import com.raldarex.common.utils.FileUtil;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.diag.datas.TpmsIdCompareData;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.foxscan.phone.R;

import app.config.ThresholdLists;
import app.storage.KvStore;
import app.util.text.VersionUtils;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ReportSession {

    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the published
     * instance visible to other threads.
     */
    public static volatile ReportSession instance;
    public CarInfo carInfo;
    public RepairStationInfo repairStation;
    public String reportTitle;
    public long reportTime;
    public String reportName;
    public String reportAlias = "";
    public String reportOwner = "";
    public List items;
    public DTCDiagData.UIData dtcData;
    public DataStreamDiagData.UIData dataStreamData;
    public List dataStreamItems;
    /**
     * -999 is the no-state sentinel: isUnset tests for it and clearState restores it.
     */
    public int state = -999;
    public boolean saved;
    public String reportNumber;
    public String reportRemark;
    public String reportNote;
    public String reportTag;
    public boolean sent;
    public String emailResult;
    /**
     * getItems returns this list; items, a separate field, is read only by the auto-scan save
     * dialog.
     */
    public List scanItems = new ArrayList();
    public String reportExtra;
    public String reportDesc;
    public FreezeFrameDiagData.UIData freezeFrameData;
    public VersionInfoDiagData.UIData versionInfoData;
    public TpmsIdCompareData.UIData tpmsData;
    /**
     * clearRecords empties this, but reset leaves it alone.
     */
    public List records = new ArrayList();
    public String vehicleId;
    public String vehicleName;
    public String vehicleVersion;

    public static ReportSession getInstance() {
        if (instance == null) {
            synchronized (ReportSession.class) {
                if (instance == null) {
                    instance = new ReportSession();
                }
            }
        }
        return instance;
    }

    public String getReportNumber() {
        return this.reportNumber;
    }

    public String getReportExtra() {
        // Maps both null and "" to "", so callers never receive null.
        if (TextUtils.isEmpty(this.reportExtra)) {
            return "";
        }
        return this.reportExtra;
    }

    public String getReportDesc() {
        return this.reportDesc;
    }

    public String getReportName() {
        return this.reportName;
    }

    public String getDisplayName() {
        // The alias wins when non-empty; otherwise the report name is returned, which may be null
        // after reset.
        if (TextUtils.isEmpty(this.reportAlias)) {
            return this.reportName;
        }
        return this.reportAlias;
    }

    public String getReportOwner() {
        return this.reportOwner;
    }

    public synchronized void start(Context context, String reportName, String owner, String alias) {
        // reset clears the prior report first, so the CarInfo and station info created below
        // replace any earlier ones.
        reset();
        this.carInfo = new CarInfo();
        // The stored user name, or "" when none is stored, becomes the technician on the station
        // info.
        String userName = KvStore.getKv().getString("USER_NAME", "");
        String repairInfo =
                FileUtil.readFileToString(StorageUtil.getRepairStationInfoFile());
        // Falls back to an empty RepairStationInfo when the file is missing or empty, or its JSON
        // yields null, so setTechnician always has an object.
        if (!TextUtils.isEmpty(repairInfo)) {
            this.repairStation =
                    (RepairStationInfo) JsonUtils.getInstance().fromJson(repairInfo, RepairStationInfo.class);
        }
        if (this.repairStation == null) {
            this.repairStation = new RepairStationInfo();
        }
        this.repairStation.setTechnician(userName);
        this.reportName = reportName;
        this.reportAlias = alias;
        this.reportOwner = owner;
    }

    public boolean isUnset() {
        return this.state == -999;
    }

    public boolean isSent() {
        return this.sent;
    }

    public boolean isSaved() {
        return this.saved;
    }

    public void onItemSelected(DTCDiagData.ItemInfo info) {
    }

    /**
     * Clears report identity, vehicle data and scan results, and blanks the stored capture file
     * path. clearState resets state separately, and clearRecords resets the title, time, sent flag
     * and records.
     */
    public synchronized void reset() {
        this.carInfo = null;
        this.repairStation = null;
        this.reportName = null;
        this.reportAlias = null;
        this.reportOwner = null;
        this.items = null;
        this.dtcData = null;
        this.dataStreamData = null;
        // The report number resets to "" rather than null, as in clearScanResult.
        this.reportNumber = "";
        if (this.scanItems != null) {
            this.scanItems.clear();
        }
        this.reportRemark = null;
        this.reportNote = null;
        this.reportTag = null;
        this.reportExtra = null;
        KvStore.getKv().putString("RECORD_CAPTURE_FILE_PATH_PHONE", "");
    }

    public void clearState() {
        this.state = -999;
    }

    /**
     * Sets the time to -1 to mean no time, and empties records in place so anyone holding the list
     * from getRecords sees it empty.
     */
    public void clearRecords() {
        this.reportTitle = "";
        this.reportTime = -1L;
        this.sent = false;
        this.emailResult = null;
        if (this.records != null) {
            this.records.clear();
        }
    }

    /**
     * Clears only the scan outcome; carInfo, names and screen data stay.
     */
    public void clearScanResult() {
        this.reportRemark = null;
        this.reportNumber = "";
        if (this.scanItems != null) {
            this.scanItems.clear();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setReportTitle(String title) {
        this.reportTitle = title;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public void setReportRemark(String remark) {
        this.reportRemark = remark;
    }

    public void setReportNote(String note) {
        this.reportNote = note;
    }

    public void setReportTag(String tag) {
        this.reportTag = tag;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setReportNumber(String number) {
        this.reportNumber = number;
    }

    public void setReportExtra(String extra) {
        this.reportExtra = extra;
    }

    public void setReportDesc(String desc) {
        this.reportDesc = desc;
    }

    public void setReportName(String name) {
        this.reportName = name;
    }

    public void setReportAlias(String alias) {
        this.reportAlias = alias;
    }

    public void setReportOwner(String owner) {
        this.reportOwner = owner;
    }

    /**
     * Type 1 selects the DTC data, so setDtcData must have been called first; showSaveDialog reads
     * it directly.
     */
    public void saveDtc(Context context, FragmentManager fragmentManager,
            ActionListener listener) {
        showSaveDialog(context, fragmentManager, listener, 1);
    }

    public void setDtcData(DTCDiagData.UIData data) {
        this.dtcData = data;
    }

    public void setDataStreamData(DataStreamDiagData.UIData data, List items) {
        this.dataStreamData = data;
        this.dataStreamItems = items;
    }

    public void setFreezeFrameData(FreezeFrameDiagData.UIData data) {
        this.freezeFrameData = data;
    }

    public void setTpmsData(TpmsIdCompareData.UIData data) {
        this.tpmsData = data;
    }

    public void setVersionInfoData(VersionInfoDiagData.UIData data) {
        this.versionInfoData = data;
    }

    public void saveDataStream(Context context, FragmentManager fragmentManager,
            ActionListener listener) {
        showSaveDialog(context, fragmentManager, listener, 3);
    }

    public void saveFreezeFrame(Context context, FragmentManager fragmentManager,
            ActionListener listener) {
        showSaveDialog(context, fragmentManager, listener, 2);
    }

    public void saveTpms(Context context, FragmentManager fragmentManager,
            ActionListener listener) {
        showSaveDialog(context, fragmentManager, listener, 5);
    }

    public void saveVersionInfo(Context context, FragmentManager fragmentManager,
            ActionListener listener) {
        showSaveDialog(context, fragmentManager, listener, 4);
    }

    /**
     * dataType picks the source: 0 auto-scan items, 1 DTC, 2 freeze frame, 3 data stream, 4
     * version info, 5 TPMS. Each type needs its data set beforehand. Any other value calls
     * onResult(false, -1, ...) without showing a dialog.
     */
    public final void showSaveDialog(Context context, FragmentManager fragmentManager,
            ActionListener listener, int dataType) {
        AutoScanSaveDialog dialog = null;
        switch (dataType) {
            case 0:
                // Auto-scan, data-stream and TPMS saves take column widths from fixed
                // ThresholdLists; the other types use widths carried in their UI data.
                dialog = new AutoScanSaveDialog(dataType, this.items,
                        VersionUtils.joinCommaSeparated(ThresholdLists.tertiaryLevels),
                        context.getString(R.string.title_auto_scan_result));
                break;
            case 1:
                dialog = new AutoScanSaveDialog(dataType, this.dtcData.getItemInfoList(),
                        VersionUtils.joinCommaSeparated(this.dtcData.getColumnWidthRatioList()),
                        this.dtcData.getTitle());
                break;
            case 2:
                dialog = new AutoScanSaveDialog(dataType, this.freezeFrameData.getItemInfoList(),
                        VersionUtils.joinCommaSeparated(
                                this.freezeFrameData.getColumnWidthRatioList()),
                        this.freezeFrameData.getTitle());
                break;
            case 3:
                dialog = new AutoScanSaveDialog(dataType, this.dataStreamItems,
                        VersionUtils.joinCommaSeparated(ThresholdLists.secondaryLevels),
                        this.dataStreamData.getTitle());
                break;
            case 4:
                dialog = new AutoScanSaveDialog(dataType,
                        this.versionInfoData.getItemInfoList(),
                        VersionUtils
                                .joinCommaSeparated(this.versionInfoData.getColumnWidthRatioList()),
                        this.versionInfoData.getTitle());
                break;
            case 5:
                dialog = new AutoScanSaveDialog(dataType, this.tpmsData.getItemInfos(),
                        VersionUtils.joinCommaSeparated(ThresholdLists.fallbackLevels),
                        this.tpmsData.getTitle());
                break;
        }
        if (dialog == null) {
            listener.onResult(false, -1L, null, false, false, false);
            return;
        }
        dialog.setTitleRes(R.string.save);
        // The dialog returns a code: 0 calls onDismissed, 1 reports success with id -1, 2 reports
        // success with the saved id, 3 opens the email dialog and 4 opens the WMS dialog. Any
        // other code does nothing.
        dialog.setListener((isSave, reportId) -> {
            if (isSave != 0) {
                if (isSave != 1) {
                    if (isSave != 2) {
                        if (isSave != 3) {
                            if (isSave == 4) {
                                // The OK callback captures wmsDialog, so saveReport runs on the
                                // same dialog instance shown here.
                                SendWMSDialog wmsDialog = new SendWMSDialog(reportId);
                                wmsDialog.setTitleRes(R.string.send_email_to_WMS);
                                wmsDialog.addButtonRes(0, R.string.cancel);
                                wmsDialog.addButtonRes(1, R.string.ok);
                                wmsDialog.putCallback(1, index -> {
                                    if (wmsDialog.saveReport()) {
                                        listener
                                                .onResult(true, reportId, null, false, false, true);
                                    }
                                    return false;
                                });
                                // onDismissed fires as soon as the WMS dialog appears, before OK
                                // is pressed; onResult with sendToWMS true follows only if
                                // saveReport returns true.
                                wmsDialog.showSafely(fragmentManager);
                                listener.onDismissed();
                            }
                        } else {
                            ServerEmailDialog emailDialog = new ServerEmailDialog();
                            emailDialog.setTitleRes(R.string.title_email);
                            emailDialog.setSubmitListener(
                                    (email, isSelf) -> notifyEmailResult(listener, reportId, email,
                                            isSelf));
                            // Cancelling the email dialog still reports success, but with id -1
                            // and no email result.
                            emailDialog.setCancelListener(() -> {
                                listener.onResult(true, -1L, null, false, false, false);
                                return null;
                            });
                            emailDialog.showSafely(fragmentManager);
                        }
                    } else {
                        listener.onResult(true, reportId, null, false, false, false);
                    }
                } else {
                    listener.onResult(true, -1L, null, false, false, false);
                }
            } else {
                listener.onDismissed();
            }
            return null;
        });
        dialog.showSafely(fragmentManager);
    }

    public static Unit notifyEmailResult(ActionListener listener, Long reportId,
            String emailResult, Boolean isSelf) {
        // isWaiting is always the opposite of isSelf, so exactly one of the two flags is true.
        listener.onResult(true, reportId, emailResult, isSelf, !isSelf, false);
        return null;
    }

    /**
     * Maps a numeric field index onto a CarInfo setter: 0 VIN, 1 model, 2 sub-model, 3 year, 4
     * engine, 5 capacity, 6 area, 7 mileage, 11 tire sensors. Other indices are ignored, and so is
     * every call made before start creates carInfo.
     */
    public void setCarInfoValue(int index, String values) {
        if (this.carInfo == null) {
            return;
        }
        switch (index) {
            case 0:
                this.carInfo.setVinCode(values);
                break;
            case 1:
                this.carInfo.setModel(values);
                break;
            case 2:
                this.carInfo.setSubModel(values);
                break;
            case 3:
                this.carInfo.setYear(values);
                break;
            case 4:
                this.carInfo.setEngine(values);
                break;
            case 5:
                this.carInfo.setCapacity(values);
                break;
            case 6:
                this.carInfo.setArea(values);
                break;
            case 7:
                this.carInfo.setMileage(values);
                break;
            case 11:
                // For index 11, values is JSON, and the ActiveSensor field is passed on as text. A
                // missing or empty field becomes "", which setTireActivatedNum cannot parse, so
                // the count stays unchanged; a field of "4" sets 4.
                String activeSensor =
                        JsonUtils.getInstance().getFieldValue("ActiveSensor", values);
                activeSensor = TextUtils.isEmpty(activeSensor) ? "" : activeSensor;
                this.carInfo.setTireActivatedNum(activeSensor);
                break;
        }
    }

    public String getCarColor() {
        // Returns null instead of throwing when called before start or after reset.
        if (this.carInfo != null) {
            return this.carInfo.getCarColor();
        }
        return null;
    }

    public String getSubModel() {
        return this.carInfo == null ? null : this.carInfo.getSubModel();
    }

    public String getVehicleId() {
        return this.vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return this.vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public String getVehicleVersion() {
        return this.vehicleVersion;
    }

    public void setVehicleVersion(String vehicleVersion) {
        this.vehicleVersion = vehicleVersion;
    }

    public CarInfo getCarInfo() {
        return this.carInfo;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Returns scanItems, not the items field.
     */
    public List getItems() {
        return this.scanItems;
    }

    public List getRecords() {
        return this.records;
    }

    public String getReportTitle() {
        return this.reportTitle;
    }

    public long getReportTime() {
        return this.reportTime;
    }

    public String getReportRemark() {
        return this.reportRemark;
    }

    public String getReportNote() {
        return this.reportNote;
    }

    public String getReportTag() {
        return this.reportTag;
    }

    /**
     * Receives the outcome of a save-dialog flow. onDismissed fires when the save dialog closes
     * without a result or hands over to the WMS dialog. onResult carries the success flag, the
     * saved report id (-1 when none), the email result and three flags.
     */
    public interface ActionListener {
        void onDismissed();

        void onResult(boolean isSuccess, long reportId, String emailResult, boolean isSelf,
                boolean isWaiting, boolean sendToWMS);
    }
}
