// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app;

public class BindSerialNumberActivity extends android.app.Activity {
}
