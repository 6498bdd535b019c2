/*
 * Lets the user reorder desktop modules by long-press dragging rows of a RecyclerView, then choose
 * whether to keep the new order. onCreate loads the stored module list into originalModules and
 * gives it to the adapter, and DragCallback moves rows inside that adapter while the user drags.
 * The toolbar back button and the hardware back key both go through confirmExit, which compares
 * the adapter's current list with originalModules. If they differ, a dialog offers to save, which
 * stores the order as JSON and broadcasts it, or to discard; if they match, the screen simply
 * closes.
 */
package com.raldarex.app.setting;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.raldarex.app.home.DesktopModule;
import com.raldarex.app.setting.beans.DesktopSortBean;
import com.raldarex.businesslib.activity.BaseV2Activity;
import com.raldarex.foxscan.phone.R;
import com.raldarex.vci.contants.COMMUNICATION_TYPE;
import com.raldarex.vci.contants.VCIState;
import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;

import color.ColorResolver;
import app.home.sort.DesktopModuleAdapter;
import app.dialog.MessageDialog;
import app.storage.KvStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.device.vci.VciStateNotifier;

public class DesktopSortSettingActivity extends BaseV2Activity {

    public DesktopModuleAdapter adapter;
    /**
     * Order as loaded in onCreate, kept as the baseline that confirmExit compares against to
     * detect changes.
     */
    public List originalModules = Collections.emptyList();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_setting_desktop_sort_layout;
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    public final void confirmExit() {
        List modules = adapter.getData();
        // List.equals compares element by element in order, so any drag that changes a position
        // makes the lists unequal and brings up the dialog, while dragging a row away and back to
        // its old spot counts as unchanged.
        if (!originalModules.equals(modules)) {
            final MessageDialog dialog = new MessageDialog();
            dialog.setTitleRes(R.string.vci_upgrade_title);
            dialog.setMessage(getString(R.string.title_desktop_module_sort_dialog_tips));
            // OK saves the order and finishes, Cancel finishes without saving; both handlers
            // return true.
            dialog.setPositiveButton(R.string.dialog_btn_ok, this::saveAndFinish);
            dialog.setNegativeButton(R.string.dialog_btn_cancel, this::discardAndFinish);
            dialog.showSafely(getSupportFragmentManager());
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        originalModules = DesktopModule.loadDesktopModules(this);

        this.setTitleRes(R.string.title_desktop_module_sort);
        RecyclerView recyclerView = findViewById(R.id.lrv_common);
        adapter = new DesktopModuleAdapter();
        // The touch helper is attached to the same RecyclerView that shows this adapter, so drags
        // reach DragCallback, which edits the adapter directly.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new DragCallback(adapter));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setList(originalModules);
        backButton.setOnClickListener(this::onBackClick);
    }

    @Override
    public void onTpmsState(COMMUNICATION_TYPE communicationType, VCIState VCIState) {
        VciStateNotifier.notifyTpmsState(this, communicationType, VCIState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity does not close before confirmExit
        // has checked for unsaved changes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean saveAndFinish(int which) {
        List modules = adapter.getData();
        List sortList = new ArrayList();
        // Each module becomes a DesktopSortBean with its name and a descending sort value; with
        // four modules the first gets 4 and the last gets 1.
        for (int i = 0; i < modules.size(); i++) {
            DesktopModule module = (DesktopModule) modules.get(i);
            DesktopSortBean sortBean = new DesktopSortBean();
            sortBean.setName(module.name());
            // Modules listed first get the highest sort value
            sortBean.setSort(modules.size() - i);
            sortList.add(sortBean);
        }
        // The JSON list is stored under SP_DESKTOP_MODULE_SORT and the same list is then posted on
        // the LIVEEVENTBUS_DESKTOP_MODULE_SORT channel, so its observers receive the new order
        // before this activity finishes.
        KvStore.getKv().putString("SP_DESKTOP_MODULE_SORT", (new Gson()).toJson(sortList));
        (new Gson()).toJson(sortList);
        LiveEventBus.get("LIVEEVENTBUS_DESKTOP_MODULE_SORT").post(sortList);
        this.finish();
        return true;
    }

    private boolean discardAndFinish(int which) {
        this.finish();
        return true;
    }

    /**
     * Drag rules for the sort list: drags start on long press and move only vertically, the row at
     * position 0 is pinned in place, and the dragged row gets a grey, stretched highlight.
     */
    public static class DragCallback extends ItemTouchHelper.Callback {
        public final DesktopModuleAdapter adapter;

        public DragCallback(DesktopModuleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // The highlight applies only when a drag starts on a non-null holder: a grey
            // background plus a 500 ms stretch of scaleY from 1.0 to 1.2; any exception is
            // swallowed so a failed highlight does not stop the drag.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                try {
                    if (viewHolder.itemView != null) {
                        viewHolder.itemView.setBackgroundColor(ColorResolver.getColor(Utils.getApp(), R.color.color_grey_E8));
                        ValueAnimator scaleAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", new float[]{1.0F, 1.2F});
                        scaleAnimator.setDuration(500L);
                        scaleAnimator.start();
                    }
                } catch (Exception e) {
                }

            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // Removes the swiped row from the adapter by its current adapter position.
            this.adapter.removeAt(viewHolder.getAdapterPosition());
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            try {
                // After a drag or swipe ends, scaleY is reset to 1.0 instantly with a zero
                // duration, and notifyDataSetChanged rebinds every row.
                ValueAnimator scaleAnimator = ObjectAnimator.ofFloat(viewHolder.itemView, "scaleY", new float[]{1.0F, 1.0F});
                scaleAnimator.setDuration(0L);
                scaleAnimator.start();
                this.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // 3 is ItemTouchHelper.UP | DOWN, so rows move only vertically; a swipe flag of 0
            // offers no swipe direction.
            int dragFlags = 3;
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // A move is accepted only when neither the dragged row nor the target is at position 0
            // or NO_POSITION (-1), so the first module can neither move nor be displaced; for
            // example, dragging row 3 onto row 0 returns false and the list stays as it is.
            if (viewHolder.getAdapterPosition() != 0 && viewHolder.getAdapterPosition() != -1) {
                if (target.getAdapterPosition() != 0 && target.getAdapterPosition() != -1) {
                    this.adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
            super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
        }
    }
}
