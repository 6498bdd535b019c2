/*
 * Callback for a long click on a child view inside a BaseQuickAdapter row, returning a boolean.
 */
package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {

    boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);

}
