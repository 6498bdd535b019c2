/*
 * Applies install-progress callbacks to the UpdateBean shown in the adapter. The entry id is
 * matched as the bean's own version id first, then as a parent version id, and its state and
 * progress go into the main or patch fields. The combined bean then gets an overall
 * installProgress and a state derived from both codes. A success event is posted on LiveEventBus
 * when installation finishes, and the row is refreshed.
 */
package app.update

import android.content.Context
import com.raldarex.installlib.entry.InstallEntry
import com.raldarex.updatemodule.LiveEventBusKeys
import com.raldarex.webservice.model.UpdateBean
import com.jeremyliao.liveeventbus.LiveEventBus
import app.install.InstallListener
import app.log.Logger
import app.update.ui.UpdateSectionAdapter
import app.update4.UpdateLookup

class InstallResultListener(private var context: Context?,
                            private var adapter:UpdateSectionAdapter?):InstallListener {
    override fun onEntry(entry1: InstallEntry?) {
        if (entry1 == null) return
        Logger.info("installResultListener",entry1)
        val update = UpdateLookup.findUpdateByVersionId(adapter?.data,entry1.id)
        if (update != null) {
            update.mainState = entry1.state
            update.mainInstalledProgress = entry1.progress
        }else{
            val up2 = UpdateLookup.findUpdateByParentVersionId(adapter?.data,entry1.id)
            if (up2 != null){
                up2.patchState = entry1.state
                up2.patchInstalledProgress = entry1.progress
            }
        }
        val realUp = UpdateLookup.findUpdateByAnyVersionId(adapter?.data,entry1.id) ?: return
        // Each package's progress is counted out of 100. Example with a parent: main 100 and patch
        // 40 gives (100 + 40) * 100 / 200 = 70.
        val totalLength = 100 + (if (realUp.parentPackage != null) 100 else 0)
        val installedProgress = realUp.mainInstalledProgress + realUp.patchInstalledProgress

        realUp.installProgress = (installedProgress * 100 / totalLength).toFloat()

        Logger.info("installResultListener","installResultListenerd realUp = $realUp")

        // install state codes: 102 failed, 101 and 100 in progress, 103 finished
        if (realUp.mainState == 102 || realUp.patchState == 102) {
            // The order of checks sets priority: a failure in either package wins, then 101, then
            // 103, then 100; any other pair of codes becomes INSTALL_FAILED.
            realUp.state = UpdateBean.STATE.INSTALL_FAILED
        } else if (realUp.mainState == 101 || realUp.patchState == 101) {
            realUp.state = UpdateBean.STATE.INSTALLING
        } else if (realUp.mainState == 103 || realUp.patchState == 103) {
            // A MAIN package only needs mainState 103; otherwise both codes must be 103. If only
            // one has finished, for example main 103 and patch 100, the state is left unchanged.
            if (realUp.packageType == "MAIN") {
                if (realUp.mainState == 103) {
                    realUp.state = UpdateBean.STATE.INSTALL_OK
                    LiveEventBus.get<UpdateBean>(LiveEventBusKeys.installSuccessKey()).post(realUp)
                }
            } else if (realUp.mainState == 103 && realUp.patchState == 103) {
                realUp.state = UpdateBean.STATE.INSTALL_OK
                LiveEventBus.get<UpdateBean>(LiveEventBusKeys.installSuccessKey()).post(realUp)
            }
        } else if (realUp.mainState == 100 || realUp.patchState == 100){
            realUp.state = UpdateBean.STATE.INSTALLING
        } else {
            realUp.state = UpdateBean.STATE.INSTALL_FAILED
        }
        Logger.info("installResultListener","realUp.state = ${realUp.state}")
        // With a null id the bean is updated but its row is not refreshed.
        entry1.id?: return
        val indexOfUpdates =
            UpdateLookup.indexOfUpdateById(adapter?.data, entry1.id!!)
        adapter?.notifyItemChanged(indexOfUpdates)
    }
}
