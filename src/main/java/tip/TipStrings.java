package tip;

import com.raldarex.foxscan.phone.R;

/**
 * Texts of the tip dialogs.
 */
public final class TipStrings {
    public static final int tip_device_lock = R.string.tip_device_lock;

    private TipStrings() {
    }
}
