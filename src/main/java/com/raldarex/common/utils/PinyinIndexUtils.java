/*
 * Turns Chinese text into pinyin and derives an index letter from it, after a static block
 * registers a small dictionary with one fixed reading for each of seven characters. The block runs
 * once on class load, before either method can convert anything.
 */
package com.raldarex.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import pinyin.PinyinConverter;
import pinyin.PinyinMapProvider;

public abstract class PinyinIndexUtils {

    static {
        PinyinConverter.init(
                PinyinConverter.newConfig()
                        .withDict(new PinyinMapProvider() {
                            @Override
                            public Map mapping() {
                                Map<String, String[]> pinyinMap = new HashMap<>();
                                pinyinMap.put("长", new String[]{"CHANG"});
                                pinyinMap.put("传", new String[]{"CHUAN"});
                                pinyinMap.put("厦", new String[]{"XIA"});
                                pinyinMap.put("蔚", new String[]{"WEI"});
                                pinyinMap.put("奇", new String[]{"QI"});
                                pinyinMap.put("调", new String[]{"TIAO"});
                                pinyinMap.put("校", new String[]{"JIAO"});
                                return pinyinMap;
                            }
                        })
        );
    }

    public static String getFirstLetter(String string) {
        // Example: "长沙" converts to text starting with the C of the dictionary reading CHANG,
        // giving "C"; empty output or a first character outside A-Z and a-z gives "#".
        String pinyin = PinyinConverter.toPinyin(string, "");
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char ch = pinyin.substring(0, 1).charAt(0);
        String reg = "^[A-Za-z]+$";
        boolean isMatch = Pattern.compile(reg).matcher(String.valueOf(ch)).matches();
        // Lowercase first letters are uppercased, so index groups hold only A to Z and "#".
        return isMatch ? String.valueOf(ch).toUpperCase() : "#";
    }

    public static String getPinyin(String str) {
        return PinyinConverter.toPinyin(str, "");
    }
}
