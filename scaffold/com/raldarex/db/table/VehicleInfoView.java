package com.raldarex.db.table;

import android.content.Context;

import com.raldarex.db.bean.VehicleInfoExtra;

import java.util.List;

/** Twin of VehicleInfoView (signatures only, until its part lands). */
public class VehicleInfoView {
    public static VehicleInfoView getInstance(Context context) { return null; }

    public List<VehicleInfoExtra> queryVehicleListByVehicleId(Context context, String serialNumber, String... vehicleIds) { return null; }
}
