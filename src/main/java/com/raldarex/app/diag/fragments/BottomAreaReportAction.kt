/*
 * Runs the report export only when reportDone is true, and clears the flag first so further calls
 * do nothing until it is set true again.
 */
package com.raldarex.app.diag.fragments

class BottomAreaReportAction(private val fragment: DTCPhoneFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.reportDone.value == true) {
            fragment.reportDone.value = false
            fragment.exportReport()
        }
    }
}
