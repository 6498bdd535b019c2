/*
 * Cache writer that also reports a Glide encode strategy for given options.
 */
package app.cache;

import com.bumptech.glide.load.EncodeStrategy;

public interface ResourceEncoder extends CacheWriter {
    EncodeStrategy getEncodeStrategy(Options options);
}
