// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.updatemodule.activity;

public class UpdateV2Activity extends android.app.Activity {
}
