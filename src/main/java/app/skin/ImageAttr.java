/*
 * Sets an ImageView's image from the skin resource. Drawable and mipmap types are set directly,
 * and color types become a ColorDrawable.
 */
package app.skin;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import app.view.inflater.ResourceHelper;

public final class ImageAttr extends SkinAttrItem {

  @Override
  public void apply(View view) {
    if (view == null) {
      return;
    }
    if (view instanceof ImageView) {

      String typeName = this.getAttrValueTypeName();
      if (typeName != null) {

        // A null or unknown type name leaves the image unchanged.
        switch (typeName) {
          case "drawable":
          case "mipmap":
            ((ImageView) view).setImageDrawable(ResourceHelper.INSTANCE.getDrawable(this.getAttrValueRefId()));
            break;
          case "color":
            ((ImageView) view).setImageDrawable(new ColorDrawable(ResourceHelper.INSTANCE.getColor(this.getAttrValueRefId())));
        }
      }
    }
  }
}
