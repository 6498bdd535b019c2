/*
 * Supplies the option lists and value mapping for tyre attribute spinners in a TPMS report, plus
 * names and drawable ids for wheel positions. getOptions builds a list that begins with a blank
 * entry, taking values from KvStore under a TPMS_ key, from a TyreInfoTable row, or from fixed or
 * generated defaults. indexOfValue then finds a TPMSReportBean field's current value in that list,
 * and fillIfEmpty or setValueFor writes a picked value back into the same field. Each of these
 * methods switches on TyreEnum, so each constant maps to one storage key and one bean field. The
 * position helpers turn an id and a layout mode into a name string or a drawable id.
 */
package com.raldarex.app.diag

import android.content.Context
import app.storage.KvStore
import com.raldarex.foxscan.phone.FXPhoneApp
import com.raldarex.app.diag.beans.TPMSReportBean
import com.raldarex.db.table.TyreInfoTable
import com.raldarex.foxscan.phone.R

object TyreUtils {

    // Options always start with an empty entry; a stored list overrides the defaults.
    @JvmStatic
    fun getOptions(type: TyreEnum, key: String = ""): List<String> {
        // Each branch sets the KvStore key and a fallback comma-separated string. For the first
        // five types the fallback is a column of the TyreInfoTable row found by key, and it stays
        // null when queryTyre finds no row.
        var storeKey = ""
        var arrayData: String? = null
        when (type) {
            TyreEnum.TYRE_WIDTH -> {
                storeKey = "TPMS_TYRE_WIDTH"
                arrayData = TyreInfoTable.getInstance(FXPhoneApp.getApplication())
                    .queryTyre(key)?.width
            }
            TyreEnum.TYRE_WIDTH_RATIO -> {
                storeKey = "TPMS_TYRE_WIDTH_RATIO"
                arrayData = TyreInfoTable.getInstance(FXPhoneApp.getApplication())
                    .queryTyre(key)?.aspectratio
            }
            TyreEnum.TYRE_SIZE -> {
                storeKey = "TPMS_TYRE_SIZE"
                arrayData = TyreInfoTable.getInstance(FXPhoneApp.getApplication())
                    .queryTyre(key)?.wheeldiameter
            }
            TyreEnum.TYRE_WEIGHT -> {
                storeKey = "TPMS_TYRE_WEIGHT"
                arrayData = TyreInfoTable.getInstance(FXPhoneApp.getApplication())
                    .queryTyre(key)?.loadrating
            }
            TyreEnum.TYRE_SPEED_LEVEL -> {
                storeKey = "TPMS_TYRE_SPEED_LEVEL"
                arrayData = TyreInfoTable.getInstance(FXPhoneApp.getApplication())
                    .queryTyre(key)?.speedrating
            }
            TyreEnum.TYRE_MAKE -> {
                storeKey = "TPMS_TYRE_MAKE"
                // A fixed comma-separated list of makes, used when nothing is stored under the
                // key.
                arrayData =
                    "Accelera,Aplus,Avon,B F Goodrich,Bridgestone,Continental,Dunlop,General,Goodyear,GT Radial,Hankook,Kormoran,Matador,Maxxis,Michelin,Nexen,Pirelli,Riken,Triangle,Uniroyal,Yokohama"
            }
            TyreEnum.TYRE_MAKE_DATE -> {
                storeKey = "TPMS_TYRE_MAKE_DATE"
                arrayData = getMakeDateOptions()
            }
            TyreEnum.TYRE_MAKE_YEAR -> {
                storeKey = "TPMS_TYRE_MAKE_YEAR"
                arrayData = getMakeYearOptions()
            }
            TyreEnum.TYRE_TREAD_THICKNESS -> {
                storeKey = "TPMS_TYRE_TREAD_THICKNESS"
                arrayData = getTreadThicknessOptions()
            }
            TyreEnum.TYRE_TREAD_THICKNESS_UNIT -> {
                storeKey = "TPMS_TYRE_TREAD_THICKNESS_UNIT"
                arrayData = "mm,cm"
            }
        }
        val kvStore = KvStore.getKv()
        // arrayData is passed as the fallback for getString, so a null fallback plus no stored
        // entry leads to the blank-only list below.
        val split = kvStore.getString(storeKey, arrayData)
        // A null or empty result still yields a one-item list, so callers can rely on position 0
        // existing.
        if (split.isNullOrEmpty()) {
            return mutableListOf("")
        }
        val list = mutableListOf<String>("")
        // Items are split on bare commas with no trimming, so "mm, cm" would give " cm". For
        // example, "mm,cm" becomes ["", "mm", "cm"], and real values start at index 1.
        list.addAll(split.split(","))
        return list
    }

