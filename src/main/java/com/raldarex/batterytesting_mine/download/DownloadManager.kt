package com.raldarex.batterytesting_mine.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import attachment.EmailAttachment
import java.io.File

class DownloadManager {
    private lateinit var fileName: String
    private var startTime: Long = 0

    val completeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            installApk()
        }
    }

    private fun installApk() {
        startTime = 0
        Utils.getApp().unregisterReceiver(completeReceiver)
        // Poll every two seconds until the check passes before installing
        while (!AppUtils.isAppForeground()) {
            SystemClock.sleep(2000)
        }
        val file = File(Utils.getApp().getExternalFilesDir("files"), fileName)
        if (file.exists() && file.length() != 5242880L) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                var uri: Uri = EmailAttachment.create(Utils.getApp(), file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
            }
            Utils.getApp().startActivity(intent)
        }
    }

    companion object {
        val INSTANCE by lazy {
            DownloadManager()
        }
    }
}
