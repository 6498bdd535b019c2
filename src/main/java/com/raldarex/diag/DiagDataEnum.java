/*
 * Registers each diagnostic data type under a string key, pairing it with the BaseDiagData class
 * that holds its content and the ViewModel presenter class that drives it. parse turns an incoming
 * key into a constant, dataClass exposes the data class, and newInstancePresenter obtains the
 * presenter through a ViewModelStore owner looked up per presenter class. Several keys share a
 * data or presenter class, and one key has neither.
 */
package com.raldarex.diag;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.raldarex.diag.datas.ActTestDiagData;
import com.raldarex.diag.datas.AssembleInputDiagData;
import com.raldarex.diag.datas.AutoScanDiagData;
import com.raldarex.diag.datas.AutoVINDiagData;
import com.raldarex.diag.datas.CTAutoScanDiagData;
import com.raldarex.diag.datas.DTCDiagData;
import com.raldarex.diag.datas.DataStreamDiagData;
import com.raldarex.diag.datas.DiagCodeReportData;
import com.raldarex.diag.datas.DiagCodingData;
import com.raldarex.diag.datas.DiagDoIpDownloadData;
import com.raldarex.diag.datas.DiagEIAReportData;
import com.raldarex.diag.datas.DiagSetCodeData;
import com.raldarex.diag.datas.DiagTPMSData;
import com.raldarex.diag.datas.DiagTPMSHomeData;
import com.raldarex.diag.datas.FordPowerBalanceDiagData;
import com.raldarex.diag.datas.FreezeFrameDiagData;
import com.raldarex.diag.datas.GuidePictureDiagData;
import com.raldarex.diag.datas.MessageDiagData;
import com.raldarex.diag.datas.MultiSelectDiagData;
import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.diag.datas.OBDFunAppDiagData;
import com.raldarex.diag.datas.OBDVehicleInfoDiagData;
import com.raldarex.diag.datas.ProgressDiagData;
import com.raldarex.diag.datas.ShowPictureDiagData;
import com.raldarex.diag.datas.SingleInputDiagData;
import com.raldarex.diag.datas.TPMSProgressDiagData;
import com.raldarex.diag.datas.TPMSReportData;
import com.raldarex.diag.datas.TimerDiagData;
import com.raldarex.diag.datas.TopologyCombineData;
import com.raldarex.diag.datas.TpmsIdCompareData;
import com.raldarex.diag.datas.TpmsNewHomeData;
import com.raldarex.diag.datas.VINRecognitionDiagData;
import com.raldarex.diag.datas.VehicleInfoDetectionData;
import com.raldarex.diag.datas.VersionInfoDiagData;
import com.raldarex.diag.datas.WaitingDiagData;
import com.raldarex.diag.datas.base.BaseDiagData;
import com.raldarex.diag.presenters.TopologyCombinePresenter;
import com.raldarex.diag.presenters.ActTestPresenter;
import com.raldarex.diag.presenters.TpmsReportPresenter;
import com.raldarex.diag.presenters.AssembleInputPresenter;
import com.raldarex.diag.presenters.TpmsProgressPresenter;
import com.raldarex.diag.presenters.TimerPresenter;
import com.raldarex.diag.presenters.AutoScanPresenter;
import com.raldarex.diag.presenters.AutoVinPresenter;
import com.raldarex.diag.presenters.TpmsIdComparePresenter;
import com.raldarex.diag.presenters.DtcPresenter;
import com.raldarex.diag.presenters.TpmsNewHomePresenter;
import com.raldarex.diag.presenters.DataStreamPresenter;
import com.raldarex.diag.presenters.VINRecognitionPresenter;
import com.raldarex.diag.presenters.DiagCodingPresenter;
import com.raldarex.diag.presenters.VehicleInfoDetectionPresenter;
import com.raldarex.diag.presenters.DiagCodeReportPresenter;
import com.raldarex.diag.presenters.DiagSetCodePresenter;
import com.raldarex.diag.presenters.VersionInfoPresenter;
import com.raldarex.diag.presenters.WaitingPresenter;
import com.raldarex.diag.presenters.DoIpDownloadPresenter;
import com.raldarex.diag.presenters.EiaReportPresenter;
import com.raldarex.diag.presenters.FordPowerBalancePresenter;
import com.raldarex.diag.presenters.FreezeFramePresenter;
import com.raldarex.diag.presenters.GuidePicturePresenter;
import com.raldarex.diag.presenters.TpmsMenuPresenter;
import com.raldarex.diag.presenters.MessagePresenter;
import com.raldarex.diag.presenters.MultiSelectPresenter;
import com.raldarex.diag.presenters.NormalMenuPresenter;
import com.raldarex.diag.presenters.OBDFunAppPresenter;
import com.raldarex.diag.presenters.OBDVehicleInfoPresenter;
import com.raldarex.diag.presenters.ProgressPresenter;
import com.raldarex.diag.presenters.ShowPicturePresenter;
import com.raldarex.diag.presenters.SingleInputPresenter;
import com.raldarex.diag.presenters.TpmsHomePresenter;
import com.raldarex.diag.presenters.TpmsPresenter;
import com.raldarex.diag.presenters.CTAutoScanPresenter;
import mvp.DiagPresenter;

