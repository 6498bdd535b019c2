// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.foxscan.phone.activity;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public MainActivity getInstance() {
            return null;
        }
    }
}
