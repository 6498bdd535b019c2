package com.raldarex.common.annotations

/** Layout resource of an activity or fragment, read by its base class through reflection. */
@java.lang.annotation.Inherited
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContentLayout(val resId: Int, val themeId: Int = -1)
