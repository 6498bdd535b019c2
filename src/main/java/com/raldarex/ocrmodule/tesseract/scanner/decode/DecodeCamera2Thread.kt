/*
 * Runs a dedicated looper thread that owns the DecodeCamera2Handler. The handler is created inside
 * run, and a latch makes getHandler and setScannerView block until it exists, so callers must
 * start the thread first or they wait forever.
 */
package com.raldarex.ocrmodule.tesseract.scanner.decode

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.raldarex.ocrmodule.tesseract.scanner.view.ScannerFinderView

import java.util.concurrent.CountDownLatch

class DecodeCamera2Thread(val context: Context): Thread() {

    private lateinit var mHandler: DecodeCamera2Handler
    private val mHandlerInitLatch = CountDownLatch(1)

    fun getHandler(): Handler {
        try {
            mHandlerInitLatch.await()
        } catch (ie: Exception) {
            // continue
        }
        return mHandler
    }

    override fun run() {
        Looper.prepare()
        val myLooper = Looper.myLooper()
        // The handler is built on this thread's looper, so its messages are dispatched here, off
        // the caller's thread.
        mHandler = DecodeCamera2Handler(context, myLooper!!)
        mHandlerInitLatch.countDown()
        Looper.loop()
    }

    fun setScannerView(scannerFinderView: ScannerFinderView) {
        try {
            mHandlerInitLatch.await()
        } catch (e: Exception) {
            // continue
        }
        mHandler.mScannerFinderView = scannerFinderView
    }
}
