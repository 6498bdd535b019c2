package res;

import com.raldarex.foxscan.phone.R;

/** Layout resource ids of the PDF demo screen. */
public final class LayoutIds {
    public static final int activity_demo = R.layout.activity_demo;
}
