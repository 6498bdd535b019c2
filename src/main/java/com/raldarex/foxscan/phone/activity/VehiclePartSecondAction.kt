/*
 * Function0 callback forwarding to the view model's item click at index 1.
 */
package com.raldarex.foxscan.phone.activity

internal class VehiclePartSecondAction(
    private val activity: MainActivity
) : Function0<Unit> {
    override fun invoke() {
        activity.mainViewModel.onItemClick(1)
    }
}
