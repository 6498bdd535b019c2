/*
 * Holds integer codes for vehicle system coverage levels and special functions, and resolves the
 * code that applies. getCurrentFunction prefers a value stored in KvStore and falls back to
 * ProductConfig2. getFunctionType turns a function name into the matching SPEC_ constant by
 * reflection and falls back to getCurrentFunction when no constant matches.
 */
package com.raldarex.app.diag;

import android.content.Context;
import android.text.TextUtils;

import product.config.ProductConfig2;
import app.storage.KvStore;

import com.raldarex.foxscan.phone.FXPhoneApp;

import java.lang.reflect.Field;

public class VehicleSystemFunction {
    /**
     * Sentinel default for the stored value; getCurrentFunction treats it as meaning nothing is
     * stored.
     */
    public static final int UNKNOWN_FUNCTION = -1;

    //乘用车和商用车的各系统区分
    public static final int ALL_SYS_ALL_FUNC = 0;//全系统 需要auto scan及以上权限

    public static final int ALL_SYS_BASE_FUNC = 1;//全系统 基础功能

    public static final int FOUR_SYS_BASE_FUNC = 2;//四系统 基础功能

    public static final int ABS_SRS_ALL_FUNC = 3;//ABS/SRS 最全功能

    public static final int ALL_SYS_ALL_FUNC_ADVANCED = 5;//全系统 需要auto scan及以上权限

    public static final int ALL_SYS_BASE_FUNC_ACT_TEST = 262146;//全系统 基础功能
    //------------------------------------------------------------------------------------------------------
    //各系统下的功能区分
    public static final int EIA_TESTING = 24576;//OBDII 诊断协议

    /**
     * The shared SPEC_ codes 8194 to 8199 lie between MODULE_MIN and MODULE_MAX.
     */
    public static final int MODULE_MIN = 8193;
    //乘用车其他功能
    public static final int SPEC_BLEEDING = 16;//液压助力转向系统,电子泵和2WD/4WD切换

    public static final int SPEC_PFP = 17;//燃油泵占空比调节 燃油系统

    public static final int SPEC_AFA = 18;//动态盲区提醒复位系统 动态盲区提醒系统

    public static final int SPEC_CLUTH = 19;//干式双离合复位 干式双离合器

    public static final int SPEC_SEATMATCH = 20;//座椅匹配验证,查询主动座椅记忆 座椅记忆匹配系统

    public static final int SPEC_SUSPENSION = 21;//阻尼悬挂复位,负高度自适应 悬挂系统

    public static final int SPEC_WINDOWSDOOR = 22;//电动门窗复位

    public static final int SPEC_LANG_CHANGE = 23;//语言修改 多媒体系统

    public static final int SPEC_HEADLAMP = 24;//灯光系统自适应

    public static final int SPEC_CHANGE_TIRE_SIZE = 25;//大小轮适配

    public static final int SPEC_TRANSMISSION_ADAPTION = 26;//变速箱自适应

    public static final int SPEC_AIRBAG_RESET = 27;//气囊复位

    public static final int SPEC_TCMOIL = 28;//正时机润滑油更换后复位

    public static final int SPEC_EVAPTEST = 29;//EVAP测试激励

    public static final int SPEC_TPMS = 30;//TPMS对码

    public static final int SPEC_TPMSPROGRAM = 31;//TPMS编程

    public static final int SPEC_EGRRESET = 32;//EGR和节气门复位

    public static final int SPEC_OSTEST = 33;//一键OS诊断

    public static final int SPEC_POWERBALANCE = 34;//提速平衡测试

    public static final int SPEC_LIMIT = 35;//稳定极限值

    public static final int SPEC_FUELPRESSURE = 36;//燃油压力复位

    public static final int SPEC_GSENSOR = 37;//G-sensor复位

    public static final int SPEC_OPDSINIT = 38;//一键优化DPF缸扫描代码及初始化

    public static final int SPEC_ODSINIT = 39;//优化DPF缸扫描代码及初始化

    public static final int SPEC_INSTRUMENT = 40;//仪表

    public static final int SPEC_TPMS_OE = 41;//OE forCAN TPMS 匹配

    //乘用车其他功能
    public static final int SPEC_TURBO = 42;//过增压压力快速调试

    public static final int SPEC_EDR = 43;//事故数据检测仪

