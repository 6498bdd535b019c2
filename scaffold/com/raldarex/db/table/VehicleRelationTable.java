package com.raldarex.db.table;

import android.content.Context;
import com.raldarex.db.bean.VehicleRelation;
import java.util.List;

/** Twin of VehicleRelationTable (signatures only, until its part lands). */
public class VehicleRelationTable {
    public static VehicleRelationTable getInstance(Context context) { return null; }
    public List<VehicleRelation> queryAll() { return null; }
}
