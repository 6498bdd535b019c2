/*
 * Provides an EditText for search input that shows a clear icon at its right end while it holds
 * text, and empties itself when that icon is tapped. The view listens to its own text changes, and
 * each change reapplies the leading icon on the left and adds or removes the clear icon. Touch
 * handling tests the ACTION_UP point in screen coordinates against a strip at the right edge,
 * sized by the clear icon's width plus the right padding.
 */
package com.raldarex.widgets.edittext

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.raldarex.common.utils.KeyboardUtils
import androidx.core.content.ContextCompat
import ui.Drawables

class SearchEditText : AppCompatEditText, TextWatcher {

    /**
     * Icons etc
     */
    private var startDrawable: Drawable? = null
    /**
     * If this stays null, the clear icon is never shown and taps are not tested.
     */
    private var clearDrawable: Drawable? = null

    /**
     * Touch position detection
     */
    private var touchX: Int = 0
    private var touchY: Int = 0
    /**
     * Allocated on the first ACTION_UP and reused by later touches.
     */
    private var visibleRect: Rect? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initDrawables()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initDrawables()
    }

    /**
     * Sets up the images.
     *
     * NOTE: No matter what the default direction is (set in XML), the icon is always to the left,
     * and the clear icon is always to the right.
     */
    private fun initDrawables() {
        // Prefers the absolute left drawable and falls back to the relative start drawable.
        startDrawable = this.compoundDrawables[0] ?: this.compoundDrawablesRelative[0]
        clearDrawable = ContextCompat.getDrawable(getContext(), Drawables.icon_clean_search11)

        // Listen to type events to toggle the clear icon.
        addTextChangedListener(this)
    }

    /**
     * See [android.text.TextWatcher].
     */
    override fun afterTextChanged(s: Editable) { }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (startDrawable == null) {
            // Retries on each text change while no leading icon has been found.
            startDrawable = this.compoundDrawables[0] ?: this.compoundDrawablesRelative[0]
        }
        // Sets left and right explicitly with null top and bottom, so any relative or vertical
        // drawables are replaced; with empty text the right slot is null.
        setCompoundDrawablesWithIntrinsicBounds(startDrawable, null, if (length() < 1) null else clearDrawable, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val drawableClean = clearDrawable

        if(drawableClean != null && event.action == MotionEvent.ACTION_UP) {
            touchX = event.rawX.toInt()
            touchY = event.rawY.toInt()

            // getGlobalVisibleRect gives screen coordinates to match rawX/rawY; with right 1000,
            // icon width 48 and padding 16, the tap area spans 936 to 1000.
            val clearArea = (visibleRect ?: Rect().apply { visibleRect = this }).apply {
                getGlobalVisibleRect(this)
                left = right - drawableClean.intrinsicWidth - this@SearchEditText.paddingRight
            }

            if(clearArea.contains(touchX, touchY)) {
                // Clearing the text fires onTextChanged, which removes the clear icon.
                setText("")
                clearFocus()
                KeyboardUtils.hideKeyboardFromView(this)
            }
        }
        // The event still reaches the base class after a clear, so normal cursor and focus
        // handling runs as well.
        return super.onTouchEvent(event)
    }
}
