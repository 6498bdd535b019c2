/*
 * Shows a selectable list of action-test items, with a row of buttons below it whose meaning
 * depends on the presenter. The presenter pushes data through showRecords, showLoading and
 * showResult. The user's selection is kept in pendingItemId so it survives list updates. A button
 * click asks the presenter's hasFlag with the button id and the selected item's id, and shows a
 * toast when that returns false. Values are shown in the unit stored under UNIT_TYPE, and the unit
 * listener added in onViewCreated is removed in onDestroy. Arrows beside the bottom bar follow its
 * scroll position.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.diag.adapter.ActTestListAdapter;
import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.app.diag.models.VehicleHelper;
import app.constants.AppThreads;
import app.log.Logger;
import app.recycler.listener.OnSelectionListener;
import app.storage.KvStore;
import app.ui.ButtonFactory;
import app.ui.callbacks.DataLoadView;
import app.ui.callbacks.ProgressBitView;
import app.ui.callbacks.ProgressBitCallback;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.diag.datas.ActTestDiagData;
import com.raldarex.foxscan.phone.R;
import skin.util.SkinViewUtils;
import ui.ToastHelper;
import com.raldarex.unit.UnitChangeListener;
import com.raldarex.unit.UnitChangeManager;
import com.raldarex.unit.UnitType;
import com.raldarex.widgets.recyclerview.adapters.AdapterMode;
import com.raldarex.widgets.scrollView.ExtendedHorizontalScrollView;

import java.util.List;

@ContentLayout(
   resId = R.layout.fragment_diag_act_test
)
public class ActTestFragment extends ListDiagFragment<ProgressBitCallback> implements DataLoadView, ProgressBitView {
    public ActTestListAdapter adapter;
    public ButtonFactory buttonFactory = new ButtonFactory();
    public HorizontalScrollView bottomScrollView;
    public LinearLayout dynamicItemLayout;
    /**
     * Set by the scroll listener when the bottom bar reaches an edge; they are read by the delayed
     * check in onViewCreated.
     */
    public boolean reachedStart = false;
    public boolean reachedEnd = false;
    /**
     * -1 means nothing has been selected yet. Otherwise it holds the id to keep selected when the
     * list is replaced or updated.
     */
    public long pendingItemId = -1L;
    public final OnSelectionListener selectionListener = new OnSelectionListener() {
        @Override
        public void onSelectionChanged(int position, long id, boolean byUser) {
            if (-1L != position) {
                ActTestDiagData.ItemInfo item = (ActTestDiagData.ItemInfo) adapter.getItem(position);
                pendingItemId = item.getId();
            }
        }
    };
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int buttonId = v.getId();
            // getCount returns the selected item's id, not a count.
            long selectId = getCount();
            // The toast shows only when a presenter exists and hasFlag returns false.
            if (null != presenter && !((ProgressBitCallback)presenter).hasFlag(buttonId, selectId)) {
                ToastHelper.showShortResource(getActivity(), R.string.diag_select_item_first);
            }

        }
    };
    public final UnitChangeListener unitListener = new UnitChangeListener() {
        @Override
        public void onUnitChanged(int value) {
            new StringBuilder().append("onUnitSetting: value=").append(value);
            if (adapter != null) {
                adapter.applyUnitFilter(UnitType.init(value));
            }
        }
    };

    @Override
    public long getCount() {
        if (null == adapter){
            return -1;
        }
        // Returns -1 when there is no adapter; otherwise it returns the adapter's id for its
        // selected position.
        int selectionIndex = adapter.getSelectedPosition();
        return adapter.getItemId(selectionIndex);
    }

    @Override
    public void showRecords(List record, boolean refresh, boolean showDynamic, long offset) {
        new StringBuilder().append("onUpdateItemList: ").append(record);
        // The offset is used only while nothing is selected. For example, if pendingItemId is -1
        // and offset is 5, item 5 becomes the target, and later calls keep 5 until the user picks
        // another item.
        if (-1L == pendingItemId) {
            pendingItemId = offset;
        }
        if (null != adapter) {
            // refresh replaces every item; otherwise the adapter applies the changes as a diff.
            if (refresh) {
                adapter.replaceItems(recyclerView, record, pendingItemId);
            } else {
                adapter.postDiffUpdate(recyclerView, record, pendingItemId);
            }

            adapter.setDetailMode(showDynamic, recyclerView, dynamicItemLayout);
        }
    }

    @Override
    public void showLoading(List itemIdList) {
        if (null != adapter) {
            adapter.setItemsIfChanged(itemIdList);
        }
    }

    @Override
    public void showResult(List buttonInfoList) {
        // Nothing changes while the fragment is hidden, so buttons sent during that time are not
        // shown.
        if (null != bottomLayout && isVisible()) {
            if (null == buttonInfoList || buttonInfoList.size() <= 0) {
                bottomLayout.setVisibility(View.GONE);
                return;
            }

            bottomLayout.setVisibility(View.VISIBLE);
            int count = buttonInfoList.size();
            int countView = bottomLayout.getChildCount();
            new StringBuilder().append("onUpdateButtonList: count=").append(count).append(",countView=").append(countView);
            // Removes extra buttons from the end. For example, with count 3 and 5 views, the 2
            // views from index 3 on are removed after applySkinRange runs on them. If that fails,
            // the whole row is cleared and rebuilt by the loop below.
            if (count < countView) {
                try {
                    SkinViewUtils.applySkinRange(bottomLayout, getContext(), count, countView - count);
                    bottomLayout.removeViews(count, countView - count);
                } catch (Exception e) {
                    e.printStackTrace();
                    SkinViewUtils.applySkin(bottomLayout, getContext());
                    bottomLayout.removeAllViews();
                }
            }

            // Reuses the existing button at each index and creates one only when there is no child
            // there. A null info leaves its slot as it is.
            for (int i = 0; i < count; ++i) {
                Button button = (Button) bottomLayout.getChildAt(i);
                ActTestDiagData.ButtonInfo buttonInfo = (ActTestDiagData.ButtonInfo) buttonInfoList.get(i);
                if (null != buttonInfo) {
                    if (null == button) {
                            button = buttonFactory.createSquareButton(getActivity(), count, buttonInfo.getId(), buttonInfo.getLabel(), buttonInfo.isEnable(), false, buttonClickListener);
                            bottomLayout.addView(button);

                    } else {
                        button.setId(buttonInfo.getId());
                        button.setText(buttonInfo.getLabel());
                        button.setEnabled(buttonInfo.isEnable());
                    }
                }
            }

        }
    }

    @Override
    public List getSelection() {
        if (recyclerView == null || adapter == null) {
            return null;
        }
        // Returns the ids of the rows that are fully visible, between the first and last such
        // positions.
        int firstIndex = recyclerView.getFirstCompletelyVisiblePosition();
        int lastIndex = recyclerView.getLastCompletelyVisiblePosition();
        return adapter.findVisibleIds(firstIndex, lastIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the addListener in onViewCreated, so the listener stays registered for as long
        // as the fragment exists, not just its view.
        UnitChangeManager.getInstance().removeListener(unitListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the selection so the next view's first showRecords uses its offset again.
        pendingItemId = -1;
    }

    @Override
    public void onResume() {
        if (null != adapter) {
            // Applies the stored unit before super.onResume, falling back to METRIC when none is
            // saved.
            int unitSetting = KvStore.getKv().getInt("UNIT_TYPE", UnitType.METRIC.getValue());
            adapter.applyUnitFilter(UnitType.init(unitSetting));
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.verbose("Constants.UI_FRAGMENT", "当前页面： ActTestFragment");
        View bottomScrollParent = view.findViewById(R.id.scrollview_bottom);
        VehicleHelper.hideDiagView(bottomScrollParent);

        bottomScrollView = view.findViewById(R.id.scrollview_bottom_content);

        if (bottomScrollView instanceof ExtendedHorizontalScrollView) {
            // 为 HorizontalScrollView 获取左右滑动按钮引用
            View leftButton = view.findViewById(R.id.leftIvBtn);
            View rightButton = view.findViewById(R.id.rightIvBtn);
            // After 650 ms, hides both arrows if both edges have already been reached.
            AppThreads.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(reachedStart && reachedEnd){
                        leftButton.setVisibility(View.INVISIBLE);
                        rightButton.setVisibility(View.INVISIBLE);
                    }
                }
            },650);
            // 为 HorizontalScrollView 设置滚动状态监听器
            ((ExtendedHorizontalScrollView) bottomScrollView).setScrollStateListener(
               new ExtendedHorizontalScrollView.ScrollStateListener() {
                   @Override
                   public void onReachStart() {
                       // With 4 buttons or fewer, the arrows are left unchanged.
                       if(bottomLayout.getChildCount() <= 4) return;
                       // 隐藏左箭头，显示右箭头
                       leftButton.setVisibility(View.INVISIBLE);
                       rightButton.setVisibility(View.VISIBLE);
                       reachedStart = true;
                   }
                   @Override
                   public void onReachEnd() {
                       if(bottomLayout.getChildCount() <= 4) return;
                       // 隐藏右箭头，显示左箭头
                       reachedEnd = true;
                       leftButton.setVisibility(View.VISIBLE);
                       rightButton.setVisibility(View.INVISIBLE);
                   }
                   @Override
                   public void onLeaveStart() {
                   }
                   @Override
                   public void onLeaveEnd() {
                   }
               }
            );
        }




        adapter = new ActTestListAdapter(recyclerView);
        // Turns on item selection, and selection changes reach selectionListener.
        adapter.setAdapterMode(AdapterMode.SELECT_ENABLE);
        adapter.setOnItemSelectListener(selectionListener);
        dynamicItemLayout = view.findViewById(R.id.ll_diag_item_dynamic);
        dynamicItemLayout.setVisibility(View.GONE);
        setListAdapter(adapter);
        UnitChangeManager.getInstance().addListener(unitListener);
    }

    @Override
    public void onReset() {
        super.onReset();
        if (null != adapter) {
            // Empties the list, and showResult(null) hides the bottom bar if the fragment is
            // visible.
            adapter.replaceItems(null);
        }

        showResult(null);
    }
}
