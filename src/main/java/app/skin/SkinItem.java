/*
 * Pairs a weakly held view with its skin attributes so they can be reapplied and later released.
 */
package app.skin;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * SkinItem用于保存并实时处理皮肤包的参数
 */
public final class SkinItem {

	/**
	 * The reference is weak so this item does not keep the view alive. Once the view is collected,
	 * get returns null.
	 */
	public WeakReference viewRef;

	public List<SkinAttrItem> attrs;

	public final void applyAttrs() {
		boolean isNullOrEmpty = attrs == null || attrs.isEmpty();
		if (isNullOrEmpty) {
			return;
		}

		if (attrs != null) {
			for (SkinAttrItem attrItem : attrs) {
				// A collected or missing view passes null, which every attribute class shown here
				// ignores.
				attrItem.apply(viewRef == null ? null : (View) viewRef.get());
			}
		}
	}

	public final void clearAttrs() {
		boolean isNullOrEmpty = attrs == null || attrs.isEmpty();
		// Returns early on a null or empty list, so viewRef is kept in that case.
		if (isNullOrEmpty) {
			return;
		}

		if (attrs != null) {
			// Clearing in place also empties the list for any other holder of it.
			attrs.clear();
		}
		attrs = null;
		if (viewRef != null) {
			viewRef = null;
		}
	}

	public final List<SkinAttrItem> getAttrs() {
		return attrs;
	}

	public final WeakReference getViewRef() {
		return viewRef;
	}

	public final void setAttrs(List<SkinAttrItem> attrs) {
		this.attrs = attrs;
	}

	public final void setViewRef(WeakReference viewRef) {
		this.viewRef = viewRef;
	}

	@Override
	public String toString() {
		View view = viewRef != null ? (View) viewRef.get() : null;
		// Prints null for the view once it has been collected.
		return "SkinItem [view= " + (view != null ? view.getClass().getSimpleName() : null) + ", attrs=" + attrs +
			       "]";
	}
}
