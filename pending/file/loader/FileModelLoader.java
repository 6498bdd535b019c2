package file.loader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;

import load.DecodeOptions;
import load.Decoder;

/**
 * Decoder adapter that treats every model as a File; the casts throw ClassCastException for any
 * other model type.
 */
public class FileModelLoader implements Decoder {
    @Override
    public Resource buildFetcher(Object model, int width, int height, DecodeOptions options) {
        return buildFetcherForFile((File)model, width, height, options);
    }

    @Override
    public boolean handles(Object model, DecodeOptions options) {
        return handlesFile((File)model, options);
    }

    /**
     * Width, height and options are ignored; the fetcher wraps the file as given.
     */
    public Resource buildFetcherForFile(File file,
                                      int width, int height, DecodeOptions options) {
        return new FileFetcher(file);
    }

    public boolean handlesFile(File file, DecodeOptions
            options) {
        return true;
    }
}
