/*
 * Links PDF generation progress to the fragment's loading dialog, showing it when generation
 * starts and dismissing it when generation finishes.
 */
package com.raldarex.app.diag.fragments

import com.raldarex.app.diag.PdfGenerateAndPrintUtil
import com.raldarex.foxscan.phone.R
import app.dialog.LoadingDialog

class PrintCallbacks(val fragment: DTCPhoneFragment) : PdfGenerateAndPrintUtil.PdfGenerateCallback {
    override fun onFinished() {
        fragment.dismissLoading()
    }

    override fun onStarted() {
        // The dialog is built with the loading_info string resource as its message.
        fragment.showLoading2(
            LoadingDialog
                .Builder(R.string.loading_info)
        )
    }
}
