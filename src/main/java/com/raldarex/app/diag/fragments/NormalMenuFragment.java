/*
 * Shows a menu list from the presenter, with a search panel that filters rows as the text changes.
 * The panel is shown only when there are more items than an integer resource allows. Tapping a row
 * passes its id to the presenter's setTimeout, logs the entry when the capture switch is on, hides
 * the keyboard and runs the current search again. The help button cancels the presenter timer and
 * logs in the same way. setupSearch runs in onViewCreated, before onResume adds the search text
 * watcher and before onDestroyView removes it, since both of those use searchPanel.
 */
package com.raldarex.app.diag.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import action.log.ActionLogger;
import app.diag.adapter.MenuFilterAdapter;
import app.log.Logger;
import app.recycler.listener.OnKeyListener;
import app.search.SearchHistoryView;
import app.storage.KvStore;
import app.ui.callbacks.ListProgressView;
import app.ui.callbacks.TimerStateCallback;

import com.raldarex.app.diag.fragments.base.ListDiagFragment;
import com.raldarex.common.annotations.ContentLayout;
import com.raldarex.common.utils.KeyboardUtils;
import com.raldarex.diag.datas.NormalMenuDiagData;
import com.raldarex.foxscan.phone.R;

import java.util.List;

/**
 * 一般菜单列表
 */
@ContentLayout(resId = R.layout.fragment_diag_normal_menu)
@SuppressLint("NonConstantResourceId")
public class NormalMenuFragment extends ListDiagFragment<TimerStateCallback> implements ListProgressView {
    public MenuFilterAdapter adapter;
    public SearchHistoryView searchPanel;
    /**
     * The default of 10 is replaced by the lines_max_size resource in onViewCreated.
     */
    public int maxLines = 10;
    public final OnKeyListener keyListener = new OnKeyListener() {
        @Override
        public boolean onKey(int position) {
            // The cast expects every adapter item to be an ItemInfo. A null item skips the
            // presenter call and the logging, but the keyboard is still hidden.
            NormalMenuDiagData.ItemInfo item = (NormalMenuDiagData.ItemInfo) adapter.getItem(position);
            if (presenter != null && item != null) {
                presenter.setTimeout(item.getId());
            }

            if (item != null && KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
                String listItem = item.getLabel();
                String titleText = null;
                if (titleBar != null) {
                    titleText = titleBar.getTitleText();
                }

                ActionLogger.logEntry(titleText, listItem);
            }

            KeyboardUtils.hideKeyboard(getActivity());
            // Applies the current search text again after the tap so that the filter stays in
            // effect.
            searchPanel.searchCurrentText();
            return true;
        }
    };

    private void onHelpClicked(View view) {
        if (presenter != null) {
            presenter.cancelTimer();
        }

        if (KvStore.getKv().getBoolean("CAPTURE_SWITCH", false)) {
            // The label of the adapter's current item is logged as the sub-item, and the title bar
            // text as the main item.
            NormalMenuDiagData.ItemInfo info = (NormalMenuDiagData.ItemInfo) adapter.getCurrentItem();
            String titleItemText = null;
            if (info != null) {
                titleItemText = info.getLabel();
            }

            String mainItemText = null;
            if (titleBar != null) {
                mainItemText = titleBar.getTitleText();
            }

            ActionLogger.logHelp(mainItemText, titleItemText);
        }
    }

    public final void setupSearch(View view) {
        if (getActivity() != null) {
            searchPanel = new SearchHistoryView(getActivity(), 1) {
                @Override
                public void onSearchTextChanged(String text) {
                    if (adapter != null) {
                        // Each text change is handed straight to the adapter filter.
                        adapter.applyFilter(text);
                    }
                }
            };
            searchPanel.bindViews(view);
        } else {
            // Without an activity the search layout is hidden and searchPanel is left unset.
            view.findViewById(R.id.layout_search_panel).setVisibility(View.GONE);
        }
    }

    @Override
    public void showRows(List entries) {
        if (adapter != null) {
            adapter.setItemsIfChanged(entries);
        }
    }

    @Override
    public void showEntriesAt(List items, long selectedId) {
        if (items == null) {
            return;
        }

        Logger.info("devq", "onUpdateItemList: " + items);
        if (adapter != null) {
            // selectedId is passed to the adapter together with the rows.
            adapter.replaceItems(recyclerView, items, selectedId);
        }

        if (isVisible()) {
            // Example: with maxLines 10, 10 items hide the panel and 11 show it; while the
            // fragment is not visible, the panel state is left unchanged.
            if (items.size() <= maxLines) {
                this.searchPanel.setSearchPanelVisible(false);
            } else {
                this.searchPanel.setSearchPanelVisible(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        searchPanel.removeSearchTextWatcher();
    }

    @Override
    public void onResume() {
        super.onResume();
        searchPanel.addSearchTextWatcher();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MenuFilterAdapter(recyclerView);
        setListAdapter(adapter);
        adapter.setOnItemClickListener(keyListener);

        view.findViewById(R.id.fb_help).setOnClickListener(this::onHelpClicked);
        maxLines = getResources().getInteger(R.integer.lines_max_size);
        setupSearch(view);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (bottomLayout != null) {
            bottomLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }
}
