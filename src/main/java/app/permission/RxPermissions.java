package app.permission;

/** Log tag of the permission-request fragment. */
public final class RxPermissions {
    public static final String TAG = "RxPermissions";
}
