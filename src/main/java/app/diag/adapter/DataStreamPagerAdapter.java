/*
 * Supplies ViewPager pages from a list of TabInfo entries, with each page's title and fragment
 * taken from the entry at that position. A null list counts as zero pages. For a position out of
 * range or a null entry, the title is empty and getItem returns null.
 */
package app.diag.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raldarex.app.diag.models.TabInfo;
import viewpager.BasePagerAdapter;

import java.util.List;

public class DataStreamPagerAdapter extends BasePagerAdapter {
    public final List items;
    public Context context;

    public DataStreamPagerAdapter(Context context, FragmentManager fm,
                                  List items) {
        super(fm);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= getCount()) {
            return "";
        }

        TabInfo item = (TabInfo) items.get(position);
        // The title is resolved with the stored context, so it follows that context's resources.
        return item != null ? item.getTitle(context) : "";
    }

    @Override
    public Fragment getItem(int position) {
        return items != null && position >= 0 && position < items.size()
                ? (items.get(position) == null ? null
                : ((TabInfo) items.get(position)).getFragment())
                : null;
    }

}
