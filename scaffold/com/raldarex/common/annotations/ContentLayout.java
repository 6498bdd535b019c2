package com.raldarex.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Scaffold twin of the missing com.raldarex.common.annotations.ContentLayout (part P1): signatures only. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentLayout {
    int resId() default -1;

    int value() default -1;
}
