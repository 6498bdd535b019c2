package skin.util

import android.content.res.Resources
import app.view.inflater.ResourceHelper

object ResourceUtils {
    /**
     * Returns the first resource id in the array whose entry name equals attrName, or -1 if none matches
     */
    @JvmStatic
    fun findResourceIndex(
        array: IntArray,
        attrName: String
    ): Int {

        val arrayText = array.contentToString()

        println(arrayText)

        val resources: Resources = ResourceHelper.getAppContext().resources
        // Linear scan over the ids; a duplicate entry name returns the first id that has it.
        for (i in array.indices) {
            val name = resources.getResourceEntryName(array[i])
            if (name == attrName) {
                return array[i]
            }
        }

        // An empty array or no matching name gives -1.
        return -1
    }
}
