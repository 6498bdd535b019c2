/*
 * Callback for a click on a whole BaseQuickAdapter row, given the adapter, clicked view and
 * position.
 */
package app.adapter.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 单击监听
 */
public interface OnItemClickListener {

    void onItemClick(BaseQuickAdapter adapter, View view, int position);
}
