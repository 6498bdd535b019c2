/*
 * Base fragment that keeps the root view returned by the superclass's onCreateView and tears down
 * its skin state when that view is destroyed. On destroy it first runs the skin.util applySkin
 * extension on the root, then removes every view's skin entry from the host activity's inflater
 * factory. Removal happens only when the host is a SkinBaseAppCompatActivity. onAttach keeps the
 * context only if it implements DynamicAttrSupport, silently storing null otherwise.
 */
package skin.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.callback3.DynamicAttrSupport
import app.view.inflater.SkinLayoutInflater
import com.obdevex.skinlib.base.SkinBaseAppCompatActivity
import skin.util.applySkin

/**
 * 换肤基类
 */
open class SkinBaseFragment : Fragment(), DynamicAttrSupport {
    private var dynamicNewView: DynamicAttrSupport? = null
    /**
     * Set only by this class's onCreateView. A subclass that overrides onCreateView without
     * calling super leaves it null, and onDestroyView then does nothing for skins.
     */
    private var rootView: View? = null

    /**
     * getSkinFactory returns null unless the host is a SkinBaseAppCompatActivity, in which case
     * nothing is removed.
     */
    private fun applySkin(view: View) {
        if (getSkinFactory() != null) {
            getSkinFactory()?.removeSkinItem(view)
        }
    }

    fun getSkinFactory(): SkinLayoutInflater? {
        val activity = activity
        if (activity !is SkinBaseAppCompatActivity) {
            return null
        }
        return activity.inflaterFactory
    }

    /**
     * Children are handled before their parent, and a null root returns immediately.
     */
    fun applySkinRecursive(view: View?) {
        if (view == null) {
            return
        }

        if (view is ViewGroup) {
            val childCount: Int = view.getChildCount()
            for (i in 0 until childCount) {
                applySkinRecursive(view.getChildAt(i))
            }
        }

        applySkin(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dynamicNewView = if (context is DynamicAttrSupport) context else null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The superclass result is stored so onDestroyView can reach the same tree.
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        return rootView
    }

    override fun onDestroyView() {
        if (rootView != null) {
            // The extension runs on the root before any skin entries are removed.
            rootView!!.applySkin(activity)
        }
        // A null rootView is handled inside applySkinRecursive.
        applySkinRecursive(rootView)
        super.onDestroyView()
    }

}
