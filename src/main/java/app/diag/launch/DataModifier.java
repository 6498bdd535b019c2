/*
 * Turns vehicle software records into the inputs the diagnosis engine needs. toDiagInfo derives
 * library paths, language and identity from a VehicleSoftInfo, and createDiagnoseParams wraps that
 * info into a history recorder. buildDiagRequest picks one of four request types, each with its
 * own extra payload. That payload comes from buildHistoryJson for history launches, or from
 * buildLaunchParams, which reads the current user's OBD record through the key-value store and the
 * history table. All methods are static and keep no state.
 */
package app.diag.launch;

import com.tencent.mmkv.MMKV;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.raldarex.app.diag.models.VehicleHistoryRecorder;
import com.raldarex.common.utils.CpuArchFlags;
import com.raldarex.common.utils.LocaleUtils;
import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.bean.VehicleHistory;
import com.raldarex.db.bean.VehicleSoftInfo;
import com.raldarex.db.table.VehicleHistoryTable;
import com.raldarex.diag.DiagLaunchParams;
import com.raldarex.vehicle.models.VehicleDiagInfo;
import com.raldarex.vehicle.service.VehicleDataType;

import app.storage.KvStore;
import device.DeviceModel;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import json.JsonUtils;

/**
 * 为车型诊断构建启动参数与诊断信息
 */
public abstract class DataModifier {

    /**
     * Returns null when diagInfo is null. Otherwise it copies identity, version, language, serial
     * number and special name into a new recorder, together with the caller's launch source.
     */
    public static VehicleHistoryRecorder createDiagnoseParams(Context cxt,
                                                              VehicleDiagInfo diagInfo, int launchSource) {
        VehicleHistoryRecorder diagnoseParams = null;

        if (diagInfo != null) {
            String vehicleId = diagInfo.getVehicleID();
            String vehicleVer = diagInfo.getVehicleVersion();
            String vehicleLanguage = diagInfo.getVehicleLanguage();
            String serialNo = diagInfo.getSerialNumber();

            diagnoseParams = new VehicleHistoryRecorder(cxt, vehicleId, vehicleVer, vehicleLanguage, serialNo,
                    launchSource, diagInfo.getSpecialName());
        }

        return diagnoseParams;
    }

    public static DiagLaunchParams buildDiagRequest(VehicleSoftLaunchInfo launchInfo,
                                                    VehicleDiagInfo diagInfo) {

        DiagLaunchParams diagRequest = new DiagLaunchParams();
        String json;

        // Precedence: a non-empty VIN wins over a history record, which wins over the soft-info
        // branch. Only the VIN branch sends the raw VIN string as the extra.
        if (!TextUtils.isEmpty(launchInfo.getVinCode())) {
            json = launchInfo.getVinCode();

            diagRequest.setDataType(VehicleDataType.VIN).setDiagInfo(diagInfo).setExtra(json)
                    .setLaunchSource(launchInfo.getLaunchSource());

        } else if (launchInfo.getVehicleHistory() != null) {
            VehicleHistory vehicleHistory = launchInfo.getVehicleHistory();

            // Working on a new object keeps the cleared vehicle JSON, and the blank-filling done
            // in buildHistoryJson, off the history held by launchInfo.
            VehicleHistory clone = new VehicleHistory();
            clone.copyFrom(vehicleHistory);
            // 请求中不携带车型JSON
            clone.setVehicleJson(null);
            json = buildHistoryJson(clone);

            diagRequest.setDataType(VehicleDataType.HISTORY).setDiagInfo(diagInfo).setExtra(json)
                    .setLaunchSource(launchInfo.getLaunchSource());

        } else {
            String softId = launchInfo.getSoftInfo().getVehicleId();

            // Vehicle id "EOBDAPP" launches with an empty extra. Any other id uses the I200 launch
            // JSON from buildLaunchParams, which may be null.
            if ("EOBDAPP".equals(softId)) {
                json = "";
                diagRequest.setDataType(VehicleDataType.LAUNCH).setDiagInfo(diagInfo).setExtra(json)
                        .setLaunchSource(launchInfo.getLaunchSource());

            } else {
                json = buildLaunchParams();
                diagRequest.setDataType(VehicleDataType.I200_LAUNCH).setDiagInfo(diagInfo)
                        .setExtra(json).setLaunchSource(launchInfo.getLaunchSource());
            }
        }

        return diagRequest;
    }

