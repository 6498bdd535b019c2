/*
 * Sets an ImageView's drawable from a diagnostic type key. setIconByType compares the key against
 * a fixed set of string constants and, on a match, passes the paired AppResources id to
 * setIconById. setIconById fetches the drawable from ResourceHelper.INSTANCE and sets it on the
 * view. A null or empty key, a null view, or a key with no match leaves the view as it was.
 * Neither method keeps any state, and both are static, so callers never need an instance.
 */
package app.icons;

import app.view.inflater.ResourceHelper;

import android.text.TextUtils;
import android.widget.ImageView;

import com.raldarex.businesslib.AppResources;

public abstract class DiagIconHelper {
    /**
     * Guards both inputs: a null or empty type or a null view returns at once. Because of this
     * check, setIconById, which has no null check of its own, never gets a null view along this
     * path.
     */
    public static void setIconByType(String type, ImageView imageView) {
        if (!TextUtils.isEmpty(type) && imageView != null) {
            // Java's string switch matches with equals, so matching is exact and case-sensitive:
            // "Tpms" or " TPMS" picks no icon. Some keys join words ("TRANSPORTMODE", "HVBATTERY")
            // and others use underscores ("BATTERY_PACK", "LANG_CHANGE"), so callers must send
            // each constant exactly as written here.
            switch (type) {
                // Each case ends in break, so one call sets at most one drawable. Adding a type
                // means adding one new case that pairs its key with an AppResources id.
                case "IMMOBILIZER":
                    setIconById(imageView, AppResources.icon_sp_immo);
                    break;
                case "ODOMETER":
                    setIconById(imageView, AppResources.icon_sp_odo);
                    break;
                case "BATTERY_PACK":
                    setIconById(imageView, AppResources.icon_sp_battery_pack);
                    break;
                case "TRANSPORTMODE":
                    setIconById(imageView, AppResources.icon_sp_transport_mode);
                    break;
                case "TPMS":
                    setIconById(imageView, AppResources.icon_sp_tpms);
                    break;
                case "BRT":
                    setIconById(imageView, AppResources.icon_sp_brt);
                    break;
                case "PFP":
                    setIconById(imageView, AppResources.icon_sp_pfp);
                    break;
                case "DPF":
                    setIconById(imageView, AppResources.icon_sp_dpf);
                    break;
                case "EPB":
                    setIconById(imageView, AppResources.icon_sp_epb);
                    break;
                case "CVT":
                    setIconById(imageView, AppResources.icon_sp_cvt);
                    break;
                case "TCMOIL":
                    setIconById(imageView, AppResources.icon_sp_tcm_oil);
                    break;
                case "AFA":
                    setIconById(imageView, AppResources.icon_sp_afa);
                    break;
                case "HVBATTERY":
                    setIconById(imageView, AppResources.icon_sp_hv_battery);
                    break;
                // "OPDSINIT" and "ODSINIT" differ by one letter yet map to two different icons. A
                // mistyped key can therefore show the other icon rather than nothing.
                case "OPDSINIT":
                    setIconById(imageView, AppResources.ic_opdsinit);
                    break;
                case "ODSINIT":
                    setIconById(imageView, AppResources.ic_odsinit);
                    break;
                case "AUTOSTARTSTOP":
                    setIconById(imageView, AppResources.icon_sp_auto_startstop);
                    break;
                case "EDR":
                    setIconById(imageView, AppResources.icon_sp_edr);
                    break;
                case "TRANSMISSION_ADAPTION":
                    setIconById(imageView, AppResources.icon_sp_transmission_adaption);
                    break;
                case "EVAPTEST":
                    setIconById(imageView, AppResources.icon_sp_evap_test);
                    break;
                case "AIRBAG_RESET":
                    setIconById(imageView, AppResources.icon_sp_airbag_reset);
                    break;
                case "TURBO":
                    setIconById(imageView, AppResources.icon_sp_turbo);
                    break;
                case "EGRRESET":
                    setIconById(imageView, AppResources.ic_erg_reset);
                    break;
                case "OILRESET":
                    setIconById(imageView, AppResources.icon_sp_oil_reset);
                    break;
                case "BLEEDING":
                    setIconById(imageView, AppResources.icon_sp_bleeding);
                    break;
                case "SUSPENSION":
                    setIconById(imageView, AppResources.icon_sp_suspension);
                    break;
                case "CHANGE_TIRE_SIZE":
                    setIconById(imageView, AppResources.icon_sp_change_tire_size);
                    break;
                case "INJECTOR":
                    setIconById(imageView, AppResources.icon_sp_injector);
                    break;
                case "HEADLAMP":
                    setIconById(imageView, AppResources.icon_sp_headlamp);
                    break;
                case "ADAS":
                    setIconById(imageView, AppResources.icon_sp_adas);
                    break;
                case "WINDOWSDOOR":
                    setIconById(imageView, AppResources.icon_sp_window_door);
                    break;
                case "VEHICLEEV":
                    setIconById(imageView, AppResources.icon_sp_vehicleev);
                    break;
                case "LIMIT":
                    setIconById(imageView, AppResources.ic_limit);
                    break;
                case "GPF":
                    setIconById(imageView, AppResources.icon_sp_gpf);
                    break;
                case "GSENSOR":
                    setIconById(imageView, AppResources.ic_g_sensor);
                    break;
                case "ACC":
                    setIconById(imageView, AppResources.icon_sp_acc);
                    break;
                case "FUELPRESSURE":
                    setIconById(imageView, AppResources.ic_fuelperssure);
                    break;
                // Matches only the literal "CLUTH"; a caller sending any other spelling of this
                // key gets no icon.
                case "CLUTH":
                    setIconById(imageView, AppResources.icon_sp_clutch);
                    break;
                case "ACLEARN":
                    setIconById(imageView, AppResources.icon_sp_ac_learn);
                    break;
                case "TPS":
                    setIconById(imageView, AppResources.icon_sp_tps);
                    break;
                case "SAS":
                    setIconById(imageView, AppResources.icon_sp_sas);
                    break;
                case "RAINLIGHTSENSOR":
                    setIconById(imageView, AppResources.icon_sp_rain_light_sensor);
                    break;
                case "POWERBALANCE":
                    setIconById(imageView, AppResources.ic_power_blance);
                    break;
                case "NOXSENSORRESET":
                    setIconById(imageView, AppResources.icon_sp_nox_sensor_reset);
                    break;
                case "INSTRUMENT":
                    setIconById(imageView, AppResources.ic_instrument);
                    break;
                // Key and resource names need not match: "SEATMATCH" gives icon_sp_seats and
                // "GSENSOR" gives ic_g_sensor. Find the pair here rather than deriving one name
                // from the other.
                case "SEATMATCH":
                    setIconById(imageView, AppResources.icon_sp_seats);
                    break;
                case "GEARLEARN":
                    setIconById(imageView, AppResources.icon_sp_gear_learn);
                    break;
                case "LANG_CHANGE":
                    setIconById(imageView, AppResources.icon_sp_language_change);
                    break;
                case "ADBLUE":
                    setIconById(imageView, AppResources.icon_sp_adblue);
                    break;
                case "VIN":
                    setIconById(imageView, AppResources.icon_sp_vin);
                    break;
                case "CODING":
                    setIconById(imageView, AppResources.icon_sp_coding);
                    break;
                case "OSTEST":
                    setIconById(imageView, AppResources.ic_ostest);
                    break;
                case "FRMRESET":
                    setIconById(imageView, AppResources.icon_sp_frm_reset);
                    break;
                // There is no error and no fallback icon. An unknown type leaves whatever drawable
                // the view already had, so a reused view keeps the icon of its previous type.
                default:
                    break;
            }
        }
    }

    /**
     * Can also be called on its own with any drawable id. Unlike setIconByType, it does no null
     * check, so a null imageView throws NullPointerException here.
     */
    public static void setIconById(ImageView imageView, int iconId) {
        imageView.setImageDrawable(ResourceHelper.INSTANCE.getDrawable(iconId));
    }
}