    public static final int SPEC_GPF = 44;//微粒过滤器再生

    public static final int SPEC_ADBLUE = 45;//排放物选择还原

    public static final int SPEC_NOXSENSORRESET = 46;//氮氧传感器匹配

    public static final int SPEC_FRMRESET = 47;//选尺式座椅调节模块初始化

    public static final int SPEC_TRANSPORTMODE = 48;//运输模式

    public static final int SPEC_HVBATTERY = 49;//高压电池

    public static final int SPEC_ACLEARN = 50;//空调系统

    public static final int SPEC_RAINLIGHTSENSOR = 51;//雨量和光线传感器

    public static final int SPEC_AUTOSTARTSTOP = 52;//自动启停变速箱

    public static final int SPEC_ACC = 53;//ACC程序

    public static final int SPEC_VIN = 54;//vin码复位

    public static final int SPEC_HVAC = 55;//HVAC

    /**
     * 系统型号共用 一些功能
     */
    public static final int SPEC_CODING = 8196;

    public static final int SPEC_IMMOPROGRAM = 8195;

    public static final int SPEC_VEHICLEEV = 8194;

    public static final int SPEC_ADAS = 8199;

    public static final int SPEC_BATTERYPACK = 8198;

    public static final int SPEC_EIA_TESTING = 8197;


    public static final int MODULE_MAX=16384;

    /**
     * 标记功能仅仅是功能
     */
    public static final int SPEC_MAX = 8192;//在此值之下的均是乘用车的功能或者车型号


    //机油复位
    public static final int SPEC_OILRESET = 12;
    //DPFreset
    public static final int SPEC_DPF = 13;//乘用车
    /**
     * Renaming any public SPEC_ field changes which name getFunctionType resolves, because the
     * lookup matches field names; SPEC_MAX is matched too, so "MAX" yields 8192.
     */
    public static final int SPEC_ODOMETER = 11;
    public static final int SPEC_GEARLEARN = 10;
    public static final int SPEC_TPS = 9;
    public static final int SPEC_EPB = 8;
    public static final int SPEC_CVT = 7;//乘用车
    //battery
    public static final int SPEC_BRT = 6;//乘用车
    public static final int SPEC_SAS = 14;//乘用车
    //ABS SRS IMMO
    public static final int SPEC_IMMOBILIZER = 4;
    //INJECTOR CODE
    public static final int SPEC_INJECTOR = 15;

    /**
     * @return 获取当前功能
     */
    public static int getCurrentFunction(Context context) {
        // A stored VEHICLE_FUNCTION value wins. When the key is missing, the default -1 hands the
        // decision to the product configuration, and a stored -1 does the same.
        int MCU_FUNCTION_TYPE = KvStore.getKv().getInt("VEHICLE_FUNCTION", UNKNOWN_FUNCTION);
        if (MCU_FUNCTION_TYPE == UNKNOWN_FUNCTION)
            return ProductConfig2.getInstance().getVehicleFunction();
        else
            return MCU_FUNCTION_TYPE;
    }

    /**
     * 获取功能type
     *
     * @param funcName
     * @return
     */
    public static int getFunctionType(String funcName) {
        try {
            // Callers may pass BATTERY_PACK, which is rewritten so that it reaches
            // SPEC_BATTERYPACK (8198).
            if ("BATTERY_PACK".equals(funcName)) {
                funcName = "BATTERYPACK";
            }
            // Builds the field name: for example, "EPB" becomes "SPEC_EPB", which resolves to 8,
            // while a null name becomes "SPEC_null" and matches nothing.
            String funcTypeStr = String.format("SPEC_%s", funcName);
            // getFields lists the public fields, so every constant here is a candidate, but the
            // SPEC_ prefix filters out the coverage-level codes.
            Field[] fields = VehicleSystemFunction.class.getFields();
            for (Field field : fields) {
                // Matching is exact and case-sensitive, so "epb" finds nothing.
                if (TextUtils.equals(funcTypeStr, field.getName())) {
                    // For a static field the instance argument is ignored; the Integer result is
                    // unboxed to int.
                    return (int) field.get(new VehicleSystemFunction());
                }
            }
        } catch (IllegalAccessException ignored) {
        }
        // Reached for an unknown name or an access failure, so an unmatched name yields the
        // current function code rather than an error value.
        return getCurrentFunction(FXPhoneApp.getApplication());
    }
}
