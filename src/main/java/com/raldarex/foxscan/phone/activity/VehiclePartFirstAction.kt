/*
 * Function0 callback forwarding to the view model's item click at index 0.
 */
package com.raldarex.foxscan.phone.activity

internal class VehiclePartFirstAction(private val activity: MainActivity) : Function0<Unit> {
    override fun invoke() {
        activity.mainViewModel.onItemClick(0)
    }
}
