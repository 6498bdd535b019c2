/*
 * Setup body for a Compose DisposableEffect. It deletes the APK file whose path was saved under
 * RECORD_INSTALL_APK_FILE_PATH, then registers the download listener and refreshes app info.
 */
package com.raldarex.foxscan.phone.activity

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.blankj.utilcode.util.FileUtils
import com.raldarex.foxscan.phone.mine.vm.AboutVM
import app.storage.KvStore

internal class ApkInfoDisposableEffect(
    private val vm: AboutVM
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        FileUtils.delete(KvStore.getKv().getString("RECORD_INSTALL_APK_FILE_PATH", ""))
        vm.registerDownloadListener()
        vm.refreshAppInfo()
        // Disposing this result calls releaseDownload, which pairs with the listener registered
        // above.
        return AboutVmDisposable(vm)
    }
}
