package app.firmware;

import app.storage.KvStore;

import java.util.List;

import kotlin.collections.s_2;
import kotlin.text.StringsKt__StringsKt;

public final class IgnoreUpdateVehicles {

    public static boolean ignoreAllUpdates = false;

    public static final IgnoreUpdateVehicles INSTANCE = new IgnoreUpdateVehicles();

    /**
     * Returns an empty list when all updates are ignored or nothing is stored; otherwise the
     * stored value is split on commas with no trimming.
     */
    public final List getIgnoredVehicleIds() {
        if (ignoreAllUpdates) {
            return s_2.l();
        }

        String ignoredVehicleIds = KvStore.getKv().getString("KEY_IGNORE_UPDATE_VEHICLE_IDS", "");
        if (ignoredVehicleIds == null) {
            return s_2.l();
        }
        return StringsKt__StringsKt.u0(ignoredVehicleIds, new String[]{","}, false, 0, 6, null);
    }

}
