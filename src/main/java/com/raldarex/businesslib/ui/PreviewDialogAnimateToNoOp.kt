/*
 * One-argument function object that receives an Animatable and ignores it, so invoking it has no
 * effect.
 */
package com.raldarex.businesslib.ui

import androidx.compose.animation.core.Animatable

import kotlin.jvm.internal.Lambda

private object PreviewDialogAnimateToNoOp : Lambda<Unit>(1), (Animatable<*, *>) -> Unit {
    override fun invoke(animateTo: Animatable<*, *>) = Unit
}
