package com.raldarex.db;

import android.app.Application;

/** Twin of BaseApplication (signatures only, until its part lands). */
public class BaseApplication {
    public static Application getApplication() { return null; }
}
