/*
 * Declares a class annotation that reflection can read at runtime and that subclasses of an
 * annotated class inherit.
 */
package com.raldarex.businesslib.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TitleLayout
{
    /**
     * Reads as 1 where the annotation omits it.
     */
    int type() default 1;
}
