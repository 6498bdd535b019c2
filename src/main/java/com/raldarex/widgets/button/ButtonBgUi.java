/*
 * Builds this view's background from styled attributes: fill colours, stroke, and uniform or
 * per-corner radii. Above API level 21 with ripple on, an enabled view gets a RippleDrawable whose
 * mask has the same outline as its gradient. Otherwise it gets a StateListDrawable of pressed,
 * focused, disabled, enabled and default gradients. Any colour left at 0 is derived from
 * defaultColor by shadeColor, which lightens it or darkens it. Each setter changes a field and
 * calls updateBackground, which rebuilds the whole drawable from the current fields.
 */
package com.raldarex.widgets.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import ui.Styleables;

/**
 * @Description ButtonBgUi   attr: ButtonBgUi
 **/
public class ButtonBgUi extends AppCompatTextView {
	public Context      context;
	/**
	 * A non-zero value applies to all four corners and takes precedence over the per-corner radii,
	 * both in the gradient and in the ripple mask.
	 */
	public float        radius;
	public float        topLeftRadius;
	public float        topRightRadius;
	public float        bottomLeftRadius;
	public float        bottomRightRadius;
	/**
	 * Width in pixels; 0 means no stroke is drawn in any state.
	 */
	public int          strokeWidth;
	public int          enableColor;
	public int          strokeColor;
	/**
	 * Stroke colour for the shaded (non-resting) states when non-zero; otherwise those states use
	 * strokeColor.
	 */
	public int          selectStrokeColor;
	public int          disableColor;
	/**
	 * Ripple colour and pressed fill; 0 means it is derived from defaultColor.
	 */
	public int          pressedColor;
	public int          defaultColor;
	public boolean      ripple;
	/**
	 * Shading fraction, default 0.2; shadeColor clamps it to the range 0 to 1.
	 */
	public float        shadeParameter;

	public ButtonBgUi(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ButtonBgUi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadAttributes(attrs);
		// Built only after loadAttributes, because every branch of getColorDrawable reads the
		// loaded fields.
		final Drawable colorDrawable = getColorDrawable();
		if (null != colorDrawable) {
			setBackgroundDrawable(colorDrawable);
		}
	}

