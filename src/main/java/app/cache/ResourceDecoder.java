/*
 * Decoder contract: handles says whether a source is accepted, and decode builds a sized resource
 * from it.
 */
package app.cache;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

public interface ResourceDecoder {

    boolean handles(Object source, Options options) throws IOException;

    Resource decode(Object source, int width, int height, Options options) throws IOException;
}
