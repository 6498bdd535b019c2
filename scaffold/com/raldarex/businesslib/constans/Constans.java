package com.raldarex.businesslib.constans;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

// scaffold twin: signature only; the real class is in pending/ (another part)
public abstract class Constans {
    public static String getProductAlias() { return null; }
}
