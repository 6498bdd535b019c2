/*
 * Collects Glide image header parsers in registration order; getParsers returns the live list
 * itself, not a copy.
 */
package app.registry;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
    public final List parsers = new ArrayList();

    public synchronized void register(ImageHeaderParser parser) {
        parsers.add(parser);
    }

    public synchronized List getParsers() {
        return parsers;
    }
}
