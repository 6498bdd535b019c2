/*
 * Maps short string keys to the view classes that show each diagnostic screen or dialog, along
 * with a flag that marks which of them are dialogs. A caller turns a received key into a constant
 * with parse, checks isDialog, and then gets a fresh view from newInstanceView or only the class
 * from viewClass. Two constants, VEHICLE_SELECT and OBD_FUNC_APP, carry no class, so both view
 * methods give null for them.
 */
package com.raldarex.app.diag;

import com.raldarex.app.diag.dialogs.InputDialogFragment;
import com.raldarex.app.diag.dialogs.MessageDialog;
import com.raldarex.app.diag.dialogs.ProgressDialog;
import com.raldarex.app.diag.dialogs.ProgressDialogFragment;
import com.raldarex.app.diag.dialogs.VinScanDialog;
import com.raldarex.app.diag.dialogs.WaitingDialog;
import com.raldarex.app.diag.fragments.ActTestFragment;
import com.raldarex.app.diag.fragments.AssembleInputFragment;
import com.raldarex.app.diag.fragments.AutoScanFragment;
import com.raldarex.app.diag.fragments.CTAutoScanFragment;
import com.raldarex.app.diag.fragments.DTCPhoneFragment;
import com.raldarex.app.diag.fragments.DataStreamProxyFragment;
import com.raldarex.app.diag.fragments.DiagCodeFragment;
import com.raldarex.app.diag.fragments.DiagCodeReportFragment;
import com.raldarex.app.diag.fragments.DiagSetCodeFragment;
import com.raldarex.app.diag.fragments.DoIpDownloadFragment;
import com.raldarex.app.diag.fragments.EIAReportFragment;
import com.raldarex.app.diag.fragments.FordPowerBalanceFragment;
import com.raldarex.app.diag.fragments.FreezeFramePhoneFragment;
import com.raldarex.app.diag.fragments.GuidePictureListFragment;
import com.raldarex.app.diag.fragments.MultiButtonFragment;
import com.raldarex.app.diag.fragments.MultiSelectFragment;
import com.raldarex.app.diag.fragments.NormalMenuFragment;
import com.raldarex.app.diag.fragments.OBDVehicleInfoFragment;
import com.raldarex.app.diag.fragments.ShowPictureListFragment;
import com.raldarex.app.diag.fragments.TPMSMainFragment;
import com.raldarex.app.diag.fragments.TPMSNewMenuFragment;
import com.raldarex.app.diag.fragments.TPMSReportFragment;
import com.raldarex.app.diag.fragments.TPMSVehicleLogoFragment;
import com.raldarex.app.diag.fragments.TimerFragment;
import com.raldarex.app.diag.fragments.TopologyCombineFragment;
import com.raldarex.app.diag.fragments.TpmsIdCompareDiagFragment;
import com.raldarex.app.diag.fragments.TsNewHomeDiagFragment;
import com.raldarex.app.diag.fragments.VINRecognitionFragment;
import com.raldarex.app.diag.fragments.VehicleInfoDetectionFragment;
import com.raldarex.app.diag.fragments.VersionInfoPhoneFragment;

import mvp.BaseView;

/**
 * Declaration order matters only to parse, which returns the first constant whose key matches.
 */
public enum DiagUIEnum {
    /**
     * Normal Menu
     */
    NORMAL_MENU("NM", NormalMenuFragment.class),
    /**
     * Version Info
     */
    VEHICLE_VERSION_INFO("VV", VersionInfoPhoneFragment.class),

    /**
     * Vehicle Select
     */
    VEHICLE_SELECT("VS",null),
    /**
     * dataStream
     */
    DATA_STREAM_NORMAL("NDS",
            DataStreamProxyFragment.class), DATA_STREAM_VM("VWDS",
                    DataStreamProxyFragment.class),
    /**
     * acttest
     */
    ACT_TEST("AT", ActTestFragment.class),

    /**
     * Freeze Frame
     */
    FREEZE_FRAME("FF", FreezeFramePhoneFragment.class),
    /**
     * dtc
     */
    DTC("DTC", DTCPhoneFragment.class),
    /**
     * Auto Scan
     */
    AUTO_SCAN("AS", AutoScanFragment.class),


    /**
     * Ford Power Balance Self Test
     */
    POWER_BALANCE_FORD("FPB", FordPowerBalanceFragment.class),

    /**
     * show picture list
     */
    SHOW_PICTURE("PIC", ShowPictureListFragment.class), GUIDE_PICTURE("GUIDEPIC", GuidePictureListFragment.class),
    /**
     * multi select button
     */
    MULTI_SELECT_BUTTON("MBS", MultiButtonFragment.class),
    /**
     * Multi select list
     */
    MULTI_SELECT_ITEM("MSEL", MultiSelectFragment.class),

