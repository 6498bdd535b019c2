package app.storage;

import android.os.Build;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Test host setting: the emulated device registers no external volume before the Application
 * starts, so Environment.isExternalStorageManager() (read by StorageUtil during FXPhoneApp's
 * onCreate) asks the volume Robolectric gives as external storage instead. Registered for every
 * test in robolectric.properties.
 */
@Implements(Environment.class)
public class ShadowStorageEnvironment extends ShadowEnvironment {
    @Implementation(minSdk = Build.VERSION_CODES.R)
    protected static boolean isExternalStorageManager() {
        return Environment.isExternalStorageManager(getExternalStorageDirectory());
    }
}
