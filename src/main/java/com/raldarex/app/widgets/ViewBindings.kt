/*
 * Collects static helpers for image views and ClickDrawableEditText. @JvmStatic lets Java code
 * call each one as a plain static method on ViewBindings.
 */
package com.raldarex.app.widgets

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

object ViewBindings {

    @JvmStatic
    fun loadImage(imageView: ImageView, url: String?, defaultIcon: Drawable?) {
        val drawableTypeRequest: RequestBuilder<Drawable> =
            Glide.with(imageView.context).load(url)
        // The default drawable is the placeholder shown before the request is attached to the view.
        drawableTypeRequest.placeholder(defaultIcon).into(imageView)
    }

    @JvmStatic
    fun setImageResourceIfValid(iv: ImageView, drawableRes: Int) {
        // -1 means skip, so the view keeps whatever image it already shows.
        if (drawableRes == -1) {
            return
        }
        iv.setImageResource(drawableRes);
    }

    @JvmStatic
    fun setDrawableDeleteListener(et: ClickDrawableEditText, listener: ClickDrawableEditText.OnDrawableClickDeleteListener) {
        et.setOnDrawableClickDeleteListener(listener)
    }

    @JvmStatic
    fun setDrawableClickListener(et: ClickDrawableEditText, listener: ClickDrawableEditText.OnDrawableClickListener) {
        et.setOnDrawableClickListener(listener)
    }

    /**
     * The cursor goes to the length of the given text, not of the field's own content. The text
     * therefore must not be longer than what the field holds, or setSelection throws.
     */
    @JvmStatic
    fun setSelectionToEnd(editText: ClickDrawableEditText, text: CharSequence?) {
        if (text.isNullOrEmpty()) {
            editText.setSelection(0)
            return
        }

        editText.setSelection(text.length)
    }
}
