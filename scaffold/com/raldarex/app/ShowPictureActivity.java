// Scaffold twin of another part's class (tablet, pending/com/raldarex/app/ShowPictureActivity.kt): signatures only, until the real class lands.
package com.raldarex.app;

public class ShowPictureActivity extends androidx.appcompat.app.AppCompatActivity {
}
