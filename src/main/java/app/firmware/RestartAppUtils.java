/*
 * Tears down the app before ending its own process, in two ways: restartApplication force-stops
 * the service processes and the package through a shell command, while relaunchApplication starts
 * the package's launch intent again. Both first force a busy diagnosis to exit when the product is
 * the home app, then finish the activities and stop the diagnosis service, and both end by killing
 * the current process; any exception is only logged.
 */
package app.firmware;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.ShellUtils;
import com.raldarex.common.utils.ActivityCollector;
import com.raldarex.diag.VehicleDiagManager;

import product.config.ProductConfig2;

public abstract class RestartAppUtils {
    private static final String TAG="RestartAppUtils";
    /**
     * Restart the application process
     * @param activity Current Activity
     */
    public static void restartApplication(Activity activity){
        try {
            // Only a home-app build forces the diagnosis to exit, and only when it is not idle.
            if(ProductConfig2.getInstance().isHomeApp()){
                if(!VehicleDiagManager.getInstance().isIdle()){
                    VehicleDiagManager.getInstance().forceExit(activity);
                }
            }
            activity.finish();
            VehicleDiagManager.getInstance().stopService(activity);
            ActivityCollector.getInstance().finishAll();
            // 通过杀进程来实现重启
            String packageName = activity.getPackageName();
            // Force-stops both service processes and then the main package, and the current
            // process is killed after that. The command runs through a shell as the app's user.
            String cmd = String.format("am force-stop %s:VCIService&am force-stop %s:VehicleService&am force-stop %s \n",
                packageName, packageName, packageName);
            // The false flag runs the command without root.
            ShellUtils.execCmd(cmd, false);
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch(Exception ex){
            Log.e(TAG,"restartApplication: ",ex);
        }
    }

    /**
     * Relaunch the application through its launch intent
     * @param activity Current Activity
     */
    public static void relaunchApplication(Activity activity){
        try {
            if(ProductConfig2.getInstance().isHomeApp()){
                if(!VehicleDiagManager.getInstance().isIdle()){
                    VehicleDiagManager.getInstance().forceExit(activity);
                }
            }
            activity.finish();
            VehicleDiagManager.getInstance().stopService(activity);
            ActivityCollector.getInstance().finishAll();
            // If the package has no launch intent, the null result fails on the next line and the
            // exception is only logged, so no relaunch happens and the process is not killed.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("REBOOT","reboot");
            // The launch request is handed to the system before the process is killed.
            activity.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch(Exception ex){
            Log.e(TAG,"restartApplication: ",ex);
        }
    }
}
