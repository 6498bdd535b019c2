/*
 * Wraps a File as a resource by handing it to SimpleResource.
 */
package file.loader;

import app.resource.SimpleResource;

import java.io.File;

public class FileFetcher extends SimpleResource {
    public FileFetcher(File data) {
        super(data);
    }
}
