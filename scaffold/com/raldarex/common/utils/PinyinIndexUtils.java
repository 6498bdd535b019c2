package com.raldarex.common.utils;

import android.text.TextUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

// scaffold twin: signature only; the real class is in pending/ (another part)
public abstract class PinyinIndexUtils {
    public static String getFirstLetter(String string) { return null; }
    public static String getPinyin(String str) { return null; }
}
