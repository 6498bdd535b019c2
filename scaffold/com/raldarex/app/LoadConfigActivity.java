// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app;

import android.app.Activity;

public class LoadConfigActivity extends Activity {
}
