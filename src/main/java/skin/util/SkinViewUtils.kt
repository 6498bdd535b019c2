@file:JvmName("SkinViewUtils")

package skin.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdevex.skinlib.base.SkinBaseAppCompatActivity

fun TextView.prepareTextView() {

}

/**
 * Get the Activity through the current View
 */
fun View.findActivity(): Context? {
    var context = this.context
    // Walks down wrapped contexts until an Activity is found; returns null when the chain ends
    // first.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }

    return null
}

fun View.applySkin(activity: Context?) {
    if (activity == null) return

    // Only a ViewGroup has children to recurse into; a plain View skips straight to its own skin.
    val viewGroup = this as? ViewGroup ?: null
    viewGroup?.apply {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val child = this.getChildAt(i)
            // Apply skins recursively
            child.applySkin(activity)
        }
    }

    // Let the activity's inflater factory apply the skin to this view
    when(activity){
        is SkinBaseAppCompatActivity -> activity.inflaterFactory.applyViewSkin(this)
    }
}

fun View.applySkinRange(activity: Context?, startIndex: Int, skinItemCount: Int) {
    if (activity == null) return

    val viewGroup = this as? ViewGroup ?: return
    val childCount = viewGroup.childCount
    val end = startIndex + skinItemCount

    // The range must lie inside the children: startIndex 2 with skinItemCount 3 needs at least 5
    // children, otherwise nothing is skinned.
    if (startIndex < 0 || skinItemCount < 0 || end > childCount) return

    for (i in startIndex until end) {
        val child = viewGroup.getChildAt(i)
        // Apply skins recursively
        child.applySkin(activity)
    }

}

/**
 * Manually add the View that needs to be replaced, if there is no View automatically created from the skin instance
 */
fun Context.addDynamicView(view :View, attrName :String,resId :Int) {
    // Only a SkinBaseAppCompatActivity tracks dynamic views, so other contexts do nothing.
    if (this !is SkinBaseAppCompatActivity) return

    this.dynamicAddView(view,attrName, resId)
}

fun View.removeSkinView(activity: Context){
    if (activity !is SkinBaseAppCompatActivity) return

    activity.removeCustomView(this)
}
