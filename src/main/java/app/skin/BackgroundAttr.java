package app.skin;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.view.inflater.ResourceHelper;

public final class BackgroundAttr extends SkinAttrItem {

  @Override
  public void apply(View view) {
    if (view == null) {
      return;
    }
    String typeName = this.getAttrValueTypeName();
    if ("color".equals(typeName)) {
      view.setBackgroundColor(ResourceHelper.INSTANCE.getColor(this.getAttrValueRefId()));
    } else if ("drawable".equals(typeName) || "mipmap".equals(typeName)) {
      Drawable drawable = ResourceHelper.INSTANCE.getDrawable(this.getAttrValueRefId());
      view.setBackground(drawable);
    }
  }
}
