/*
 * Declares one inject method that takes a MainActivity to fill in.
 */
package com.raldarex.foxscan.phone.activity;

public interface MainActivityInjector {
   void inject(MainActivity activity);
}
