/*
 * Runs local file scans as a started service on the IntentService worker thread. onHandleIntent
 * sets LocalFileManagerUtil.isLoadingData. For ACTION_FIND_IMMOBILIZER it only searches
 * immobilizer software; for any other action it first scans vehicle files, validates
 * VehicleSoftInfoTable, notifies VehicleInfoView and starts the update service, then runs the
 * immobilizer search. On Android O and later, onCreate puts the service in the foreground with a
 * blank notification and onDestroy takes it out.
 */
package com.raldarex.db.scan.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.log.Logger;
import app.storage.KvStore;

import com.raldarex.common.utils.StorageUtil;
import com.raldarex.db.LocalFileManager;
import com.raldarex.db.LocalFileManagerUtil;
import com.raldarex.db.table.VehicleInfoView;
import com.raldarex.db.table.VehicleSoftInfoTable;

import android.database.sqlite.SQLiteException;

public class ScanFilesService extends IntentService {
   public static final String ACTION_FIND_IMMOBILIZER = "ACTION_FIND_IMMOBILIZER";
   private static final String TAG = "ScanFilesService";
   private final Context mContext = this;

   public ScanFilesService() {
      super("ScanFilesService");
   }

   /**
    * Static entry points that take the service instance; onHandleIntent calls them with
    * ScanFilesService.this.
    */
   public static void runScanAllFile(ScanFilesService service) {
      service.scanAllFile();
   }

   public static void runScanImmobilizer(ScanFilesService service) {
      service.scanImmobilizerFile();
   }

   private void scanAllFile() {
      try {
         Logger.verboseSql(TAG, "scanningVehicleFile: ------ scanLocalVehicleAndUpdateDataBase");

         String channelId;
         // Without a stored channel id the default scan is used; otherwise the scan is limited to
         // that channel's diagnose vehicle directory.
         if (TextUtils.isEmpty(channelId = KvStore.getChannelId(mContext))) {
            LocalFileManager.getInstance().scanLocalVehicleAndUpdateDataBase(this.mContext);
         } else {
            LocalFileManager.getInstance()
                  .scanLocalVehicleAndUpdateDataBase(mContext, StorageUtil.getDiagnoseVehicleDir(channelId));
         }

      } catch (Exception e) {
         e.printStackTrace();
      }

      try {
         Logger.verboseSql(TAG, "clearInvalidateVehicle:------------------------------------");
         // Has its own try block, so validation still runs when the scan throws.
         VehicleSoftInfoTable.getInstance(mContext).validate();
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Not inside a try block, so an exception here ends onHandleIntent and skips both the update
      // service and the immobilizer search.
      VehicleInfoView.getInstance(this.mContext).notifyAfterScanFiles();

      try {
         Intent intent = new Intent();
         // setPackage makes the intent explicit, which startService requires for services on
         // Android 5.0 and later.
         intent.setAction("com.raldarex.action.AutoUpdateService");
         intent.setPackage(getPackageName());
         this.startService(intent);
      } catch (Exception e) {
      }
   }

   private void scanImmobilizerFile() {
      try {
         Logger.verboseSql(TAG, "findImmobilizerSoftInfo: ------ findImmobilizerSoftInfo");
         // Unlike scanAllFile, the channel id is passed on without an empty check.
         String channelId = KvStore.getChannelId(mContext);
         LocalFileManager.getInstance().findImmobilizerSoftInfo(this.mContext, channelId);
      } catch (SQLiteException ex) {
         ex.printStackTrace();
      }

   }

   public void onCreate() {
      super.onCreate();
      // From Android O a channel must exist before the notification is built, and startForeground
      // keeps the service running under background limits.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         try {
            ServiceCompat.prepare();
            NotificationChannel channel = new NotificationChannel("ScanFilesService", "ScanFilesService_", NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE))
                  .createNotificationChannel(channel);
            Notification notification = (new NotificationCompat.Builder(mContext, "ScanFilesService"))
                  .setContentTitle("").setContentText("").build();
            // startForeground needs a non-zero notification id.
            this.startForeground(1, notification);
         } catch (Exception e) {
         }
      }

   }

   public void onDestroy() {
      super.onDestroy();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         this.stopForeground(true);
      }

   }

   public void onHandleIntent(final Intent intent) {
      // Work runs on the IntentService worker thread, so onHandleIntent returns only when the
      // scan ends.
      new Runnable() {
         public void run() {
            LocalFileManagerUtil.isLoadingData = true;
            // A null intent does nothing beyond setting isLoadingData.
            if (intent != null) {
               final String action = intent.getAction();
               StringBuilder builder = new StringBuilder();
               builder.append("onHandleIntent: action=");
               builder.append(action);
               if ("ACTION_FIND_IMMOBILIZER".equals(action)) {
                  runScanImmobilizer(ScanFilesService.this);
               } else {
                  // The full scan runs before the immobilizer search, so the search sees the
                  // updated database.
                  runScanAllFile(ScanFilesService.this);
                  runScanImmobilizer(ScanFilesService.this);
               }
            }

         }
      }.run();
   }
}
