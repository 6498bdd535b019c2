// Scaffold twin of a class still in pending/ (it waits on com.raldarex.app.home.DesktopModule): signatures only, until the real class lands.
package com.raldarex.app.setting;

public class DesktopSortSettingActivity extends android.app.Activity {
}
