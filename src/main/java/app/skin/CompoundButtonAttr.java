/*
 * Replaces a CompoundButton's button drawable with the skin drawable, and skips null and other
 * views.
 */
package app.skin;

import android.view.View;
import android.widget.CompoundButton;

import app.view.inflater.ResourceHelper;

public final class CompoundButtonAttr extends SkinAttrItem {

  @Override
  public void apply(View view) {
    if (view == null) {
      return;
    }
    if (view instanceof CompoundButton) {

      ((CompoundButton) view).setButtonDrawable(ResourceHelper.INSTANCE.getDrawable(getAttrValueRefId()));
    }
  }
}
