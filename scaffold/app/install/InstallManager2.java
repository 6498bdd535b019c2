package app.install;

import com.raldarex.installlib.entry.InstallEntry;
import java.util.ArrayList;
import java.util.List;

/** Twin of InstallManager2 (signatures only, until its part lands). */
public class InstallManager2 {
    public final List<InstallListener> listeners = new ArrayList<>();
    public static InstallManager2 getInstance() { return null; }
    public void addEntry(InstallEntry entry) {  }
    public void removeEntry(InstallEntry entry) {  }
    public void dispatchEntry(InstallEntry entry) {  }
}
