// Stand-in for the pinyin library the app was built with (not served by a registry):
// a custom dictionary for PinyinConverter.
package pinyin;

import java.util.Map;

/** Words (here single characters) with the readings to use for them, ahead of the default reading. */
public abstract class PinyinMapProvider {
    public abstract Map mapping();
}
