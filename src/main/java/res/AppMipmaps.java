package res;

import com.raldarex.foxscan.phone.R;

/** Mipmap resource ids of the phone's settings, about and language screens. */
public final class AppMipmaps {
    public static final int upgrade_app = R.mipmap.upgrade_app;

    private AppMipmaps() {
    }
}