public enum DiagDataEnum {
    /**
     * Each constant is (key, data class, presenter class); parse matches keys exactly and
     * case-sensitively, so "CODING" and "CODINGS" resolve to different constants.
     */
    NORMAL_MENU("NM", NormalMenuDiagData.class, NormalMenuPresenter.class),
    VEHICLE_VERSION_INFO("VV", VersionInfoDiagData.class, VersionInfoPresenter.class),
    /**
     * VEHICLE_SELECT carries no classes, so dataClass() and getmPresenter() return null for it,
     * and newInstancePresenter returns null without touching the store; callers must check before
     * using either.
     */
    VEHICLE_SELECT("VS", null, null),
    DATA_STREAM_NORMAL("NDS", DataStreamDiagData.class, DataStreamPresenter.class),
    /**
     * Shares both classes with DATA_STREAM_NORMAL, so only the key tells the two apart, and
     * newInstancePresenter passes the same store key for both.
     */
    DATA_STREAM_VM("VWDS", DataStreamDiagData.class, DataStreamPresenter.class),
    ACT_TEST("AT", ActTestDiagData.class, ActTestPresenter.class),
    FREEZE_FRAME("FF", FreezeFrameDiagData.class, FreezeFramePresenter.class),
    DTC("DTC", DTCDiagData.class, DtcPresenter.class),
    AUTO_SCAN("AS", AutoScanDiagData.class, AutoScanPresenter.class),
    POWER_BALANCE_FORD("FPB", FordPowerBalanceDiagData.class, FordPowerBalancePresenter.class),
    SHOW_PICTURE("PIC", ShowPictureDiagData.class, ShowPicturePresenter.class),
    GUIDE_PICTURE("GUIDEPIC", GuidePictureDiagData.class, GuidePicturePresenter.class),
    /**
     * Reuses the message data and presenter of MESSAGE (key "MB") rather than the multi-select
     * classes of MULTI_SELECT_ITEM.
     */
    MULTI_SELECT_BUTTON("MBS", MessageDiagData.class, MessagePresenter.class),
    MULTI_SELECT_ITEM("MSEL", MultiSelectDiagData.class, MultiSelectPresenter.class),
    MESSAGE("MB", MessageDiagData.class, MessagePresenter.class),
    WAITING("WMB", WaitingDiagData.class, WaitingPresenter.class),
    ASSEMBLE_INPUT("INB", AssembleInputDiagData.class, AssembleInputPresenter.class),
    SINGLE_INPUT("SINB", SingleInputDiagData.class, SingleInputPresenter.class),
    PROGRESS("PGR", ProgressDiagData.class, ProgressPresenter.class),
    TIMER("TM", TimerDiagData.class, TimerPresenter.class),
    AUTO_VIN("AUTOVIN", AutoVINDiagData.class, AutoVinPresenter.class),
    CODING_SELECT("CODINGS", DiagSetCodeData.class, DiagSetCodePresenter.class),
    CODING("CODING", DiagCodingData.class, DiagCodingPresenter.class),
    CODING_RESULT("CODINGR", DiagCodeReportData.class, DiagCodeReportPresenter.class),

    //TPMS相关
    TPMS("TPMS", DiagTPMSData.class, TpmsPresenter.class),
    TPMS_VEHICLE("TPMSVEHICLE", DiagTPMSHomeData.class, TpmsHomePresenter.class),
    TPMS_PROGRESS("PRGB", TPMSProgressDiagData.class, TpmsProgressPresenter.class),

