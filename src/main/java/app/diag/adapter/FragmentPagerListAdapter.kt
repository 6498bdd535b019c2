/*
 * Feeds a ViewPager2 from a fixed fragment list: position i returns the i-th fragment, and the
 * page count is the list size.
 */
package app.diag.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPagerListAdapter(
    val context: Context,
    val fragments: List<Fragment>,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int) = fragments[position]
    override fun getItemCount() = if (fragments.isNotEmpty()) {
        fragments.size
    } else {
        0
    }
}
