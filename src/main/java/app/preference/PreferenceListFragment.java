/*
 * Base fragment that shows items supplied by a subclass in a PreferenceAdapter and keeps the
 * list's scroll position when the view is recreated. onViewCreated builds the adapter, then posts
 * restoreScrollPosition, which reloads the items and scrolls to the saved position. onDestroyView
 * records the first visible row, and onDestroy resets it to 0. A subclass supplies loadItems and
 * can call reloadData again to refresh the list.
 */
package app.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.basecommuilib.DimenResources;
import com.raldarex.basecommuilib.IdRes;
import com.raldarex.basecommuilib.LayoutRes;
import com.raldarex.businesslib.CommonUtilsKt;
import com.raldarex.businesslib.fragment.BaseFragment;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import java.util.List;

public abstract class PreferenceListFragment extends BaseFragment {
    /**
     * Static, so a single saved position is shared by every instance of every subclass. Whichever
     * view was destroyed last sets it.
     */
    public static int lastScrollPosition = 0;
    public PreferenceAdapter adapter;
    public ListRecyclerView recyclerView;
    public List items;

    /**
     * Loads the items before scrolling so that the target position exists in the adapter.
     */
    private void restoreScrollPosition() {
        reloadData();
        this.recyclerView.scrollToPosition(lastScrollPosition);
    }

    /**
     * items is always refreshed, but the adapter receives them only while the fragment is visible.
     * A call made while hidden leaves the list unchanged until the next reload.
     */
    public void reloadData() {
        this.items = loadItems();
        if (this.adapter != null && isVisible()) {
            this.adapter.replaceItems(this.items);
        }
    }

    public abstract List loadItems();

    public PreferenceAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutRes.fragment_data_manager_class, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because this runs when the fragment itself is destroyed, only a recreated view, not a
        // new fragment, gets the old position back.
        lastScrollPosition = 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reads recyclerView, so this relies on onViewCreated having already run.
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // Stores the adapter index of the first visible row; for example, it is 7 when rows 7
            // to 12 are on screen. An empty list gives RecyclerView.NO_POSITION.
            lastScrollPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastScrollPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ListRecyclerView listRecyclerView = view.findViewById(IdRes.lrv_common);
        this.recyclerView = listRecyclerView;
        // Gives the list a rounded border, passing the dp_10 dimension converted to pixels.
        CommonUtilsKt.addRoundedBorder(listRecyclerView, 0, 0.0f, getResources().getDimensionPixelSize(DimenResources.dp_10));
        PreferenceAdapter preferenceAdapter = new PreferenceAdapter(this.recyclerView);
        this.adapter = preferenceAdapter;
        this.recyclerView.setAdapter(preferenceAdapter);
        ListRecyclerView listRecyclerView2 = this.recyclerView;
        if (listRecyclerView2 != null) {
            // Posting defers the reload until this callback has returned and the view is attached,
            // so the isVisible() check in reloadData can pass.
            listRecyclerView2.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    PreferenceListFragment.this.restoreScrollPosition();
                }
            });
        }
    }
}
