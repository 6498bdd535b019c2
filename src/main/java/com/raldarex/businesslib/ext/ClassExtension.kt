/*
 * Builds a ViewBinding by reflection: takes the first plain Class type argument of the receiver's
 * direct generic superclass and calls that class's static inflate method, either with the inflater
 * alone or with inflater, parent and attach set to false.
 */
package com.raldarex.businesslib.ext

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * 通过父类第一个泛型参数，反射调用其 inflate 方法创建 ViewBinding
 */
@Keep
fun <VB : ViewBinding> Any.getViewBinding(inflater: LayoutInflater): VB {
    val type = javaClass.genericSuperclass
    // The cast needs the receiver's immediate superclass to be parameterized, and filterIsInstance
    // drops type variables and nested generics, so it[0] throws when no concrete class argument
    // remains.
    return (type as ParameterizedType).actualTypeArguments
        .filterIsInstance<Class<*>>()
        .let { it[0].getDeclaredMethod("inflate", LayoutInflater::class.java) }
        .invoke(null, inflater) as VB
}

@Keep
fun <VB : ViewBinding> Any.getViewBinding(inflater: LayoutInflater, parent: ViewGroup?): VB {
    val type = javaClass.genericSuperclass
    return (type as ParameterizedType).actualTypeArguments
        .filterIsInstance<Class<*>>()
        .let {
            it[0].getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.java
            )
        }
        .invoke(null, inflater, parent, false) as VB
}
