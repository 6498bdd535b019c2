/*
 * Injection entry point that Hilt_AboutActivity casts its component to.
 */
package com.raldarex.foxscan.phone.mine.activity;

public interface AboutActivityComponent {
    void injectAboutActivity(AboutActivity activity);
}
