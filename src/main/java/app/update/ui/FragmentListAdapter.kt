/*
 * Serves a caller-supplied list of fragments to a pager, one page per list entry, resuming only
 * the fragment of the visible page.
 */
package app.update.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListAdapter(fm: FragmentManager, var list: List<Fragment>) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = list[position]
    override fun getCount(): Int = list.size
}
