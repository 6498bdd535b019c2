package viewpager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Base of the tab pagers (one fragment a tab): subclasses give the pages, their count and titles;
 * only the current page is resumed; the pages are the tab list's own fragments, so a page that
 * leaves the pager is detached and kept, and a pager built again on a new view takes them back.
 */
public abstract class BasePagerAdapter extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
}
