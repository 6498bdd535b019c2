/*
 * Lists the diagnostic functions, each with a numeric functionId and, for real functions, a string
 * and drawable resource used to display it. functionId runs from 0 to 10 in declaration order, so
 * it equals ordinal minus one for every entry except Max.
 */
package com.raldarex.foxscan.phone.util

import com.raldarex.foxscan.phone.R

enum class OBDFunEnum(
    val functionId: Int,
    val resText: Int = -1,
    val resImg: Int = -1
) {
    /**
     * Unknown and Max keep the default -1 for both resources, so they have no label or icon.
     */
    Unknown(-1),
    DTC(
        0,
        R.string.fault_detection_phone,
        R.drawable.icon_faultdetection_phone
    ),
    FFD(
        1,
        R.string.freeze_frame,
        R.drawable.icon_function_ffr
    ),
    IMReadiness(
        2,
        R.string.function_i_m,
        R.drawable.icon_function_im
    ),
    LiveData(
        3,
        R.string.datastream_phone,
        R.drawable.icon_datastream_phone
    ),

    SondaLambdaMonitor(
        4,
        R.string.function_sonda_monitor,
        R.drawable.ic_fun_sonda_monitor
    ),
    OnBoardMonitor(
        5,
        R.string.function_vehicle_monitor_test,
        R.drawable.icon_function_vehicle_test
    ),
    ComponentTest(
        6,
        R.string.component_inspection_phone,
        R.drawable.icon_component_inspection_phone
    ),
    VehicleInfo(
        7,
        R.string.report_title_car_info,
        R.drawable.icon_function_vehicle_info
    ),
    VehicleStatus(
        8,
        R.string.function_vehicle_state,
        R.drawable.icon_function_vehicle_state
    ),
    CLEAR_DTC(
        9,
        R.string.function_clear_dtc,
        R.drawable.icon_function_clear_fault_code
    ),
    /**
     * Reuses CLEAR_DTC's string and icon, so both entries show the same label and only functionId
     * 10 tells them apart.
     */
    AutoCTVehicle(
        10,
        R.string.function_clear_dtc,
        R.drawable.icon_function_clear_fault_code
    ),
    /**
     * Integer.MAX_VALUE puts this id above every real functionId.
     */
    Max(Integer.MAX_VALUE),
}
