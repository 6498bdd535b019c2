package com.raldarex.businesslib;

/**
 * Drawables the business screens and dialogs show.
 */
public final class AppResources {
    public static final int bg_progress = R.drawable.bg_progress;
    public static final int ic_completed = R.drawable.ic_completed;
    public static final int ic_erg_reset = R.drawable.ic_erg_reset;
    public static final int ic_error = R.drawable.ic_error;
    public static final int ic_fuelperssure = R.drawable.ic_fuelperssure;
    public static final int ic_g_sensor = R.drawable.ic_g_sensor;
    public static final int ic_guide_arrow_down = R.drawable.ic_guide_arrow_down;
    public static final int ic_instrument = R.drawable.ic_instrument;
    public static final int ic_limit = R.drawable.ic_limit;
    public static final int ic_machine = R.drawable.ic_machine;
    public static final int ic_odsinit = R.drawable.ic_odsinit;
    public static final int ic_opdsinit = R.drawable.ic_opdsinit;
    public static final int ic_ostest = R.drawable.ic_ostest;
    public static final int ic_power_blance = R.drawable.ic_power_blance;
    public static final int ic_warning = R.drawable.ic_warning;
    public static final int icon_info = R.drawable.icon_info;
    public static final int icon_no_download = R.drawable.icon_no_download;
    public static final int icon_sp_ac_learn = R.drawable.icon_sp_ac_learn;
    public static final int icon_sp_acc = R.drawable.icon_sp_acc;
    public static final int icon_sp_adas = R.drawable.icon_sp_adas;
    public static final int icon_sp_adblue = R.drawable.icon_sp_adblue;
    public static final int icon_sp_afa = R.drawable.icon_sp_afa;
    public static final int icon_sp_airbag_reset = R.drawable.icon_sp_airbag_reset;
    public static final int icon_sp_auto_startstop = R.drawable.icon_sp_auto_startstop;
    public static final int icon_sp_battery_pack = R.drawable.icon_sp_battery_pack;
    public static final int icon_sp_bleeding = R.drawable.icon_sp_bleeding;
    public static final int icon_sp_brt = R.drawable.icon_sp_brt;
    public static final int icon_sp_change_tire_size = R.drawable.icon_sp_change_tire_size;
    public static final int icon_sp_clutch = R.drawable.icon_sp_clutch;
    public static final int icon_sp_coding = R.drawable.icon_sp_coding;
    public static final int icon_sp_cvt = R.drawable.icon_sp_cvt;
    public static final int icon_sp_dpf = R.drawable.icon_sp_dpf;
    public static final int icon_sp_edr = R.drawable.icon_sp_edr;
    public static final int icon_sp_epb = R.drawable.icon_sp_epb;
    public static final int icon_sp_evap_test = R.drawable.icon_sp_evap_test;
    public static final int icon_sp_frm_reset = R.drawable.icon_sp_frm_reset;
    public static final int icon_sp_gear_learn = R.drawable.icon_sp_gear_learn;
    public static final int icon_sp_gpf = R.drawable.icon_sp_gpf;
    public static final int icon_sp_headlamp = R.drawable.icon_sp_headlamp;
    public static final int icon_sp_hv_battery = R.drawable.icon_sp_hv_battery;
    public static final int icon_sp_immo = R.drawable.icon_sp_immo;
    public static final int icon_sp_injector = R.drawable.icon_sp_injector;
    public static final int icon_sp_language_change = R.drawable.icon_sp_language_change;
    public static final int icon_sp_nox_sensor_reset = R.drawable.icon_sp_nox_sensor_reset;
    public static final int icon_sp_odo = R.drawable.icon_sp_odo;
    public static final int icon_sp_oil_reset = R.drawable.icon_sp_oil_reset;
    public static final int icon_sp_pfp = R.drawable.icon_sp_pfp;
    public static final int icon_sp_rain_light_sensor = R.drawable.icon_sp_rain_light_sensor;
    public static final int icon_sp_sas = R.drawable.icon_sp_sas;
    public static final int icon_sp_seats = R.drawable.icon_sp_seats;
    public static final int icon_sp_suspension = R.drawable.icon_sp_suspension;
    public static final int icon_sp_tcm_oil = R.drawable.icon_sp_tcm_oil;
    public static final int icon_sp_tpms = R.drawable.icon_sp_tpms;
    public static final int icon_sp_tps = R.drawable.icon_sp_tps;
    public static final int icon_sp_transmission_adaption = R.drawable.icon_sp_transmission_adaption;
    public static final int icon_sp_transport_mode = R.drawable.icon_sp_transport_mode;
    public static final int icon_sp_turbo = R.drawable.icon_sp_turbo;
    public static final int icon_sp_vehicleev = R.drawable.icon_sp_vehicleev;
    public static final int icon_sp_vin = R.drawable.icon_sp_vin;
    public static final int icon_sp_window_door = R.drawable.icon_sp_window_door;

    private AppResources() {
    }
}
