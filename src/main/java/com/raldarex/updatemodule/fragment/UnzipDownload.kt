/*
 * Unzips a finished download into the vehicles directory for the current channel and hands
 * completion to DownloadUnzipListener, which records the installed software.
 */
package com.raldarex.updatemodule.fragment

import com.raldarex.common.utils.StorageUtil
import com.raldarex.common.utils.ZipUtils
import com.raldarex.downloadlib.DownloadEntry
import app.log.Logger
import app.storage.KvStore

fun unzipDownload(entry: DownloadEntry, fragment: UpdateFragment) {
    Logger.debug("updaddddddddd", "unZip ----> ${entry.id}")
    ZipUtils.unzipFile(
        entry.id,
        entry.getFile().absolutePath,
        StorageUtil.getVehiclesDir(KvStore.getChannelId(fragment.activity)),
        true,
        DownloadUnzipListener(entry, fragment)
    )
}
