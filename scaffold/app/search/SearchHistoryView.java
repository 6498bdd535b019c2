// Scaffold twin of another part's class (P10, pending/app/search/SearchHistoryView.kt): signatures only, until the real class lands.
package app.search;

import android.app.Activity;
import android.view.View;

public abstract class SearchHistoryView {
    public SearchHistoryView(Activity activity, int userId) {
    }

    public abstract void onSearchTextChanged(String keyword);

    public void searchCurrentText() { throw new UnsupportedOperationException(); }

    public void setSearchPanelVisible(boolean visible) { throw new UnsupportedOperationException(); }

    public void bindViews(View view) { throw new UnsupportedOperationException(); }

    public void addSearchTextWatcher() { throw new UnsupportedOperationException(); }

    public void removeSearchTextWatcher() { throw new UnsupportedOperationException(); }
}
