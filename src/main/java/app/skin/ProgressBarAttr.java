/*
 * Sets a ProgressBar's progress drawable from the skin drawable, and skips null and other views.
 */
package app.skin;

import android.view.View;
import android.widget.ProgressBar;

import app.view.inflater.ResourceHelper;

/**
 * ProgressBar 进度 Drawable 设置
 */
public final class ProgressBarAttr extends SkinAttrItem {

	@Override
	public void apply(View view) {
		if (view == null) {
			return;
		}
		// The type name is not checked, so the reference id is always read as a drawable.
		if (view instanceof ProgressBar) {
			((ProgressBar) view).setProgressDrawable(ResourceHelper.INSTANCE.getDrawable(getAttrValueRefId()));
		}
	}
}
