/*
 * Writes given data to a file under options, returning a boolean.
 */
package app.cache;

import java.io.File;

public interface CacheWriter {


    boolean write(Object data, File file, Options options);
}
