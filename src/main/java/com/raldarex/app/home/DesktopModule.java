package com.raldarex.app.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.raldarex.app.AppUiController;
import com.raldarex.app.setting.beans.DesktopSortBean;
import com.raldarex.foxscan.phone.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import product.config.ProductConfig2;
import app.log.Logger;
import app.storage.KvStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tiles of the tablet desktop. Each opens its module through AppUiController.openModule with
 * its function code; the product's modules (KEY_PRODUCT_MODULES, or the build's list in build mode
 * 2) add the optional tiles, and the saved order (SP_DESKTOP_MODULE_SORT) arranges them.
 */
public enum DesktopModule {
    DIAGNOSIS(R.string.title_diag, 1, false),
    SPECIAL_FUNCTION(R.string.title_module_special_function, 5, false),
    DIAGNOSIS_HISTORY(R.string.title_history, 8, false),
    DATA_MANAGER(R.string.title_data_manager, 7, false),
    UPGRADE(R.string.title_upgrade, 9, false),
    FIRMWARE_MANAGER(R.string.title_module_firmware_manager, 24, false),
    SETTING(R.string.title_setting, 3, false),
    TPMS(R.string.title_tpms, 17, true),
    OE(R.string.title_module_oe, 19, true),
    SPEC_TPMS(R.string.title_module_spec_tpms, 25, true),
    IMMOBILIZER(R.string.title_module_immobilizer, 22, true),
    BRUSH_HIDE(R.string.title_coding, 23, true),
    ADAS(R.string.title_module_adas, 16, true),
    NEW_ENERGY(R.string.title_module_new_energy, 20, true),
    BATTERY_PACK(R.string.title_module_battery_pack, 29, true),
    CHANGE_TIRE_SIZE(R.string.title_module_change_tire_size, 26, true),
    EIA(R.string.title_module_eia, 21, true),
    REPAIR_DATA(R.string.title_repair_data, 12, true),
    TPMS_SENSOR_INFO(R.string.title_module_tpms_sensor_info, 31, true),
    KEY_FREQUENCY(R.string.key_frequency_detection, 18, true),
    PIN_VOLTAGE(R.string.title_module_pin_voltage, -1, false),
    AUXILIARY_TOOLS(R.string.title_module_auxiliary_tools, -1, false);

    private final int resText;
    private final int[] resDrawable = {R.drawable.ic_desktop_module};
    private final int function;
    private final boolean optional;
    private Bitmap combineBitmap;
    public boolean showBadge;
    public String showBadgeText = "";

    DesktopModule(int resText, int function, boolean optional) {
        this.resText = resText;
        this.function = function;
        this.optional = optional;
    }

    public int getResText() {
        return resText;
    }

    public int[] getResDrawable() {
        return resDrawable;
    }

    public Bitmap getCombineBitmap() {
        return combineBitmap;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public boolean isOnLine() {
        return ProductMarketUtil.isOnline();
    }

    /** The tools grouped under AUXILIARY_TOOLS, shown there rather than on the desktop. */
    private static final List<DesktopModule> TOOLS = Arrays.asList(KEY_FREQUENCY, TPMS_SENSOR_INFO, PIN_VOLTAGE);

    public void onAction(Context context) {
        if (this == AUXILIARY_TOOLS) {
            ArrayList<DesktopModule> tools = new ArrayList<>(getDesktopModule());
            tools.retainAll(TOOLS);
            context.startActivity(new Intent(context, AuxiliaryToolsActivity.class).putExtra("dataSerializable", tools));
        } else if (this == PIN_VOLTAGE) {
            context.startActivity(new Intent(context, PinVoltageActivity.class));
        } else {
            AppUiController.getInstance().openModule(context, function);
        }
    }

    /** The product's modules in declaration order: the fixed ones and the optional ones it names. */
    public static List<DesktopModule> getDesktopModule() {
        String modules = ProductConfig2.getInstance().getBuildDesktopModuleMode() == 2
                ? ProductConfig2.getInstance().getBuildDesktopModules()
                : KvStore.getKv().getString("KEY_PRODUCT_MODULES", "");
        List<String> names = TextUtils.isEmpty(modules) ? Collections.emptyList() : Arrays.asList(modules.split(","));
        List<DesktopModule> list = new ArrayList<>();
        for (DesktopModule module : values()) {
            if (!module.optional || names.contains(module.name())) {
                list.add(module);
            }
        }
        return list;
    }

    /** The desktop tiles in the saved order; the tools sit behind AUXILIARY_TOOLS. */
    public static List<DesktopModule> loadDesktopModules(Context context) {
        List<DesktopModule> list = getDesktopModule();
        Logger.info("FXProductFunc", "loadDesktopModules modules = " + list);
        list.removeAll(TOOLS);
        String json = KvStore.getKv().getString("SP_DESKTOP_MODULE_SORT", "");
        if (!TextUtils.isEmpty(json)) {
            List<DesktopSortBean> sorts = new Gson().fromJson(json, new TypeToken<List<DesktopSortBean>>() { }.getType());
            Collections.sort(sorts, (a, b) -> b.getSort() - a.getSort());
            List<String> order = new ArrayList<>();
            for (DesktopSortBean bean : sorts) {
                order.add(bean.getName());
            }
            // Diagnosis stays first; the others follow their saved rank, unranked ones last.
            Collections.sort(list, (a, b) -> a == DIAGNOSIS ? -1 : b == DIAGNOSIS ? 1
                    : rank(order, a) - rank(order, b));
        }
        return list;
    }

    private static int rank(List<String> order, DesktopModule module) {
        int index = order.indexOf(module.name());
        return index < 0 ? Integer.MAX_VALUE / 2 + module.ordinal() : index;
    }
}
