/*
 * Base dialog fragment that, when its view is destroyed, walks the whole view tree and asks the
 * host activity's skin inflater factory to remove each view's skin entry. This happens only when
 * the host is a SkinBaseAppCompatActivity; otherwise getSkinFactory returns null and every step
 * does nothing. onAttach keeps the context when it implements DynamicAttrSupport and logs when it
 * does not.
 */
package skin.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import app.callback3.DynamicAttrSupport
import app.view.inflater.SkinLayoutInflater
import com.obdevex.skinlib.base.SkinBaseAppCompatActivity
import skin.log.SkinLog

/**
 * <pre>
 * desc: dialog fragment换肤基类
 *
</pre> *
 */
open class SkinBaseDialogFragment : DialogFragment(), DynamicAttrSupport {
    private var dynamicNewView: DynamicAttrSupport? = null

    /**
     * Depth-first: children are handled before their parent.
     */
    private fun applySkinRecursive(view: View?) {
        if (view == null) {
            return
        }

        if (view is ViewGroup) {
            val childCount: Int = view.childCount
            for (i in 0 until childCount) {
                applySkinRecursive(view.getChildAt(i))
            }
        }

        applySkin(view)
    }


    fun getSkinFactory(): SkinLayoutInflater? {
        val activity = activity
        if (activity !is SkinBaseAppCompatActivity) {
            return null
        }
        return activity.inflaterFactory
    }


    fun applySkin(view: View?) {
        // A null view returns early, and the factory is looked up again on every call.
        getSkinFactory()?.removeSkinItem(view ?: return)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dynamicNewView = if (context is DynamicAttrSupport) {
            context
        } else {
            SkinLog.log("SkinBaseDialogFragment cast IDynamicNewView failed.")
            null
        }
    }

    override fun onDestroyView() {
        // The view tree is unregistered before delegating to the superclass.
        applySkinRecursive(view)
        super.onDestroyView()
    }

}