    /**
     * message dialog
     */
    MESSAGE("MB", MessageDialog.class,true), WAITING("WMB", WaitingDialog.class,true),
    /**
     * long input
     */
    ASSEMBLE_INPUT("INB", AssembleInputFragment.class), SINGLE_INPUT("SINB", InputDialogFragment.class,true),

    /**
     * progress dialog
     */
    PROGRESS("PGR", ProgressDialog.class,true),
    /**
     * time fragment
     */
    TIMER("TM", TimerFragment.class),

    /**
     * vin scan
     */
    AUTO_VIN("AUTOVIN", VinScanDialog.class,true),

    /**
     * coding start
     */
    CODING_SELECT("CODINGS", DiagSetCodeFragment.class),
    /**
     * coding
     */
    CODING("CODING", DiagCodeFragment.class),
    /**
     * coding report
     */
    CODING_RESULT("CODINGR", DiagCodeReportFragment.class),

    /**
     * TPMS对码
     */
    TPMS("TPMS", TPMSMainFragment.class), TPMS_VEHICLE("TPMSVEHICLE", TPMSVehicleLogoFragment.class), TPMS_PROGRESS("PRGB", ProgressDialogFragment.class,true),


    /**
     * EIA Report
     */
    EIA_REPORT("OBDReport",EIAReportFragment.class, false),


    /**
     * download
     */
    DO_IP_DOWNLOAD("Download",DoIpDownloadFragment.class, false),

    /**
     * topology
     */
    TOPOLOGY("TOPOLOGY",TopologyCombineFragment.class, false),

    /**
     * tpms report
     */
    TPMS_REPORT("TPMSReport", TPMSReportFragment.class, false),

    /**
     * TPMS ID 比对
     */
    TPMS_ID_COMPARE("IDCOMPARE", TpmsIdCompareDiagFragment.class),

    /**
     * TPMS Quick enter
     */
    TPMS_NEW_HOME("TPMSQUICKENTER",TsNewHomeDiagFragment.class),


    /**
     * TPMS Menu
     */
    TPMS_MENU("TPMSMENU",TPMSNewMenuFragment.class),

    //=============================================OBD 专用模块

    /**
     * 用来标识 app 的入口
     */
    OBD_FUNC_APP("OBDFunc", null),


    /**
     * OBD 车辆信息界面
     */
    OBD_FUNC_VEHICLE_INFO("OBDVehicleInfo", OBDVehicleInfoFragment.class),


    /**
     * 车辆类型识别/车辆信息识别
     */
    VEHICLE_INFO_DETECTION("VehicleInfoParse", VehicleInfoDetectionFragment.class),

    /**
     * 乘用车特色功能自动诊断
     */
    CT_AUTO_SCAN("CTAutoScan", CTAutoScanFragment.class),

    /**
     * 车辆识别
     */
    VIN_RECOGNITION("VINInputBox", VINRecognitionFragment.class);

    /**
     * View class instantiated by newInstanceView; null for VEHICLE_SELECT and OBD_FUNC_APP.
     */
    private Class<? extends BaseView> clz;
    /**
     * Key matched by parse; every declared key is distinct, so each key resolves to exactly one
     * constant, and "CODING" and "CODINGS" stay separate because matching is exact.
     */
    private String mKey;
    /**
     * True only for MESSAGE, WAITING, SINGLE_INPUT, PROGRESS, AUTO_VIN and TPMS_PROGRESS, the only
     * constants passed true in the three-argument form.
     */
    private boolean mIsDialog;
    /**
     * Two-argument form used by most constants; it delegates with isDialog false, so isDialog
     * returns false for all of them.
     */
    DiagUIEnum(String key, Class<? extends BaseView> clz) {
        this(key, clz, false);
    }

    /**
     * Linear search over values() in declaration order using case-sensitive equals. For example,
     * parse("MB") gives MESSAGE, while parse("mb") or an unknown key gives null. A null key also
     * gives null, because equals(null) is false. Callers must handle the null result.
     */
    public static DiagUIEnum parse(String key) {
        for (DiagUIEnum value : values()) {
            if (value.key().equals(key)) {
                return value;
            }
        }
        return null;
    }

    DiagUIEnum(String key, Class<? extends BaseView> clz, boolean isDialog) {
        this.mKey = key;
        this.clz = clz;
        this.mIsDialog = isDialog;
    }

    public boolean isDialog() {
        return mIsDialog;
    }

    public String key() {
        return mKey;
    }

    /**
     * Builds a new view through Class.newInstance, which needs an accessible no-argument
     * constructor on the class. If instantiation fails, the stack trace is printed and null is
     * returned, which is the same result as for a constant with no class, so a null return does
     * not tell the two cases apart.
     */
    public BaseView newInstanceView() {
        if (clz != null) {
            try {
                return clz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the stored class without instantiating it; null for VEHICLE_SELECT and OBD_FUNC_APP.
     */
    public Class viewClass() {
        return clz;
    }
}
