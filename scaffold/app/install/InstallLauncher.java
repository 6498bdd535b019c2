package app.install;

import android.os.Handler;

import com.raldarex.installlib.entry.InstallEntry;

import java.util.concurrent.ExecutorService;

/** Twin of P1's InstallLauncher (signatures only). */
public final class InstallLauncher {
    public static void launchAsync(InstallEntry entry, Handler handler, ExecutorService executors, boolean quiet) { }
}
