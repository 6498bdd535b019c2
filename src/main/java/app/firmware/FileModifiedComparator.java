/*
 * Sorts File objects newest first by last-modified time, behind a raw Comparator.
 */
package app.firmware;

import java.io.File;
import java.util.Comparator;

public class FileModifiedComparator implements Comparator {

    public int compareByModifiedTime(File file1, File file2) {
        // Testing the sign of the long difference avoids truncating it to int; e.g. times 2000 and
        // 1000 give 1000, so the first file sorts ahead with -1.
        long timeDifference = file1.lastModified() - file2.lastModified();

        if (timeDifference == 0) {
            return 0;
        } else if (timeDifference > 0) {
            // Newer files come first
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByModifiedTime((File) o1, (File) o2);
    }

}
