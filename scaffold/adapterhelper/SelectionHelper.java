// Scaffold twin of another part's class (pending/ or missing): signatures only, until the real class lands.
package adapterhelper;

public class SelectionHelper {
    public boolean hasSelection() {
        return false;
    }

    public void setSelectedId(long id) {
    }

    public void setSelectAll(boolean selectAll) {
    }

    public void selectPosition(int position) {
    }
}
