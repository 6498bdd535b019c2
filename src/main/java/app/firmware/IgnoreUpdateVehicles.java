/*
 * Supplies, through one shared INSTANCE, the vehicle IDs stored as a comma-separated string in
 * KvStore under the ignore-update key.
 */
package app.firmware;

import app.storage.KvStore;

import java.util.List;

import java.util.Arrays;
import java.util.Collections;

public final class IgnoreUpdateVehicles {

    public static boolean ignoreAllUpdates = false;

    public static final IgnoreUpdateVehicles INSTANCE = new IgnoreUpdateVehicles();

    public final List getIgnoredVehicleIds() {
        if (ignoreAllUpdates) {
            return Collections.emptyList();
        }

        String ignoredVehicleIds = KvStore.getKv().getString("KEY_IGNORE_UPDATE_VEHICLE_IDS", "");
        if (ignoredVehicleIds == null) {
            return Collections.emptyList();
        }
        // The -1 limit keeps trailing empty entries: "a,b," gives three items, the last empty; the
        // returned list is fixed-size.
        return Arrays.asList(ignoredVehicleIds.split(",", -1));
    }

}
