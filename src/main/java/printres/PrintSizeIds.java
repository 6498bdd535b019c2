package printres;

import com.raldarex.foxscan.phone.R;

/** Drawables of the sample print pages, one per paper size. */
public final class PrintSizeIds {
    public static final int t4x5 = R.drawable.t4x5;
    public static final int t4x6 = R.drawable.t4x6;
    public static final int t5x7 = R.drawable.t5x7;
}
