/*
 * Sets an AbsListView's selector from a skin resource. Drawable and mipmap types are set as a
 * drawable, and color types are wrapped in a ColorDrawable.
 */
package app.skin;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;

import app.view.inflater.ResourceHelper;

public final class AbsListSelectorAttr extends SkinAttrItem {

  @Override
  public void apply(View view) {
    if (view instanceof AbsListView) {

    } else {

      // A non-list view becomes null, so the cast below cannot fail and the null check returns
      // early.
      view = null;
    }
    AbsListView absListView = (AbsListView) view;
    if (absListView == null) {
      return;
    }
    String typeName = this.getAttrValueTypeName();
    if (typeName != null) {

      // A null or unknown type name leaves the selector unchanged.
      switch (typeName) {
        case "drawable":
        case "mipmap":
          absListView.setSelector(ResourceHelper.INSTANCE.getDrawable(this.getAttrValueRefId()));
          break;
        case "color":
          absListView.setSelector(new ColorDrawable(ResourceHelper.INSTANCE.getColor(this.getAttrValueRefId())));
      }
    }
  }
}
