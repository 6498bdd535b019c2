package keyfrequency

import com.raldarex.businesslib.tpms.TpmsBoardHelper
import com.raldarex.vci.VCIServiceManager
import tpms.TpmsSession

/**
 * Key-fob frequency detection on the TPMS RF board: powers the board, waits for its link to open,
 * then asks it for every reception (TpmsSession.requestAll) and hands each reply to the listener
 * until the link closes. Blocks the calling thread.
 */
class KeyFrequencyDetector {
    fun startDetection(listener: KeyFrequencyDetectionListener) {
        TpmsBoardHelper.openTPMS(false)
        val deadline = System.currentTimeMillis() + OPEN_TIMEOUT_MS
        while (!VCIServiceManager.getInstance().isVCIStatusOpened) {
            if (System.currentTimeMillis() > deadline) {
                listener.onKeyFrequencyDetection(null)
                return
            }
            Thread.sleep(100)
        }
        TpmsSession().requestAll { listener.onKeyFrequencyDetection(it) }
    }

    private companion object {
        const val OPEN_TIMEOUT_MS = 10_000L
    }
}
