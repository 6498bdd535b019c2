package res;

import com.raldarex.foxscan.phone.R;

/** String ids used through this holder. */
public final class Strings {
    public static final int error_no_space_left = R.string.error_no_space_left;
}
