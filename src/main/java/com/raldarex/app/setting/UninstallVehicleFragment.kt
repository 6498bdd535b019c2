/*
 * Specializes VehicleInfoFragment2 for uninstalling: edit mode is on, the area is fixed at
 * position 0, the VIN, area selector and empty state are hidden, and logo and VIN clicks are
 * ignored.
 */
package com.raldarex.app.setting

import android.os.Bundle
import android.view.View

import com.raldarex.app.diag.fragments.VehicleInfoFragment2

class UninstallVehicleFragment : VehicleInfoFragment2() {
    /**
     * Whatever area is passed, the parent always receives 0, matching getSelectedAreaPosition.
     */
    override fun onAreaSelected(area: Int) {
        super.onAreaSelected(0)
    }

    override fun getSelectedAreaPosition(): Int {
        return 0
    }

    override fun isEditMode() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setVinVisible(false)
        setAreaSelectVisible(false)
        setEmptyState(false)
    }

    override fun onCarLogoClicked(any: Any?) {}

    override fun onVinClicked() {}

    override fun isUninstallEnabled(): Boolean {
        return false
    }

    override fun getSearchStorageKey(): String {
        return "ID_VEHICLE_INFO"
    }
}
