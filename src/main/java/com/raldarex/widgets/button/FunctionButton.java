/*
 * Lays out a single vertical child: an ImageView when a drawable resource is set, or otherwise a
 * bold, non-clickable Button carrying the label. The constructors read the styled attributes first
 * and then build the child, which is sized from the button width and height. buildChildViews
 * clears and recreates that child, and setDrawable rebuilds it to switch from Button to image. The
 * label is fitted to buttonWidth through EditTextConfigurer.fitText, using the Button's paint.
 */
package com.raldarex.widgets.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.log.Logger;

import ui.Styleables;

import model.FunctionInfo;
import text.EditTextConfigurer;

/**
 * @Description button
 */
public class FunctionButton extends LinearLayout {
	public ImageView     imageView;
	/**
	 * Holds the label text; it is fitted to the button width each time updateLabelText runs.
	 */
	public EditTextConfigurer label              = new EditTextConfigurer();
    public Button button;
    public Drawable backgroundDrawable;
    /**
     * -1 means that no resource is set; the same convention holds for the appearance resources.
     */
    public int  backgroundRes            = -1;
    public int  drawableRes              = -1;
    /**
     * -2 matches LayoutParams.WRAP_CONTENT and is used when no dimension attribute is given.
     */
    public int  buttonWidth              = -2;
    public int  buttonHeight             = -2;
	public int           labelAppearanceRes      = -1;
    public int           buttonAppearanceRes     = -1;
    public int labelMaxWidth = -1;
	public int           layoutMaxWidth          = -1;
    public int drawablePadding = -1;
    public float textSize = 13.5f;
    /**
     * True only when the XML gives fbTextSize; otherwise textSize is never applied to the Button.
     */
    public boolean textSizeSet = false;
    public boolean selectedFlag = false;
    public boolean checkedFlag  = false;

