/*
 * Activity injection entry that Hilt_OneStopServerActivity casts its generated component to.
 */
package com.raldarex.app.home;

public interface OneStopActivityComponent {
    void injectActivity(OneStopServerActivity oneStopServerActivity);
}
