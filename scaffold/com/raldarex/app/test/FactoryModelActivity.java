// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.test;

public class FactoryModelActivity extends android.app.Activity {
}
