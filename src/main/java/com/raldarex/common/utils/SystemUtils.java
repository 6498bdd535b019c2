/*
 * Android helpers for checking the foreground state and the top activity through ActivityManager,
 * and for writing byte counts in readable units using the binary unit constants. Others resolve a
 * content Uri to a file path and build an email share intent that prefers a given app and falls
 * back to a chooser. The methods are independent and share no state apart from the unit constants.
 */
package com.raldarex.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @PackageName com.raldarex.common.utils
 * @ClassName SystemUtils
 */
public abstract class SystemUtils
{
    /**
     * Powers of 1024; TERABYTE needs a long literal because 1024^4 overflows int, while the int
     * product for GIGABYTE, 2^30, still fits.
     */
    public static long TERABYTE = 1024L * 1024 * 1024 * 1024;
    public static long GIGABYTE = 1024 * 1024 * 1024;
    public static long MEGABYTE = 1024 * 1024;
    public static long KILOBYTE = 1024;


    /**
     * Finds the process whose name equals the package name and checks whether its importance is
     * foreground; if no process matches, the result is false.
     */
    public static boolean isAppInForeground(Context context)
    {
        ActivityManager ams = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = ams.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses)
        {
            if (appProcess.processName.equals(context.getPackageName()))
            {
                return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }


    /**
     * formatFileSize
     *
     * @param fileS size in bytes
     * @return the readable size, or an empty string if not positive
     */
    public static String formatFileSize(long fileS)
    {
        DecimalFormat df = new DecimalFormat("###.#");
        String fileSizeString = "";
        // Every branch uses a strict >, so exactly 1024 bytes prints "1024B" and exactly one
        // megabyte prints "1024KB"; zero or a negative size leaves the empty string.
        if (fileS > TERABYTE)
        {
            fileSizeString = df.format((double) fileS / (double) TERABYTE) + "TB";
        }
        else if (fileS > GIGABYTE)
        {
            // TB and GB keep one decimal place, so 1610612736 bytes gives "1.5GB".
            fileSizeString = df.format((double) fileS / GIGABYTE) + "GB";
        }
        else if (fileS > MEGABYTE)
        {
            df = new DecimalFormat("###");
            // MB and KB use integer division, which truncates, so 1536 bytes gives "1KB".
            fileSizeString = df.format(fileS / MEGABYTE) + "MB";
        }
        else if (fileS > KILOBYTE)
        {
            df = new DecimalFormat("###");
            fileSizeString = df.format(fileS / KILOBYTE) + "KB";
        }
        else if (fileS > 0)
        {
            fileSizeString = String.valueOf(fileS) + "B";
        }
        return fileSizeString;
    }


    /**
     * Get File path ,when can't directly transfer file
     */
    public static String getFilePathFromUri(Context context, Uri uri)
    {
        // Queries the _data column and reads the first row; when the resolver returns no cursor,
        // the Uri's own path is returned instead.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor == null)
        {
            return uri.getPath();
        }
        else
        {
            cursor.moveToFirst();
            String filePath = cursor.getString(cursor.getColumnIndex("_data"));
            cursor.close();
            return filePath;
        }

    }


    /**
     * Returns whether some activity can handle the intent
     */
    public static boolean isIntentResolvable(Context context, Intent implicitIntent)
    {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.resolveActivity(implicitIntent,
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }


    /**
     * Returns whether the activity is the top task
     *
     * @param currentActivity current activity
     */
    public static boolean isCurrentActivity(Activity currentActivity)
    {
        // Compares the activity's fully qualified class name with the top activity of the most
        // recent task.
        return isActivityOnTop(currentActivity, currentActivity.getClass().getName());
    }


    public static boolean isActivityOnTop(Context context, String activityName)
    {
        if (context == null || TextUtils.isEmpty(activityName))
        {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(1);
        // getRunningTasks(1) asks for at most one task; a null or empty list gives false.
        boolean isInTheTopTask = taskInfoList != null && taskInfoList.size() > 0;
        if (isInTheTopTask)
        {
            String topActivityName = taskInfoList.get(0).topActivity.getClassName();
            if (activityName.equals(topActivityName))
            {
                return true;
            }
        }
        return false;
    }


    /**
     * shareByEmail by EMail
     *
     * @param content
     */
    public static void shareByEmail(Context context,
                                    String[] toEmailAddresses,
                                    String[] ccEmailAddresses,
                                    String subj,
                                    String content,
                                    ArrayList<Uri> uris,
                                    String defaultPackageName,
                                    String title)
    {
        Intent emailIntent;
        emailIntent = new Intent();
        if (uris != null && uris.size() != 0)
        {
            emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            emailIntent.setType("*/*");
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        else
        {
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
        }
        // set the recievers
        if (toEmailAddresses != null)
        {
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, toEmailAddresses);
        }
        else
        {
            // A null array is replaced by an empty-string extra rather than left unset; the same
            // happens for CC below.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        }
        if (ccEmailAddresses != null)
        {
            emailIntent.putExtra(Intent.EXTRA_CC, ccEmailAddresses);
        }
        else
        {
            emailIntent.putExtra(Intent.EXTRA_CC, "");
        }
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subj);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);

        // The copy is taken before setPackage so that the chooser fallback is not limited to
        // defaultPackageName.
        Intent targetIntent = new Intent(emailIntent);

        // The default app is opened directly only if PackageUtil.isPackageInstalled reports it and
        // it has an activity for the intent; otherwise a chooser with the given title is shown.
        if (PackageUtil.isPackageInstalled(context,defaultPackageName))
        {
            emailIntent.setPackage(defaultPackageName);

            if(isIntentResolvable(context, emailIntent))
            {
                context.startActivity(emailIntent);
            }
            else
            {
                context.startActivity(Intent.createChooser(targetIntent,title));
            }
        }
        else
        {
            context.startActivity(Intent.createChooser(emailIntent,title));
        }

    }

}
