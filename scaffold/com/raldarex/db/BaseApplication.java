package com.raldarex.db;

import android.app.Application;
import com.blankj.utilcode.util.Utils;

// scaffold twin: signature only; the real class is in pending/ (another part)
public class BaseApplication {
    public static Application getApplication() { return null; }
}
