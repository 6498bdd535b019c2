/*
 * Builds View instances by class name through reflection for layout tags. createViewFromTag puts
 * the context and attributes into the shared constructorArgs array, then calls createView, which
 * loads the class, caches its (Context, AttributeSet) constructor and instantiates it with those
 * arguments. Outside that call the array holds nulls.
 */
package app.view.inflater

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.lang.reflect.Constructor

object ViewInflater {

    @JvmField
    val widgetPrefixes = arrayOf("android.widget.", "android.view.", "android.webkit.")

    @JvmField
    val constructorSignature: Array<Class<*>> =
            arrayOf(Context::class.java, AttributeSet::class.java)

    // Shared (context, attrs) arguments; set for the duration of createViewFromTag.
    @JvmField
    val constructorArgs = arrayOfNulls<Any>(2)

    @JvmField
    val constructorCache = mutableMapOf<String, Constructor<out View>?>()

    @JvmStatic
    fun createView(context: Context, name: String, prefix: String?): View? {
        // The cache key is the name without prefix, so "Button" resolved as android.widget.Button
        // is reused for any later prefix.
        var constructor: Constructor<out View?>? = constructorCache[name]
        var view: View? = null
        try {
            if (constructor == null) {
                val clazz =
                        context.classLoader.loadClass(
                                        if (prefix != null) prefix + name else name
                                )
                                .asSubclass(View::class.java)
                constructor = clazz.getConstructor(*constructorSignature)
                constructorCache[name] = constructor
            }
            constructor?.isAccessible = true
            view = constructor?.newInstance(constructorArgs[0], constructorArgs[1])
        } catch (e: Exception) {
            // Class missing or not instantiable: no view for this name.
        }
        return view
    }

    @JvmStatic
    fun createViewFromTag(context: Context, componentName: String, attrs: AttributeSet): View? {
        var name = componentName
        // A "view" tag carries its real class name in the "class" attribute.
        if (name == "view") name = attrs.getAttributeValue(null, "class")

        constructorArgs[0] = context
        constructorArgs[1] = attrs
        try {
            // A dotless name such as "TextView" is tried under each prefix in array order; the
            // first view built is returned, or null if none.
            return if (-1 == name.indexOf(".")) {
                for (prefix in widgetPrefixes) {
                    val view = createView(context, name, prefix)
                    if (view != null) return view
                }
                null
            } else createView(context, name, null)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Clearing in finally means no context or attributes stay referenced after the call.
            constructorArgs[0] = null
            constructorArgs[1] = null
        }
        return null
    }
}
