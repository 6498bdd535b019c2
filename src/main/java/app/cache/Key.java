/*
 * Cache key contract: feeds its bytes into a message digest and redeclares equals and hashCode.
 */
package app.cache;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
    Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    void updateDiskCacheKey(MessageDigest messageDigest);

    @Override
    boolean equals(Object o);

    @Override
    int hashCode();
}
