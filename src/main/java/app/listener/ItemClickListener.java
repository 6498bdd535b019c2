/*
 * Turns a View click into a callback that also receives the list position fixed when this listener
 * was built, so one callback can serve every row.
 */
package app.listener;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
	
	public final ItemClickCallback callback;
	public final int position;
	
	public ItemClickListener(ItemClickCallback callback, int position) {
		this.callback = callback;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		callback.onItemClick(position, v);
	}
	
	public interface ItemClickCallback {
		
		void onItemClick(int position, View view);
	}
}
