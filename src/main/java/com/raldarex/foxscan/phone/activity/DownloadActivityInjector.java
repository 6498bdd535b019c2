/*
 * Declares one inject method that takes a DownloadActivity to fill in.
 */
package com.raldarex.foxscan.phone.activity;

public interface DownloadActivityInjector {
   void inject(DownloadActivity activity);
}