    public static String buildLaunchParams() {
        MMKV prefs = KvStore.getKv();
        // A missing USER_ID reads as 0, and that value is still used for the query.
        long userId = prefs.getLong("USER_ID", 0);
        VehicleHistory history = VehicleHistoryTable.getInstance(Utils.getApp()).queryOBDAPPByUserId(userId);

        // Without a record for this user the VIN is empty.
        String vinCode = history == null ? null : history.getVinCode();
        String customJson = history == null ? null : history.getVehicleJson();

        ObjectMapper mapper = JsonUtils.getInstance().getMapper();
        try {
            // A stored vehicle JSON is returned unchanged. Only when it is empty is
            // {"data":{"vin":...}} built, with a null VIN written as "". If serialization throws,
            // the error is logged and the empty value is returned as it was.
            if (TextUtils.isEmpty(customJson)) {
                ObjectNode root = mapper.createObjectNode();
                ObjectNode data = mapper.createObjectNode();
                data.put("vin", TextUtils.isEmpty(vinCode) ? "" : vinCode);
                root.put("data", data);
                customJson = mapper.writeValueAsString(root);
            }

        } catch (Exception e) {
            Log.e("DataModifier", "I200 launch parameters error", e);
        }

        return customJson;
    }

    /**
     * Mutates the passed object: null custom data and a null VIN become "" before serialization.
     * Returns null for null input or when serialization throws.
     */
    public static String buildHistoryJson(final VehicleHistory vh) {
        String json = null;
        try {
            if (vh != null) {
                if (vh.getCustomData() == null) {
                    vh.setCustomData("");
                }

                if (vh.getVinCode() == null) {
                    vh.setVinCode("");
                }

                json = JsonUtils.getInstance().toJson(vh);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * 把VehicleSoftInfo添加了各种信息：so.path等，实为 VehicleDiagInfo
     * 提供各种车型底层诊断所需数据的.
     */
    public static VehicleDiagInfo toDiagInfo(VehicleSoftInfo softInfo) {

        // Null input is logged and yields null, so callers must handle a null diag info.
        if (softInfo == null) {
            Log.e("DataModifier", "valueof:  is a null VehicleSoftInfo");
            return null;
        }

        String serialNumber = softInfo.getSerialNum();
        String suffixid = softInfo.getLibIdEx();
        String version = softInfo.getVehicleVersion();

        VehicleDiagInfo diagInfo = new VehicleDiagInfo();

        // Fixed defaults are diag type 0 and metrology 0; the serial number doubles as the
        // identity.
        diagInfo.setDiagtype(0);
        diagInfo.setIdentity(serialNumber);

        diagInfo.setSerialNumber(serialNumber);

        diagInfo.setVehicleLanguage(LocaleUtils.toVehicleLanguage(softInfo.getSoftLanguage()));
        diagInfo.setMetrology(0);
        diagInfo.setVehicleID(softInfo.getVehicleId());
        diagInfo.setVehicleName(softInfo.getVehiclesName());
        //全路径
        String vdirName = softInfo.getLibPathEx();
        // Guarantees a trailing slash, so "/x/BENZ" becomes "/x/BENZ/" before it is stored and
        // used to derive the data directory.
        if (!vdirName.endsWith("/")) {
            vdirName += "/";
        }
        diagInfo.setVehiclePath(vdirName);
        diagInfo.setVehicleRootPath(StorageUtil.getVehiclesDir(serialNumber));
        diagInfo.setVehicleVersion(version);
        String assDirName = StorageUtil.getDataDirectoryForPath(vdirName);

        // The vehicle library is named after the lib id extension. With id "ABC", a 64-bit build
        // gives "/libABC.so" and a 32-bit build "/libABC32.so", appended to the data directory.
        // The STD library follows the same 32 suffix rule.
        String arc32 = CpuArchFlags.is64Bit ? "/lib%1$s.so" : "/lib%1$s32.so";
        String std32 = CpuArchFlags.is64Bit ? "/libSTD.so" : "/libSTD32.so";
        diagInfo.setVehiclelib(assDirName + String.format(arc32, suffixid));
        diagInfo.setStdlib(assDirName + std32);
        diagInfo.setSpecialName(softInfo.getSpecialName());
        diagInfo.setSpecialVersion(softInfo.getSpecialVersion());

        // DefaultPlatform always reports -1 here.
        diagInfo.setPlatformType(DefaultPlatform.instance.getType());

        // Beta builds mark OEM origin 1; all other builds mark -1.
        if (DeviceModel.instance.isBetaBuild()) {
            diagInfo.setOemOrigin(1);

        } else {
            diagInfo.setOemOrigin(-1);
        }

        new StringBuilder().append("DataModifier valueof: ").append(diagInfo);
        return diagInfo;
    }
}
