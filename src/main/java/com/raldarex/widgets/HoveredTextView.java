/*
 * Extends a TextView so that its drawable state includes the hovered state whenever the framework
 * reports hover or the public hovered flag is true. setHovered updates that flag and refreshes the
 * state, so backgrounds and text colours that depend on hover can be driven from code.
 */
package com.raldarex.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @Description HoveredTextView
 * TextView whose hovered drawable state can also be forced through setHovered.
 */
public class HoveredTextView extends AppCompatTextView {
	public static final int[] HOVERED_STATE_SET = {
		android.R.attr.state_hovered };
	public boolean         hovered  = false;

	public HoveredTextView(Context context) {
		super(context);
	}

	public HoveredTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HoveredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so that mergeDrawableStates has room for the single hovered
		// entry.
		final int[] drawableState = super
				.onCreateDrawableState(extraSpace + 1);
		if (isHovered() || hovered) {
			mergeDrawableStates(drawableState, HOVERED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void setHovered(boolean whetherHovered) {
		super.setHovered(whetherHovered);
		// The flag keeps the last value passed here, and it can also be written directly.
		this.hovered = whetherHovered;
		refreshDrawableState();
	}

}
