package app.firmware;

import android.app.Activity;
import android.content.Context;

/** Twin of LoginUtils (signatures only, until its part lands). */
public abstract class LoginUtils {
    public static boolean isLoggedIn(Context context) { return false; }
    public static boolean checkLoginForResult(Activity activity, int requestCode) { return false; }
}
