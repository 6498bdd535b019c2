/*
 * Declares one inject method that takes an AutoBindVCIActivity to fill in.
 */
package com.raldarex.foxscan.phone.activity;

public interface AutoBindVCIActivityInjector {
   void inject(AutoBindVCIActivity activity);
}
