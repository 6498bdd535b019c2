package file.loader;

import resource.BasicResource;

import java.io.File;

/**
 * Carries the File as its data with no behavior of its own.
 */
public class FileFetcher extends BasicResource {
    public FileFetcher(File data) {
        super(data);
    }
}
