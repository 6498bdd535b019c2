/*
 * Sets the divider of a ListView from a drawable, mipmap or color resource, and the divider
 * drawable of a LinearLayout from a drawable resource.
 */
package app.skin;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.view.inflater.ResourceHelper;

public final class DividerAttr extends SkinAttrItem {

  @Override
  public void apply(View view) {
    if (view == null) {
      return;
    }
    if (view instanceof ListView) {

      String typeName = this.getAttrValueTypeName();
      if (typeName != null) {

        // A null or unknown type name leaves the ListView divider unchanged.
        switch (typeName) {
          case "drawable":
          case "mipmap":
            ((ListView) view).setDivider(ResourceHelper.INSTANCE.getDrawable(this.getAttrValueRefId()));
            break;
          case "color":
            // The color is wrapped in a ColorDrawable because setDivider takes a Drawable.
            int color = ResourceHelper.INSTANCE.getColor(this.getAttrValueRefId());
            ((ListView) view).setDivider(new ColorDrawable(color));
        }
      }
    }

    // For LinearLayout the type name is not consulted, so the reference id is always read as a
    // drawable.
    if (view instanceof LinearLayout) {

      ((LinearLayout) view).setDividerDrawable(ResourceHelper.INSTANCE.getDrawable(this.getAttrValueRefId()));
    }
  }
}
