// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package com.raldarex.app.shop;

public class WorkShopManagerActivity extends android.app.Activity {
}
