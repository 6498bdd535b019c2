package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import app.log.CrashHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host part of a process start: on a device every start of the app is a new process, where the
 * app's crash handler is installed once over the process's own; the host runs many app starts in
 * one JVM, so the handler an earlier Application installed is taken down before it is installed
 * again (else it would hand each crash on to itself). Registered in robolectric.properties.
 */
@Implements(value = CrashHandler.class, isInAndroidSdk = false)
public class ShadowCrashHandlerStart {
    @RealObject
    private CrashHandler realHandler;

    @Implementation
    protected void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() == realHandler) {
            Thread.setDefaultUncaughtExceptionHandler(realHandler.defaultHandler);
        }
        reflector(CrashHandlerReflector.class, realHandler).init(context);
    }

    @ForType(CrashHandler.class)
    interface CrashHandlerReflector {
        @Direct
        void init(Context context);
    }
}
