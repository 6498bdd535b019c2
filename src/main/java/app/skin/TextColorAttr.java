/*
 * Sets a TextView's text color from the skin resource and logs each application. Null and other
 * views are skipped.
 */
package app.skin;

import android.view.View;
import android.widget.TextView;

import skin.log.SkinLog;
import app.view.inflater.ResourceHelper;

public final class TextColorAttr extends SkinAttrItem {

  @Override
  public void apply(View view) {
    if (view == null) {
      return;
    }
    if (view instanceof TextView) {

    } else {
      // A non-TextView becomes null, so the cast cannot fail and the null check skips it.
      view = null;
    }
    TextView textView = (TextView) view;
    if (textView != null) {
      SkinLog.INSTANCE.log("attr", "TextColorAttr");
      textView.setTextColor(ResourceHelper.INSTANCE.getTextColor(getAttrValueRefId()));
    }
  }
}
