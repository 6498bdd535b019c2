// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.activity;

public class DiagnoseActivity extends androidx.appcompat.app.AppCompatActivity {
}
