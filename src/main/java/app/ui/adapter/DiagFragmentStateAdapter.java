/*
 * Feeds a ViewPager2 from a list of tab descriptors. Each page position maps to the same index in
 * the list, and the page is the fragment that entry already holds; no fragment is built here. A
 * null or empty list gives zero pages.
 */
package app.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.raldarex.app.diag.models.TabInfo;
import com.raldarex.common.utils.ListUtils;

import java.util.List;

public class DiagFragmentStateAdapter extends FragmentStateAdapter {

    public final List<TabInfo> tabs;
    public final Context context;

    public DiagFragmentStateAdapter(Context context,
                                    List<TabInfo> tabs,
                                    Fragment fragment) {
        super(fragment);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment createFragment(int position) {
        // A null list, an out-of-range position or a null entry throws here rather than giving the
        // pager a null fragment.
        if (tabs == null
                || position < 0
                || position >= tabs.size()
                || tabs.get(position) == null
                )
            throw new RuntimeException("fragment is null");
        return tabs.get(position).getFragment();
    }

    @Override
    public int getItemCount() {
        return ListUtils.isEmpty(tabs) ? 0 : tabs.size();
    }
}
