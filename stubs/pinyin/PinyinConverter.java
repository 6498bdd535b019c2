// Stand-in for the pinyin library the app was built with (not served by a registry):
// Chinese text to upper-case toneless pinyin, handed on to pinyin4j.
package pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/** Converts Chinese characters to pinyin; other characters are kept as they are. */
public final class PinyinConverter {
    private static final Map<String, String[]> dict = new HashMap<>();
    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinConverter() {
    }

    /** Dictionaries to consult before the default readings. */
    public static final class Config {
        private final Map<String, String[]> words = new HashMap<>();

        @SuppressWarnings("unchecked")
        public Config withDict(PinyinMapProvider provider) {
            if (provider != null && provider.mapping() != null) {
                words.putAll((Map<String, String[]>) provider.mapping());
            }
            return this;
        }
    }

    public static Config newConfig() {
        return new Config();
    }

    public static synchronized void init(Config config) {
        dict.clear();
        if (config != null) {
            dict.putAll(config.words);
        }
    }

    /** The pinyin of each character of str, joined by separator; null gives null. */
    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }

    private static String toPinyin(char c) {
        String[] custom = dict.get(String.valueOf(c));
        if (custom != null && custom.length > 0) {
            return custom[0];
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // the format above is a valid combination
        }
        return String.valueOf(c);
    }
}
