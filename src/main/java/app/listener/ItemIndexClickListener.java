/*
 * Forwards a drawable click from a ClickDrawableEditText to a callback and adds the list position
 * captured at construction, so the callback learns both which row was hit and which drawable
 * index.
 */
package app.listener;

import android.view.View;

import com.raldarex.app.widgets.ClickDrawableEditText;

public final class ItemIndexClickListener implements ClickDrawableEditText.OnDrawableClickListener {
	
	public final ItemIndexClickCallback mCallback;
	public final int mPosition;
	
	public ItemIndexClickListener(ItemIndexClickCallback callback, int position) {
		mCallback = callback;
		mPosition = position;
	}
	
	@Override
	public void onDrawableClick(View v, int index) {
		mCallback.onItemIndexClick(mPosition, v, index);
	}
	
	public interface ItemIndexClickCallback {
		
		void onItemIndexClick(int position, View view, int index);
	}
}
