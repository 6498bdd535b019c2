/*
 * Wraps VehicleInfoExtra; isSelect sits outside the constructor, so equals and copy ignore it.
 */
package com.raldarex.app.diag.beans

import com.raldarex.db.bean.VehicleInfoExtra

data class SpecialFunctionLogoBean(
    var vehicleInfoExtra: VehicleInfoExtra
) {
    var isSelect = false;
}
