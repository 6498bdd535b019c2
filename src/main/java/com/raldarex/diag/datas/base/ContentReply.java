/*
 * Runtime-visible annotation for classes that holds one UI type string, empty by default; because
 * it is @Inherited, a subclass of an annotated class also reports it.
 */
package com.raldarex.diag.datas.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ContentReply {
    String uiType() default "";
}
