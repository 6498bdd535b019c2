/*
 * Records a capture event. The file path is saved to the key-value store at once. A
 * CaptureFileRecord with the vehicle id, screen name, channel serial, current time and
 * upload_state false is then written to the record table on a background pool thread.
 */
package com.raldarex.app

import android.os.AsyncTask
import android.text.TextUtils
import app.callback.StatusCallback
import app.storage.KvStore
import com.raldarex.db.bean.CaptureFileRecord
import com.raldarex.db.table.CaptureFileRecordTable
import com.raldarex.foxscan.phone.FXPhoneApp

class CaptureRecordSaver : StatusCallback {
    override fun onEvent(vehicleId: String, fileName: String?, filePath: String) {
        KvStore.getKv().putString("RECORD_CAPTURE_FILE_PATH_PHONE", filePath)
        // The database write runs off the calling thread, and the KvStore write above happens
        // first even when the path is empty.
        AsyncTask.THREAD_POOL_EXECUTOR.execute { saveCaptureRecord(filePath, vehicleId, fileName) }
    }

    companion object {
        private fun saveCaptureRecord(mPath: String, mVciId: String, mScreenName: String?) {
            if (TextUtils.isEmpty(mPath)) {
                return
            }
            val serialNo = KvStore.getChannelId(FXPhoneApp.application)
            val item =
                CaptureFileRecord()
            item.vehicleId = mVciId
            item.specialId = mScreenName
            item.filePath = mPath
            item.serialNO = serialNo
            item.time = System.currentTimeMillis()
            item.upload_state = false
            try {
                val captureRecordDb =
                    CaptureFileRecordTable.getInstance(FXPhoneApp.application)
                captureRecordDb.insertOrUpdate(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
