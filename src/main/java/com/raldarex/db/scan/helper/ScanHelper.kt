package com.raldarex.db.scan.helper

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.raldarex.db.scan.service.ScanFilesService

/**
 * Starts ScanFilesService: the full rescan of the stored vehicle software (then the immobilizer
 * files), or the immobilizer files alone. The service runs in the foreground from Android O on.
 */
object ScanHelper {
    fun startScan(context: Context?) = start(context, null)

    fun startScanImmobilizerFiles(context: Context?) = start(context, ScanFilesService.ACTION_FIND_IMMOBILIZER)

    private fun start(context: Context?, action: String?) {
        context ?: return
        ContextCompat.startForegroundService(context, Intent(context, ScanFilesService::class.java).setAction(action))
    }
}
