/*
 * Decodes a File model into a resource: decode and handles cast the untyped model to File and
 * delegate to typed methods, which wrap the file in a FileFetcher and accept every file.
 */
package file.loader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public class FileModelLoader implements ResourceDecoder {
    @Override
    public Resource decode(Object model, int width, int height, Options options) {
        // A model that is not a File throws ClassCastException at this cast.
        return buildFetcherForFile((File)model, width, height, options);
    }

    @Override
    public boolean handles(Object model, Options options) {
        // Same cast as decode, so a non-File model fails here too.
        return handlesFile((File)model, options);
    }

    public Resource buildFetcherForFile(File file,
                                      int width, int height, Options options) {
        return new FileFetcher(file);
    }

    public boolean handlesFile(File file, Options
            options) {
        return true;
    }
}
