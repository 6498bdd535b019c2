package adapterhelper;

import java.util.ArrayList;
import java.util.List;

import app.recycler.listener.OnSelectionListener;

/**
 * Keeps the selected rows of a SelectableAdapter by item id, in the order they were selected, so
 * a selection follows its items when the list is sorted or replaced. In single mode at most one
 * row is selected. A tap (toggle) tells the listener; every change rebinds the adapter.
 */
public class SelectionHelper {
    private final SelectableAdapter adapter;
    private final OnSelectionListener listener;
    private final List<Long> selectedIds = new ArrayList<>();
    private boolean multiSelect;

    public SelectionHelper(SelectableAdapter adapter, OnSelectionListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        if (!multiSelect && selectedIds.size() > 1) {
            Long last = selectedIds.get(selectedIds.size() - 1);
            selectedIds.clear();
            selectedIds.add(last);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isSelected(int position) {
        return position >= 0 && position < adapter.getItemCount()
                && selectedIds.contains(adapter.getItemId(position));
    }

    /** A tap on a row: in multi mode it flips the row, in single mode it makes the row the one selected. */
    public void toggle(int position) {
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }
        long id = adapter.getItemId(position);
        boolean select = !multiSelect || !selectedIds.contains(id);
        if (select) {
            select(id);
        } else {
            selectedIds.remove((Long) id);
            adapter.notifyDataSetChanged();
        }
        if (listener != null) {
            listener.onSelectionChanged(position, id, select);
        }
    }

    private void select(long id) {
        if (!multiSelect) {
            selectedIds.clear();
        }
        if (!selectedIds.contains(id)) {
            selectedIds.add(id);
        }
        adapter.notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            select(adapter.getItemId(position));
        }
    }

    /** An id is kept while the list is still empty; the fill drops it if its rows lack it (onDataChanged). */
    public void setSelectedId(long id) {
        if (adapter.getItemCount() == 0 || adapter.containsItemId(id)) {
            select(id);
        }
    }

    /** Drops the row with this id from the selection without rebinding (callers may be binding). */
    public void removeSelectedKey(long id) {
        selectedIds.remove((Long) id);
    }

    public void setSelectAll(boolean selectAll) {
        selectedIds.clear();
        if (selectAll) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                selectedIds.add(adapter.getItemId(i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void selectAll() {
        setSelectAll(true);
    }

    /** Selects every row; without notify the caller rebinds (as it must when it selects off the main thread). */
    public void selectAll(boolean notify) {
        if (notify) {
            selectAll();
            return;
        }
        selectedIds.clear();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            selectedIds.add(adapter.getItemId(i));
        }
    }

    public void selectNone() {
        setSelectAll(false);
    }

    public void reset(boolean notify) {
        selectedIds.clear();
        if (notify) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The list was replaced: an empty list drops the selection, otherwise ids no longer present go. */
    public void onDataChanged(boolean empty) {
        if (empty) {
            selectedIds.clear();
            return;
        }
        for (int i = selectedIds.size() - 1; i >= 0; i--) {
            if (!adapter.containsItemId(selectedIds.get(i))) {
                selectedIds.remove(i);
            }
        }
    }

    public boolean hasSelection() {
        return !selectedIds.isEmpty();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public List<Long> getSelectedItemIds() {
        return new ArrayList<>(selectedIds);
    }

    /** The id selected last, or -1. */
    public long getSelectedId() {
        return selectedIds.isEmpty() ? -1 : selectedIds.get(selectedIds.size() - 1);
    }

    /** The position of the row selected last, or -1. */
    public int getCurrentPosition() {
        return selectedIds.isEmpty() ? -1 : adapter.getPositionById(getSelectedId());
    }

    public int indexOfSelected(long itemId) {
        return selectedIds.indexOf(itemId);
    }
}
