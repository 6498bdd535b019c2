/*
 * Adjusts TextView sizes against the system font scale and restarts the app. The font helpers read
 * fontScale from the context's configuration and rescale each view's current pixel size, so their
 * effect compounds on repeated calls. One restart overload kills the package's background
 * processes and relaunches its launch activity. The other writes am force-stop commands, and
 * optionally an am start, to the standard input of an external obdevex process and logs what that
 * process prints on its error stream.
 */
package com.raldarex.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import app.log.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public class ApplicationUtil {
    /**
     * Undoes system font enlargement by dividing the current pixel size by the scale: at fontScale
     * 1.3 a 26 px view becomes 20 px. Scales at or below 1 leave the view unchanged. The size is
     * read from the view each time, so a second call shrinks it again.
     */
    public static void fitFontSize(Context context, TextView textView) {
        if(textView == null) {
            return;
        }
        float fontScale = getScaleFontSize(context);
        if(fontScale > 1) {
            float textSize = textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize / fontScale);
        }
    }

    /**
     * Returns the user's font scale from the current configuration, where 1.0 is the default size.
     */
    public static float getScaleFontSize(Context context) {
        return context.getResources().getConfiguration().fontScale;
    }


    /**
     * Multiplies the view's current pixel size by fontScale; giving the unit as px keeps the
     * system scale from being applied again on top.
     */
    public static void resetFontSize(TextView textView, float fontScale) {
        if(textView == null) {
            return;
        }
        float textSize = textView.getTextSize();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize * fontScale);
    }

    /**
     * Caps the effective font scale at limitScale. With fontScale 1.5 and a limit of 1.2, minScale
     * is 0.8, so a 30 px view becomes 24 px, the size it would have at scale 1.2. Nothing changes
     * when the system scale is at or under the limit, and null entries are skipped.
     */
    public static void resetLimitFontSize(Context context, float limitScale, TextView ...textViews) {
        if(textViews == null || textViews.length == 0) {
            return;
        }
        float fontScale = getScaleFontSize(context);
        if(fontScale > limitScale) {
            float minScale = limitScale / fontScale;
            for (TextView textView : textViews) {
                if (textView != null) {
                    resetFontSize(textView, minScale);
                }
            }
        }
    }

    /**
     * 重启应用程序
     */
    public static void restartApp(Context context) {
        // Kills this package's background processes, then starts its launch intent with
        // FLAG_ACTIVITY_CLEAR_TOP so an existing instance of that activity is brought back to the
        // top of its task.
        ActivityManager mActivityManager = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        mActivityManager.killBackgroundProcesses(context.getPackageName());

        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mStartActivity);
    }

    public static void restartApp(Context context, boolean isOpenIcu) {

        BufferedReader bufferedReader;
        DataOutputStream dataOutputStream = null;
        Process process = null;
        try {
            // Starts the external obdevex command; the restart commands are sent to its standard
            // input rather than passed as arguments.
            process = Runtime.getRuntime().exec("obdevex");
            dataOutputStream = new DataOutputStream(process.getOutputStream());
            String application = context.getPackageName();
            // Both branches force-stop the main process and its :xg_service_v3, :VCIService and
            // :VehicleService processes, with the commands joined by '|' and ended by a newline;
            // only with isOpenIcu is an am start of WelcomeActivity appended.
            if (isOpenIcu) {

                dataOutputStream.write(String.format("am force-stop %s|"
                                + "am force-stop %s:xg_service_v3|"
                                + "am force-stop %s:VCIService|"
                                + "am force-stop %s:VehicleService|" +
                                "am start -n %s/com.raldarex.app" +
                                ".WelcomeActivity \n",
                        application, application, application, application, application).getBytes());
            } else {
                dataOutputStream.write(String.format("am force-stop %s|"
                                + "am force-stop %s:xg_service_v3|"
                                + "am force-stop %s:VCIService|"
                                + "am force-stop %s:VehicleService \n",
                        application, application, application, application).getBytes());
            }
            // Flushing before waitFor pushes the buffered command line to the process before this
            // thread blocks until that process exits.
            dataOutputStream.flush();
            process.waitFor();

            // The error stream is read only after the process has exited, and its lines are joined
            // without separators into one debug log entry.
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getErrorStream()));
            StringBuilder builder = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }

            Logger.debug("ApplicationUtil", "restartApp msg is " + builder);

            dataOutputStream.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