    EIA_REPORT("OBDReport", DiagEIAReportData.class, EiaReportPresenter.class),
    DO_IP_DOWNLOAD("Download", DiagDoIpDownloadData.class, DoIpDownloadPresenter.class),
    TOPOLOGY("TOPOLOGY", TopologyCombineData.class, TopologyCombinePresenter.class),

    TPMS_REPORT("TPMSReport", TPMSReportData.class, TpmsReportPresenter.class),
    TPMS_ID_COMPARE("IDCOMPARE", TpmsIdCompareData.class, TpmsIdComparePresenter.class),
    TPMS_NEW_HOME("TPMSQUICKENTER", TpmsNewHomeData.class, TpmsNewHomePresenter.class),
    /**
     * Reads the same data class as NORMAL_MENU but is driven by its own presenter class.
     */
    TPMS_MENU("TPMSMENU", NormalMenuDiagData.class, TpmsMenuPresenter.class),

    OBD_FUNC_APP("OBDFunc", OBDFunAppDiagData.class, OBDFunAppPresenter.class),
    OBD_FUNC_VEHICLE_INFO("OBDVehicleInfo", OBDVehicleInfoDiagData.class, OBDVehicleInfoPresenter.class),

    VEHICLE_INFO_DETECTION("VehicleInfoParse", VehicleInfoDetectionData.class, VehicleInfoDetectionPresenter.class),
    CT_AUTO_SCAN("CTAutoScan", CTAutoScanDiagData.class, CTAutoScanPresenter.class),
    VIN_RECOGNITION("VINInputBox", VINRecognitionDiagData.class, VINRecognitionPresenter.class);

    /**
     * Set only in the constructor; mDataClass and mPresenter may be null, as for VEHICLE_SELECT.
     */
    private String mKey;
    private Class<? extends BaseDiagData> mDataClass;
    /**
     * Typed as ViewModel so it can be passed to ViewModelProvider.get, but newInstancePresenter
     * casts the result to DiagPresenter; a class that is not one makes the cast throw, which is
     * caught and yields null.
     */
    private Class<? extends ViewModel> mPresenter;

    DiagDataEnum(String key, Class<? extends BaseDiagData> dataClass, Class<? extends ViewModel> presenter) {
        mKey = key;
        mDataClass = dataClass;
        mPresenter = presenter;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose key equals the
     * argument, or null when none matches; a null key also gives null because key().equals(null)
     * is false. Example: parse("TPMSMENU") returns TPMS_MENU, while parse("tpmsmenu") returns
     * null.
     */
    public static DiagDataEnum parse(String key) {
        for (DiagDataEnum diagEnum : DiagDataEnum.values()) {
            if (diagEnum.key().equals(key)) {
                return diagEnum;
            }
        }
        return null;
    }

    public Class<? extends BaseDiagData> dataClass() {
        return mDataClass;
    }

    public Class<? extends ViewModel> getmPresenter() {
        return mPresenter;
    }

    public String key() {
        return mKey;
    }

    /**
     * Returns null when this constant has no presenter class or when obtaining it throws; the
     * stack trace is printed and not rethrown, so callers only ever see the null.
     */
    public DiagPresenter newInstancePresenter() {
        DiagPresenter diagPresenter = null;
        try {
            if (mPresenter != null) {
                // The owner is looked up by Class.toString(), which is "class " plus the fully
                // qualified name, e.g. "class com.raldarex.diag.presenters.DtcPresenter", so
                // constants sharing a presenter class share the owner key.
                ViewModelProvider viewModelProvider = new ViewModelProvider(DiagViewModelStore.getInstance().getViewModelStoreOwner(mPresenter.toString()));
                // ViewModelProvider.get returns the presenter already held in that owner's store
                // for this class and creates one through the provider's factory only when absent,
                // so repeated calls can return the same instance.
                diagPresenter = (DiagPresenter) viewModelProvider.get(mPresenter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diagPresenter;
    }

    @Override
    public String toString() {
        // Replaces the default constant-name output with the key and both classes, so use name()
        // for the constant name; VEHICLE_SELECT prints
        // "[mKey=VS,mDataClass=null,mPresenter=null]".
        return "[mKey=" + mKey + ",mDataClass=" + mDataClass + ",mPresenter=" + mPresenter + "]";
    }
}
