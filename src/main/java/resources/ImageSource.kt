package resources

import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.Utils

/** Colour values of the app's resources, for screens that colour text by state. */
object ImageSource {
    fun getColor(colorRes: Int): Int = ContextCompat.getColor(Utils.getApp(), colorRes)
}