	public final void loadAttributes(AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ButtonBgUi);
		strokeWidth = typedArray.getDimensionPixelOffset(Styleables.ButtonBgUi_strokeWidth, 0);
		strokeColor = typedArray.getColor(Styleables.ButtonBgUi_strokeColor, 0);
		selectStrokeColor = typedArray.getColor(Styleables.ButtonBgUi_selectStrokeColor, 0);
		pressedColor = typedArray.getColor(Styleables.ButtonBgUi_pressedColor, 0);
		// Grey is used for the disabled fill when the attribute is absent.
		disableColor = typedArray
				.getColor(Styleables.ButtonBgUi_disEnableColor, Color.parseColor("#9e9e9e"));
		defaultColor = typedArray.getColor(Styleables.ButtonBgUi_defaultColor, 0);
		ripple = typedArray.getBoolean(Styleables.ButtonBgUi_isRipple, true);
		shadeParameter = typedArray.getFloat(Styleables.ButtonBgUi_parameter, 0.2f);
		radius = typedArray.getDimensionPixelOffset(Styleables.ButtonBgUi_raoundRadius, 0);
		enableColor = typedArray.getColor(Styleables.ButtonBgUi_enableColor, 0);
		topLeftRadius = typedArray.getDimensionPixelOffset(Styleables.ButtonBgUi_topLeftRadius, 0);
		topRightRadius = typedArray.getDimensionPixelOffset(Styleables.ButtonBgUi_topRightRadius, 0);
		bottomLeftRadius = typedArray
				.getDimensionPixelOffset(Styleables.ButtonBgUi_bottomLeftRadius, 0);
		bottomRightRadius = typedArray
				.getDimensionPixelOffset(Styleables.ButtonBgUi_bottomRightRadius, 0);
		typedArray.recycle();
	}

	public void setStroke(int color, int width) {
		this.strokeColor = color;
		// -1 keeps the current pixel width; any other width is in dp, so 2 at density 2.0 becomes
		// 4 px, with the cast truncating fractions.
		if (width != -1) {
			strokeWidth = (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
							getResources().getDisplayMetrics());
		}
		updateBackground();
	}

	public void setStrokeColor(int color) {
		this.strokeColor = color;
		// setStroke stores the colour again and rebuilds the background.
		setStroke(color, -1);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		updateBackground();
	}

	public void setCustomBackground(int color) {
		defaultColor = color;
		updateBackground();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateBackground();
	}

	private Drawable getColorDrawable() {
		if (Build.VERSION.SDK_INT > 21 && ripple) {
			if (pressedColor == 0) {
				// The derived colour is stored in the field, so later calls reuse it and do not
				// track changes to defaultColor.
				pressedColor = shadeColor(defaultColor, 0.2);
			}
			if (isEnabled()) {
				ColorStateList colorStateList = ColorStateList.valueOf(pressedColor);
				// The content is the resting gradient (defaultColor plus stroke), and getShape
				// gives the mask its outline.
				return new RippleDrawable(colorStateList, createGradientDrawable(0, 0), getShape());
			} else {
				// A disabled view gets no ripple, only a flat disableColor gradient.
				return createGradientDrawable(disableColor, shadeParameter);
			}
		} else {
			// StateListDrawable uses the first entry that matches, so the add order matters:
			// pressed beats focused, which beats disabled, and the empty set added last catches
			// every other state.
			final StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
					createGradientDrawable(pressedColor, shadeParameter));
			stateListDrawable.addState(new int[] { android.R.attr.state_focused },
					createGradientDrawable(pressedColor, 2 * shadeParameter));
			stateListDrawable.addState(new int[] { -android.R.attr.state_enabled },
					createGradientDrawable(disableColor, shadeParameter));
			if (enableColor != 0) {
				// The value 1 only selects the shaded branch; because enableColor is non-zero, it
				// is used directly.
				stateListDrawable.addState(new int[] { android.R.attr.state_enabled },
						createGradientDrawable(enableColor, 1));
			}
			stateListDrawable.addState(new int[] {}, createGradientDrawable(0, 0));
			return stateListDrawable;
		}

	}

	/**
	 * A shadeParameter of 0 gives the resting look: stroke plus defaultColor, with color ignored.
	 * Otherwise the fill is color, or defaultColor shaded by shadeParameter when color is 0, and
	 * the stroke prefers selectStrokeColor.
	 */
	public final Drawable createGradientDrawable(int color, double shadeParameter) {
		final GradientDrawable gradientDrawable = new GradientDrawable();
		if (shadeParameter == 0) {
			if (strokeWidth != 0) {
				gradientDrawable.setStroke(strokeWidth, strokeColor == 0 ? 0 : strokeColor);
			}
			// When defaultColor is 0, no fill colour is set.
			if (defaultColor != 0) {
				gradientDrawable.setColor(defaultColor);
			}
		} else {
			if (strokeWidth != 0) {
				gradientDrawable.setStroke(strokeWidth,
						selectStrokeColor == 0 ? (strokeColor == 0 ? 0 : strokeColor)
								: selectStrokeColor);
			}
			if (color == 0) {
				gradientDrawable.setColor(shadeColor(defaultColor, shadeParameter));
			} else {
				gradientDrawable.setColor(color);
			}
		}
		if (radius != 0) {
			gradientDrawable.setCornerRadius(radius);

		} else if (topLeftRadius != 0 || topRightRadius != 0 ||
				bottomRightRadius != 0 || bottomLeftRadius != 0) {
			// Each corner takes an x,y radius pair, clockwise from top-left.
			float[] radii = new float[8];
			radii[0] = radii[1] = topLeftRadius;
			radii[2] = radii[3] = topRightRadius;
			radii[4] = radii[5] = bottomRightRadius;
			radii[6] = radii[7] = bottomLeftRadius;
			gradientDrawable.setCornerRadii(radii);
		}
		return gradientDrawable;
	}

	/**
	 * For example, with RGB (100, 200, 50) and 0.2, every lightened channel stays under 255, so
	 * the result is (120, 240, 60). With green at 220, green reaches 264, so the colour darkens to
	 * (80, 176, 40).
	 */
	public final int shadeColor(int color, double shadeParameter) {
		double percentage = shadeParameter;
		if (percentage < 0) {
			percentage = 0;
		}
		if (percentage > 1) {
			percentage = 1;
		}
		if (canLighten(color, percentage)) {
			return lightenColor(color, percentage);
		} else {
			return darkenColor(color, percentage);
		}
	}

	public final boolean canLighten(int color, double percentage) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		// Every channel must stay strictly below 255; otherwise the colour is darkened instead.
		return red + red * percentage < 255 && green + green * percentage < 255 &&
				blue + blue * percentage < 255;
	}

	public final int lightenColor(int color, double percentage) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		red = lightenChannel(red, percentage);
		green = lightenChannel(green, percentage);
		blue = lightenChannel(blue, percentage);
		// Alpha is carried over unchanged.
		return Color.argb(Color.alpha(color), red, green, blue);
	}

	public final int lightenChannel(int colorChannelValue, double percentage) {
		// Capped at 255, and the cast truncates the fraction.
		return (int) Math.min(colorChannelValue + colorChannelValue * percentage, 255);
	}

	private Drawable getShape() {
		// The mask is drawn at the view's current size on each draw, using the same corner
		// precedence as createGradientDrawable.
		return new ShapeDrawable(new RectShape() {
			@Override
			public void draw(Canvas canvas, Paint paint) {
				final float width = getWidth();
				final float height = getHeight();
				final RectF rectF = new RectF(0, 0, width, height);
				if (radius != 0) {
					canvas.drawRoundRect(rectF, radius, radius, paint);
				} else if (topLeftRadius != 0 || topRightRadius != 0 ||
						bottomRightRadius != 0 || bottomLeftRadius != 0) {
					Path path = new Path();
					path.addRoundRect(rectF,
							new float[] { topLeftRadius, topLeftRadius, topRightRadius,
									topRightRadius, bottomRightRadius, bottomRightRadius,
									bottomLeftRadius, bottomLeftRadius }, Path.Direction.CW);
					canvas.drawPath(path, paint);
				} else {
					canvas.drawRect(rectF, paint);
				}
			}
		});
	}

	public final int darkenColor(int color, double percentage) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		red = darkenChannel(red, percentage);
		green = darkenChannel(green, percentage);
		blue = darkenChannel(blue, percentage);
		return Color.argb(Color.alpha(color), red, green, blue);
	}

	public final int darkenChannel(int colorChannelValue, double percentage) {
		// Floored at 0, and the cast truncates the fraction.
		return (int) Math.max(colorChannelValue - colorChannelValue * percentage, 0);
	}

	public final void updateBackground() {
		// Used by every setter and by setEnabled, because enabled state changes which branch
		// getColorDrawable takes.
		Drawable colorDrawable = getColorDrawable();
		if (null != colorDrawable) {
			setBackground(colorDrawable);
		}
	}
}
