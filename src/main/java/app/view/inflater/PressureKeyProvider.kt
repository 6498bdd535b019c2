package app.view.inflater

/** Whether a view's skin attributes are applied as soon as it is inflated. */
object PressureKeyProvider {
    /** Only while a skin package is loaded; otherwise the app's own resources already show. */
    fun shouldApplyNow(): Boolean = ResourceHelper.isSupported()
}
