/*
 * Holds a ViewPager2 extension that makes swipes fling further by raising the maximum fling
 * velocity of the pager's inner RecyclerView.
 */
package viewpager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

object ViewPagerHelper {

    // Multiplies a private int field of the pager's inner RecyclerView via reflection; failures are ignored.
    fun ViewPager2.scaleFling(
        factor: Int = 4
    ) {
        try {
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField[this] as RecyclerView
            val flingField = RecyclerView::class.java.getDeclaredField("mMaxFlingVelocity")
            flingField.isAccessible = true
            val velocity = flingField[recyclerView] as Int
            // Each call multiplies the current value, so two calls with the default factor scale
            // it 16 times, and a factor of 0 sets the limit to 0.
            flingField[recyclerView] = velocity * factor
        } catch (ignored: Exception) {
        }
    }
}
