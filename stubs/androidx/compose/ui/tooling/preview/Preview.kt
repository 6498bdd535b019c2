// Stand-in for androidx.compose.ui:ui-tooling-preview (served only by Google's repository): the
// @Preview marker that the composables carry; it does nothing at run time.
package androidx.compose.ui.tooling.preview

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.ANNOTATION_CLASS)
annotation class Preview(val showBackground: Boolean = false, val name: String = "")