	public FunctionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs);
		buildChildViews();
	}

	public FunctionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadAttributes(context, attrs);
		buildChildViews();
	}

	public final void loadAttributes(Context context, AttributeSet attrs) {
		// Without attrs, every field keeps its default and buildChildViews still creates a
		// wrap-sized Button.
		if (attrs == null) {
			Logger.info("FunctionButton", "initLayoutAttributeSet is error:attrs is null!");
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.FunctionButton);
		labelAppearanceRes = a
				.getResourceId(Styleables.FunctionButton_fbTextAppearanceLabel, -1);
		buttonAppearanceRes = a
				.getResourceId(Styleables.FunctionButton_fbTextAppearanceButton, -1);
		backgroundRes = a.getResourceId(Styleables.FunctionButton_fbBackgroundButton, -1);
		// An inline value that is not a resource reference returns -1 here, so backgroundDrawable
		// stays null.
		if (backgroundRes != -1) {
			backgroundDrawable = a.getDrawable(Styleables.FunctionButton_fbBackgroundButton);
		}
		drawableRes = a.getResourceId(Styleables.FunctionButton_fbDrawable, -1);
		buttonWidth = a.getDimensionPixelOffset(Styleables.FunctionButton_fbButtonWidth, -2);
		buttonHeight = a.getDimensionPixelOffset(Styleables.FunctionButton_fbButtonHeight, -2);
		labelMaxWidth = a.getDimensionPixelOffset(Styleables.FunctionButton_fbLabelMaxWidth, -2);
		layoutMaxWidth = a.getDimensionPixelOffset(Styleables.FunctionButton_fbLayoutMaxWidth, -2);
		drawablePadding = a.getDimensionPixelOffset(Styleables.FunctionButton_fbDrawablePadding, -2);
		// getDimension returns pixels, which is why the Button's size is later set in
		// COMPLEX_UNIT_PX.
		textSize = a.getDimension(Styleables.FunctionButton_fbTextSize, 13.5f);
		textSizeSet = a.hasValue(Styleables.FunctionButton_fbTextSize);
		String labelString = a.getString(Styleables.FunctionButton_fbTextLabel);
		if (labelString != null) {
			label.setText(labelString);
		}
		a.recycle();
	}

	public final void buildChildViews() {
		setOrientation(VERTICAL);
		// Cleared so that, when the image branch is taken, updateLabelText and setTextButtonValue
		// do nothing.
		button = null;
		this.removeAllViews();
		setGravity(Gravity.CENTER_HORIZONTAL);
		if (drawableRes != -1) {
			imageView = new ImageView(getContext());
			// A null backgroundDrawable leaves the child without a background.
			imageView.setBackground(backgroundDrawable);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setImageResource(drawableRes);
			LayoutParams drawableLp = new LayoutParams(buttonWidth, buttonHeight);
			imageView.setLayoutParams(drawableLp);
			addView(imageView);
		} else {
			button = new Button(getContext());
			button.setBackground(backgroundDrawable);
			LayoutParams buttonLp = new LayoutParams(buttonWidth, buttonHeight);
			if (buttonAppearanceRes != -1) {
				button.setTextAppearance(getContext(), buttonAppearanceRes);
			}
			// A size set in XML wins over the text appearance's and is the size the label is fitted at.
			if (textSizeSet) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			// A non-clickable Button does not consume taps, so the enclosing layout can handle
			// them.
			button.setClickable(false);
			button.setLayoutParams(buttonLp);
			button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			// Runs after the appearance and text size are applied, because fitting measures with
			// the Button's paint.
			updateLabelText();
			addView(button);
		}
	}

    /**
     * This and setCheckedFlag only store the flag and return this for chaining; neither changes
     * any view.
     */
    public FunctionButton setSelectedFlag(boolean selectedFlag) {
        this.selectedFlag = selectedFlag;
        return this;
    }
    public FunctionButton setCheckedFlag(boolean checkedFlag) {
        this.checkedFlag = checkedFlag;
        return this;
    }

	public final void updateLabelText() {
		if (button != null) {
			// buttonWidth is passed as is, even when it is the wrap-content value -2.
			button.setText(label
					.fitText(getContext(), button.getPaint(), buttonWidth));
		}
	}

	@Override
	public void setBackground(Drawable drawable) {
		// The drawable goes to whichever child drawableRes selects, not to this layout itself.
		this.backgroundDrawable = drawable;
		if (drawableRes != -1) {
			if (imageView != null) {
				imageView.setBackground(drawable);
			}
		} else {
			if (button != null) {
				button.setBackground(drawable);
			}
		}
	}

	public void setDrawable(int drawableRes) {
		this.drawableRes = drawableRes;
		// -1 is still stored, but the current children are left as they are.
		if (drawableRes == -1) { return; }
		if (button != null) {
			// Switching from the Button to an image needs a full rebuild, because the child's type
			// changes.
			buildChildViews();
		} else {
			if (imageView != null && drawableRes != -1) {
				imageView.setImageResource(drawableRes);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Each direct child gets the same enabled state, so its state drawables follow it.
		super.setEnabled(enabled);
		int count = getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				View view = getChildAt(i);
				if (view != null) {
					view.setEnabled(enabled);
				}
			}
		}
	}

    public void setFunctionInfo(FunctionInfo functionInfo) {
        if (functionInfo != null) {
            this.setId(functionInfo.getId());
            // FunctionInfo uses 0 to mean no drawable, unlike the -1 used in this class.
            if (functionInfo.getDrawableRes() != 0) {
                setDrawable(functionInfo.getDrawableRes());
            }
            // Applied only when a Button is shown, and set directly without fitText.
            setTextButtonValue(functionInfo.getTextRes());
            setSelectedFlag(functionInfo.isSelectedFlag());
            setCheckedFlag(functionInfo.isCheckedFlag());
        }
    }

    public void setTextButtonValue(int value){
        if (button != null)
            button.setText(value);
    }
}
