/*
 * Handles unzip callbacks for a downloaded package and ignores start, progress and error events.
 * On finish, it finds the matching update bean in the fragment's adapter by id and records the
 * installed vehicle software through UpdateDataHelper. It uses the bean's version when the
 * unzipped version is empty, and it stops without saving if there is no bean, no activity or no
 * version.
 */
package com.raldarex.updatemodule.fragment

import com.raldarex.common.utils.ZipUtils
import com.raldarex.downloadlib.DownloadEntry
import download.DownloadManager2
import app.firmware.UpdateDataHelper
import app.storage.KvStore

class DownloadUnzipListener(val entry: DownloadEntry, val fragment: UpdateFragment) : ZipUtils.UnzipListener {

    override fun onStart(id: String) {}

    override fun onProgress(
        zipName: String?,
        progress: Float,
        name: String?,
        version: String?,
        releaseDate: String?
    ) {
    }

    override fun onFinish(
        id: String,
        vehicleName: String,
        version: String,
        versionPath: String
    ) {
        val oldVersion = version
        // The entry is deleted before any lookup, so it is removed even when a later check returns
        // early.
        DownloadManager2.deleteEntry(entry)
        val adapter = fragment.adapter
        val updateBean = fragment.findByDefaultLanguage(adapter?.getItems(), id)
        if (updateBean == null) return
        var ver: String? = oldVersion
        if (oldVersion.isEmpty()) {
            ver = updateBean.version
        }
        val applicationContext = fragment.activity?.applicationContext ?: return
        if (ver == null) return
        UpdateDataHelper.saveVehicleSoftInfo(
            applicationContext,
            vehicleName,
            updateBean.name,
            ver,
            versionPath,
            updateBean.language,
            updateBean.releaseDate,
            System.currentTimeMillis(),
            KvStore.getChannelId(fragment.activity),
            fragment.getViewModel()?.updatesState?.value,
        )
    }

    override fun onError(id: String, code: ZipUtils.ERROR, message: String) {}
}
