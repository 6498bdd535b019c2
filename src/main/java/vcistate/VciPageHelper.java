package vcistate;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Which pages are waiting on the VCI: a page marks itself active while it opens the adapter and
 * inactive when it gives up.
 */
public final class VciPageHelper {

    private static final Set<String> ACTIVE_PAGES = Collections.synchronizedSet(new HashSet<>());

    private VciPageHelper() {
    }

    public static void setPageActive(String pageName, boolean active) {
        if (active) {
            ACTIVE_PAGES.add(pageName);
        } else {
            ACTIVE_PAGES.remove(pageName);
        }
    }
}
