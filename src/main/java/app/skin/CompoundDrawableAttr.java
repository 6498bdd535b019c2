/*
 * Replaces the compound drawable of a TextView on the side named by the attribute with the skin
 * drawable. apply passes a mask that nulls the other three sides, and the helper then sets all
 * four in relative start/top/end/bottom order.
 */
package app.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.view.inflater.ResourceHelper;

/**
 * 主要用于修改TextView 以及其子类 的各方向Drawable
 */
public final class CompoundDrawableAttr extends SkinAttrItem {

  /**
   * 按 attrName 指定的方向, 用 attrValueRefId 对应的 Drawable 替换 TextView 的 CompoundDrawable
   */
  @Override
  public void apply(View view) {
    if (view == null) {
      return;
    }

    if (view instanceof TextView) {

    } else {

      // A non-TextView becomes null, so the cast cannot fail and nothing is applied.
      view = null;
    }
    TextView textView = (TextView) view;
    if (textView != null) {
      Drawable drawable = ResourceHelper.INSTANCE.getDrawable(getAttrValueRefId());
      String attrName = getAttrName();

      if (attrName != null) {

        // A null or unknown attribute name leaves the drawables unchanged.
        switch (attrName) {
          case "drawableTop":
            // Mask 26 is 2+8+16, which clears start, end and bottom, so only top keeps the
            // drawable.
            setCompoundDrawablesWithDefaults(this, textView, null, drawable, null, null, 26, null);
            break;
          case "drawableRight":
          case "drawableEnd":
            // Right and End both fill the relative end slot. Mask 22 is 2+4+16, which keeps only
            // end.
            setCompoundDrawablesWithDefaults(this, textView, null, null, drawable, null, 22, null);
            break;
          case "drawableLeft":
          case "drawableStart":
            // Mask 28 is 4+8+16, which keeps only start.
            setCompoundDrawablesWithDefaults(this, textView, drawable, null, null, null, 28, null);
            break;
          case "drawableBottom":
            // Mask 14 is 2+4+8, which keeps only bottom.
            setCompoundDrawablesWithDefaults(this, textView, null, null, null, drawable, 14, null);
        }
      }
    }
  }

  // Each set bit in defaultsMask replaces the matching drawable with null.
  public static void setCompoundDrawablesWithDefaults(CompoundDrawableAttr instance, TextView textView, Drawable startOfTheText,
                                                      Drawable top, Drawable endOfTheText, Drawable bottom, int defaultsMask, Object unused) {
    if ((defaultsMask & 2) != 0) {
      startOfTheText = null;
    }

    if ((defaultsMask & 4) != 0) {
      top = null;
    }

    if ((defaultsMask & 8) != 0) {
      endOfTheText = null;
    }

    if ((defaultsMask & 16) != 0) {
      bottom = null;
    }

    // Sides cleared by the mask are removed from the view, so applying one side wipes the other
    // three.
    instance.setCompoundDrawables(textView, startOfTheText, top, endOfTheText, bottom);
  }

  public final void setCompoundDrawables(TextView view, Drawable startOfTheText, Drawable top,
                                         Drawable endOfTheText, Drawable bottom) {
    // Start and end follow the layout direction, and intrinsic bounds size each drawable to its
    // own width and height.
    view.setCompoundDrawablesRelativeWithIntrinsicBounds(startOfTheText, top, endOfTheText, bottom);
  }
}
