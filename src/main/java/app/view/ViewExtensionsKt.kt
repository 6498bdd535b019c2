/*
 * Inflates a layout sized against this group, without attaching it.
 */
package app.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflateLayout(layoutResId: Int): View =
    LayoutInflater.from(context).inflate(layoutResId, this, false)
