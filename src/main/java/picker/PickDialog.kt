package picker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.BaseDialog
import com.raldarex.foxscan.phone.R

/**
 * Asks where a picture comes from: the camera (choice 0) or the gallery (choice 1); the choice
 * goes to the listener, which closes the dialog.
 */
class PickDialog : BaseDialog() {
    private var onChoice: (Int) -> Unit = {}
    /** Applied when the dialog is built (the base dialog's own setters need its views). */
    @set:JvmName("setTitleShown")
    var titleVisibility = 0

    @set:JvmName("setBottomShown")
    var bottomVisibility = 0

    fun setOnChoiceListener(listener: (Int) -> Unit) {
        onChoice = listener
    }

    override fun onBuildContent(context: Context, inflater: LayoutInflater, container: ViewGroup) {
        setTitleVisibility(titleVisibility)
        setBottomVisibility(bottomVisibility)
        val view = inflater.inflate(R.layout.dialog_pick_picture, container, false)
        setMiddleView(view)
        view.findViewById<TextView>(R.id.tv_camera).setOnClickListener { onChoice(0) }
        view.findViewById<TextView>(R.id.tv_gallery).setOnClickListener { onChoice(1) }
    }
}
