package app.device.vci;

import app.log.Logger;

import com.raldarex.vci.VCIServiceManager;

/** Opens the VCI link in the background; the outcome comes back through VciStateManager's listeners. */
public final class VciHelper {
    private VciHelper() {
    }

    public static void openVci() {
        VCIServiceManager.getInstance().observeVCIOpen().subscribe(
                state -> Logger.debug("VciHelper", "openVci: state = " + state),
                error -> Logger.error("VciHelper", "openVci failed: " + error));
    }
}