    @JvmStatic
    fun indexOfValue(type: TyreEnum, list: List<String>, reportBean: TPMSReportBean?): Int {
        reportBean?.let {
            if (list.isNotEmpty()) {
                val index = when (type) {
                    TyreEnum.TYRE_WIDTH -> list.indexOf(reportBean.width)
                    TyreEnum.TYRE_WIDTH_RATIO -> list.indexOf(reportBean.ratio)
                    TyreEnum.TYRE_SIZE -> list.indexOf(reportBean.size)
                    TyreEnum.TYRE_WEIGHT -> list.indexOf(reportBean.weight)
                    TyreEnum.TYRE_SPEED_LEVEL -> list.indexOf(reportBean.speed)
                    TyreEnum.TYRE_MAKE -> list.indexOf(reportBean.make)
                    TyreEnum.TYRE_MAKE_DATE -> list.indexOf(reportBean.week)
                    TyreEnum.TYRE_MAKE_YEAR -> list.indexOf(reportBean.year)
                    TyreEnum.TYRE_TREAD_THICKNESS -> list.indexOf(reportBean.tread)
                    TyreEnum.TYRE_TREAD_THICKNESS_UNIT -> list.indexOf(reportBean.treadUnit)
                }
                return if (index == -1) 0 else index
            }
        }
        return 0
    }

    @JvmStatic
    fun getTireIconRes(id: Int, mode: Int): Int {
        return when (mode) {
            1 -> 0
            4 -> getFourTireIcon(id)
            5 -> getFiveTireIcon(id)
            else -> getSixTireIcon(id)
        }
    }

    @JvmStatic
    fun getTireName(context: Context, id: Int, mode: Int): String {
        return when (id) {
            0 -> {
                if (1 == mode) {
                    "1"
                } else {
                    context.getString(R.string.string_tire_fl)
                }
            }
            1 -> {
                context.getString(R.string.string_tire_fr)
            }
            2 -> {
                if (mode > 5) {
                    context.getString(R.string.string_tire_rrin)
                } else {
                    context.getString(R.string.string_tire_rr)
                }
            }
            3 -> {
                if (mode > 5) {
                    context.getString(R.string.string_tire_rlin)
                } else {
                    context.getString(R.string.string_tire_rl)
                }
            }
            4 -> {
                context.getString(R.string.string_tire_sp)
            }
            5 -> {
                context.getString(R.string.string_tire_rrout)
            }
            6 -> {
                context.getString(R.string.string_tire_rlout)
            }
            7 -> {
                "OE"
            }
            else -> {
                "NA"
            }
        }
    }

    @JvmStatic
    fun getTyreName(context: Context, id: Int): String {
        return when (id) {
            0 -> context.getString(R.string.string_tyre_fl)
            1 -> context.getString(R.string.string_tyre_fr)
            2 -> context.getString(R.string.string_tyre_rf)
            3 -> context.getString(R.string.string_tyre_rl)
            4 -> context.getString(R.string.string_tyre_spare, "5", "5")
            5 -> context.getString(R.string.string_tyre_spare, "6", "6")
            6 -> context.getString(R.string.string_tyre_spare, "7", "7")
            else -> "NA"
        }
    }

