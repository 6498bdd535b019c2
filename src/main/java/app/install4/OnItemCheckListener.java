/*
 * Callback that DownloadListAdapter invokes with a row position and the clicked control's checked
 * state.
 */
package app.install4;

public interface OnItemCheckListener {
	public void onCheckedChanged(int position, boolean checked);
}
