/*
 * Diagnosis screen base that adds a list found by id lrv_common. Touching the list hides the
 * keyboard, key presses are consumed while it scrolls, and a reset clears its remembered last
 * position. Each of these is skipped when the layout has no such list.
 */
package com.raldarex.app.diag.fragments.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.FXRecyclerView;
import com.raldarex.widgets.recyclerview.ListRecyclerView;

import mvp.DiagPresenter;

public class ListDiagFragment<P extends DiagPresenter> extends BaseDiagFragment<P> {
    public ListRecyclerView recyclerView;

    /**
     * Has no effect before onViewCreated finds the list, or when the layout lacks it.
     */
    public void setListAdapter(RecyclerView.Adapter adapter) {
        FXRecyclerView fXRecyclerView = this.recyclerView;
        if (fXRecyclerView != null) {
            fXRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Any key, not only back, is consumed while the list is scrolling; otherwise the parent rules
     * apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FXRecyclerView fXRecyclerView = this.recyclerView;
        if (fXRecyclerView == null || !fXRecyclerView.isScrolling()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = (ListRecyclerView) view.findViewById(R.id.lrv_common);
        if (this.recyclerView != null) {
            // Stops one multi-touch gesture from being split across several rows.
            this.recyclerView.setMotionEventSplittingEnabled(false);
            this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtils.hideKeyboard(ListDiagFragment.this.getActivity());
                    // Returning false lets the list still handle the touch, so scrolling keeps
                    // working.
                    return false;
                }
            });
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        ListRecyclerView listRecyclerView = this.recyclerView;
        if (listRecyclerView != null) {
            listRecyclerView.resetLastPosition();
        }
    }
}
