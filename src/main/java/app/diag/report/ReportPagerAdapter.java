/*
 * Serves tab pages from a list of TabInfo entries, where each entry supplies both the fragment for
 * its position and a title resolved with the stored context. Out-of-range positions and null
 * entries give an empty title or a null fragment rather than an exception.
 */
package app.diag.report;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.raldarex.app.diag.models.TabInfo;
import viewpager.BasePagerAdapter;

import java.util.List;

public class ReportPagerAdapter extends BasePagerAdapter {
    public Context context;
    public final List fragments;

    public ReportPagerAdapter(Context context, FragmentManager fm, List fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The bounds come from getCount, so a null list makes every position out of range.
        if(position < 0 || position >= getCount()) {
            return "";
        }
        TabInfo tabInfo = (TabInfo) fragments.get(position);
        if(tabInfo != null) {
            return tabInfo.getTitle(context);
        }
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments != null && position >= 0 && position < fragments.size()) {
            if (fragments.get(position) == null) {
                return null;
            }
            return ((TabInfo) fragments.get(position)).getFragment();
        }
        return null;
    }
}