    @JvmStatic
    fun fillIfEmpty(type: TyreEnum, bean: TPMSReportBean, value: String?): Boolean {
        return when (type) {
            TyreEnum.TYRE_WIDTH -> {
                if (bean.width.isNullOrBlank()) {
                    bean.width = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_WIDTH_RATIO -> {
                if (bean.ratio.isNullOrBlank()) {
                    bean.ratio = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_SIZE -> {
                if (bean.size.isNullOrBlank()) {
                    bean.size = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_WEIGHT -> {
                if (bean.weight.isNullOrBlank()) {
                    bean.weight = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_SPEED_LEVEL -> {
                if (bean.speed.isNullOrBlank()) {
                    bean.speed = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_MAKE -> {
                if (bean.make.isNullOrBlank()) {
                    bean.make = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_MAKE_DATE -> {
                if (bean.week.isNullOrBlank()) {
                    bean.week = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_MAKE_YEAR -> {
                if (bean.year.isNullOrBlank()) {
                    bean.year = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_TREAD_THICKNESS -> {
                if (bean.tread.isNullOrBlank()) {
                    bean.tread = value
                    return true
                }
                return false
            }
            TyreEnum.TYRE_TREAD_THICKNESS_UNIT -> {
                if (bean.treadUnit.isNullOrBlank()) {
                    bean.treadUnit = value
                    return true
                }
                return false
            }
        }
    }

    @JvmStatic
    fun setValueFor(type: TyreEnum, bean: TPMSReportBean, value: String?): TPMSReportBean {
        return when (type) {
            TyreEnum.TYRE_WIDTH -> {
                bean.apply { width = value }
            }
            TyreEnum.TYRE_WIDTH_RATIO -> {
                bean.apply { ratio = value }
            }
            TyreEnum.TYRE_SIZE -> {
                bean.apply { size = value }
            }
            TyreEnum.TYRE_WEIGHT -> {
                bean.apply { weight = value }
            }
            TyreEnum.TYRE_SPEED_LEVEL -> {
                bean.apply { speed = value }
            }
            TyreEnum.TYRE_MAKE -> {
                bean.apply { make = value }
            }
            TyreEnum.TYRE_MAKE_DATE -> {
                bean.apply { week = value }
            }
            TyreEnum.TYRE_MAKE_YEAR -> {
                bean.apply { year = value }
            }
            TyreEnum.TYRE_TREAD_THICKNESS -> {
                bean.apply { tread = value }
            }
            TyreEnum.TYRE_TREAD_THICKNESS_UNIT -> {
                bean.apply { treadUnit = value }
            }
        }
    }

    /**
     * Ids 0 to 3 map to fixed drawables, and any other id, negative ones included, maps to the
     * spare icon.
     */
    fun getFiveTireIcon(id: Int): Int {
        return when (id) {
            0 -> R.drawable.ic_five_tire_fl
            1 -> R.drawable.ic_five_tire_fr
            2 -> R.drawable.ic_five_tire_rr
            3 -> R.drawable.ic_four_tire_rl
            else -> R.drawable.ic_five_tire_sp
        }
    }

    /**
     * Any id outside 0 to 2 maps to the rear-left drawable.
     */
    fun getFourTireIcon(id: Int): Int {
        return when (id) {
            0 -> R.drawable.ic_four_tire_fl
            1 -> R.drawable.ic_four_tire_fr
            2 -> R.drawable.ic_four_tire_rr
            else -> R.drawable.ic_four_tire_rl
        }
    }

    /**
     * Ids 0, 1, 2, 3 and 5 have their own drawables, so id 4 and any other id fall through to the
     * rear-left outer drawable.
     */
    fun getSixTireIcon(id: Int): Int {
        return when (id) {
            0 -> R.drawable.ic_six_tire_fl
            1 -> R.drawable.ic_six_tire_fr
            2 -> R.drawable.ic_six_tire_rrin
            3 -> R.drawable.ic_six_tire_rlin
            5 -> R.drawable.ic_six_tire_rrout
            else -> R.drawable.ic_six_tire_rlout
        }
    }

    /**
     * Builds "0,1,...,53", 54 entries, with the comma skipped after the last one so splitting
     * yields no trailing blank item.
     */
    fun getMakeDateOptions(): String {
        val builder = StringBuilder()
        for (i in 0..53) {
            builder.append(i)
            if(i!=53){
                builder.append(",")
            }
        }
        return builder.toString()
    }

    fun getMakeYearOptions(): String {
        val builder = StringBuilder()
        // Counts down, so the list reads "25,24,...,10", 16 two-digit entries with the highest
        // first.
        for (i in 25 downTo 10) {
            builder.append(i)
            if(i!=10){
                builder.append(",")
            }
        }
        return builder.toString()
    }

    fun getTreadThicknessOptions(): String {
        val builder = StringBuilder()
        // Builds "0,1,...,30", 31 entries, with no comma after 30.
        for (i in 0..30) {
            builder.append(i)
            if(i!=30){
                builder.append(",")
            }
        }
        return builder.toString()
    }

}
