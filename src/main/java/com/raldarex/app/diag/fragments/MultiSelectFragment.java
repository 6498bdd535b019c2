/*
 * Shows a checkable list whose rows and starting selection come from the presenter, with a confirm
 * button and a select-all / select-none pair of which only one is visible at a time. Changes to
 * the adapter data reach updateButtons through a data observer registered in onViewCreated. That
 * keeps the confirm button enabled only while at least one row is checked, and keeps the toggle in
 * step with whether every row is checked. Confirming hands the selected ids to the presenter. When
 * the capture switch in the key-value store is on, the title and selection are also written to the
 * action logger, and back presses are logged the same way.
 */
package com.raldarex.app.diag.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.RecyclerView;

import action.log.ActionLogger;
import app.diag.adapter.MultiSelectListAdapter;
import app.log.Logger;
import app.storage.KvStore;
import app.ui.callbacks.ListCheckCallback;
import app.ui.callbacks.PairListView;

import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.CollectionUtils;
import com.raldarex.foxscan.phone.R;

import java.util.Arrays;
import java.util.List;

/**
 * 多选列表
 */
@ContentLayout(resId = R.layout.fragment_diag_multi_select)
public class MultiSelectFragment extends ListDiagFragment<ListCheckCallback> implements PairListView {
    public MultiSelectListAdapter adapter;
    public Button okButton;
    public Button selectAllButton;
    public Button selectNoneButton;
    /**
     * One listener serves all three buttons and dispatches on the view id; any other id falls to
     * the default branch and does nothing.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Logger.info("MultiSelectFragment", "onClick: " + id);
            switch (id) {
                case R.id.fb_ok:
                    if (adapter != null) {
                        // The presenter receives the list before the capture check, so an empty
                        // selection still reaches it; the early return below only skips the
                        // logging.
                        List list = adapter.getSelectedIntIds();
                        if (presenter != null) {
                            presenter.checkItems(list);
                        }

                        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                            if (CollectionUtils.isEmpty(list)) {
                                return;
                            }

                            // Example: selected ids 2 and 5 are logged as the string "[2, 5]".
                            String select = Arrays.toString(list.toArray());

                            String titleText = null;
                            if (titleBar != null) {
                                titleText = titleBar.getTitleText();
                            }
                            ActionLogger.logSelect(titleText, select);
                        }
                    }
                    break;

                case R.id.fb_select_all:
                    selectAll(true);
                    break;

                case R.id.fb_select_none:
                    selectAll(false);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sets the toggle straight from the argument instead of waiting for the observer: true checks
     * every row and shows select-none, false clears them and shows select-all.
     */
    public final void selectAll(boolean select) {
        if (adapter != null && adapter.getSelectionHelper() != null) {
            if (select) {
                adapter.getSelectionHelper().selectAll();
            } else {
                adapter.getSelectionHelper().selectNone();
            }
        }
        setSelectButtonsVisible(select);
    }

    /**
     * 刷新选项
     */
    public final void updateButtons() {
        if (adapter != null) {
            // Example: 4 rows with 4 checked enables confirm and shows select-none; 4 rows with 3
            // checked shows select-all; 0 rows with 0 checked disables confirm but still counts as
            // all selected and shows select-none.
            int count = adapter.getSelectionCount();
            if (okButton != null) {
                okButton.setEnabled(count > 0);
            }
            setSelectButtonsVisible(adapter.getItemCount() == count);
        }
    }

    /**
     * 全部选中时显示“全不选”按钮，否则显示“全选”按钮
     */
    public final void setSelectButtonsVisible(boolean isMultiSelection) {
        if (selectAllButton != null) {
            selectAllButton.setVisibility(isMultiSelection ? View.GONE : View.VISIBLE);
        }
        if (selectNoneButton != null) {
            selectNoneButton.setVisibility(isMultiSelection ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPairs(List entries) {
        if (adapter != null) {
            // Refreshes the rows without touching the toggle buttons, unlike showPairLists.
            adapter.setItemsIfChanged(entries);
        }
    }

    @Override
    public void showPairLists(List items, List selected) {
        if (adapter != null) {
            adapter.replaceItems(items);
            // The toggle is chosen by comparing sizes only. For example, 3 selected entries
            // against 3 items shows select-none, and a null on either side shows select-all.
            if (items != null && selected != null && selected.size() == items.size()) {
                setSelectButtonsVisible(true);
            } else {
                setSelectButtonsVisible(false);
            }

            // The selection is applied after the rows are replaced, so it is matched against the
            // new rows.
            adapter.updateSelection(selected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The observer fires only on data changes, so the button states are worked out again
        // whenever the page returns to the foreground.
        updateButtons();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.verbose("MultiSelectFragment", "当前页面：" + " MultiSelectFragment");
        // Uses the recyclerView field from ListDiagFragment, read after super.onViewCreated has
        // run.
        adapter = new MultiSelectListAdapter(recyclerView);
        setListAdapter(adapter);

        okButton = view.findViewById(R.id.fb_ok);
        okButton.setOnClickListener(clickListener);

        selectAllButton = view.findViewById(R.id.fb_select_all);
        selectAllButton.setOnClickListener(clickListener);

        selectNoneButton = view.findViewById(R.id.fb_select_none);
        selectNoneButton.setOnClickListener(clickListener);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateButtons();
            }
        });
        // The callback is bound to the view lifecycle, so it is removed when the view is
        // destroyed. The back action is logged only when the list is not scrolling, but the back
        // press is passed on to the activity whether or not it is scrolling.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // A null recyclerView counts as not scrolling.
                boolean isScrollingFinished = recyclerView == null || !recyclerView.isScrolling();
                if (isScrollingFinished) {
                    // The presenter's result only decides whether the back action is logged; it
                    // does not stop the press from being passed on.
                    if (presenter != null && presenter.onBackPressed()) {
                        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                            String titleText = null;
                            if (titleBar != null) {
                                titleText = titleBar.getTitleText();
                            }
                            ActionLogger.logBack(titleText);
                        }
                    }
                }

                // Disabling this callback before dispatching again lets the dispatcher reach the
                // next enabled callback or the activity default instead of re-entering this
                // handler. Enabling it afterwards keeps it active for the next press.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
            }
        });
    }

    @Override
    public void onReset() {
        super.onReset();
        if (adapter != null) {
            // Clearing the rows fires the observer, and the toggle is then forced to select-all.
            adapter.replaceItems(null);
        }
        setSelectButtonsVisible(false);
    }
}
