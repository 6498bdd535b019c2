package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import com.raldarex.db.bean.HistoryToken;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search history popup: rows come from the stored tokens, and the clear-all footer shows only while rows exist. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryAdapterTest {

    private static HistoryToken token(String text) {
        HistoryToken token = new HistoryToken();
        token.setToken(text);
        return token;
    }

    @Test
    public void footerIsAttachedOnceWhileRowsExistAndClearsOnClick() {
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(RuntimeEnvironment.getApplication());
        int[] clears = {0};
        adapter.setHistoryListener(new SearchHistoryAdapter.OnHistoryActionListener() {
            @Override public void onItemClick(int adapterPosition) { }
            @Override public void onClearClick() { clears[0]++; }
            @Override public void onDeleteClick(int position) { }
        });
        ArrayList<HistoryToken> tokens = new ArrayList<>();
        tokens.add(token("WVWZZZ1JZ3W386752"));
        tokens.add(token("P0300"));

        adapter.updateHistory(tokens);
        adapter.updateHistory(tokens);
        assertEquals(2, adapter.getData().size());
        assertEquals(1, adapter.getFooterLayout().getChildCount());
        adapter.getFooterLayout().getChildAt(0).performClick();
        assertEquals(1, clears[0]);

        adapter.updateHistory(null);
        assertEquals(0, adapter.getData().size());
        assertFalse(adapter.hasFooterLayout());
    }
}
