/*
 * Data-stream screen base with several spinners, each choosing one session id. selectedIds holds
 * the choice for each spinner index. It is shared by list updates, selection listeners and resets,
 * and is guarded by locking on the list itself. onCreate sizes the arrays with getSpinnerCount,
 * and onViewCreated takes the spinners from findSpinners and gives each a fresh adapter. The first
 * showListRange that finds sessions seeds the ids, onResume reapplies them, and onReset rebuilds
 * the adapters and clears the ids.
 */
package com.raldarex.app.diag.fragments.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.diag.adapter.DataStreamSpinnerAdapter;

import app.ui.callbacks.DiagSessionView;

public abstract class SpinnerDiagFragment extends BaseDataStreamFragment {
    public boolean idsLoaded = false;
    public final List<Long> selectedIds = new ArrayList();
    public Spinner[] spinners;
    public DataStreamSpinnerAdapter[] spinnerAdapters;

    public abstract Spinner[] findSpinners(View view);

    public abstract int getSpinnerCount();

    /**
     * The idsLoaded check outside the lock only skips the call; loadSelectedIds checks it again
     * under the lock. Each adapter gets its own copy of the list, and a null list reaches every
     * adapter as null.
     */
    @Override
    public void showListRange(List list, long add, long remove) {
        if (!this.idsLoaded) {
            // The third argument here arrives as loadSelectedIds' second parameter, so it wins
            // over the second argument when both are set.
            loadSelectedIds(add, remove);
        }
        synchronized (this.selectedIds) {
            int spinnerCount = this.spinnerAdapters == null ? 0 : this.spinnerAdapters.length;
            for (int i = 0; i < spinnerCount; i++) {
                if (list == null) {
                    updateSpinnerData(i, null);
                } else {
                    ArrayList arrayList = new ArrayList();
                    arrayList.addAll(list);
                    updateSpinnerData(i, arrayList);
                }
            }
        }
    }

    /**
     * Index i must be within both arrays.
     */
    public final void updateSpinnerData(int i, List list) {
        // A spinner with no stored id at its index still gets items, but no disabled ids or
        // selection.
        if (this.spinnerAdapters[i] != null) {
            if (this.selectedIds.size() > i) {
                this.spinnerAdapters[i].setDisabledIds(i, this.selectedIds);
            }
            this.spinnerAdapters[i].mergeItems(list);
            // A selection is made only when the spinner has none yet, so an existing selection is
            // left alone. getPositionForId returning -1 means the stored id is not among the
            // items.
            if (this.spinners[i] != null && this.selectedIds.size() > i && this.spinners[i].getSelectedItemPosition() == -1) {
                int indexOfId = this.selectedIds.get(i) != null ? this.spinnerAdapters[i].getPositionForId(this.selectedIds.get(i)) : -1;
                if (indexOfId != -1) {
                    this.spinners[i].setSelection(indexOfId);
                }
            }
        }
    }

    /**
     * Does nothing while the presenter has no sessions, which leaves idsLoaded false so the next
     * showListRange tries again. The presenter is cast to DiagSessionView. The preset is the
     * second parameter when it is not -1, else the first when it is not -1; at most one is used.
     */
    public final void loadSelectedIds(long remove, long add) {
        Long selectedId;
        List sessions = ((DiagSessionView) this.presenter).getSessions();
        if (sessions != null && sessions.size() > 0) {
            synchronized (this.selectedIds) {
                if (!this.idsLoaded) {
                    this.idsLoaded = true;
                    this.selectedIds.clear();
                    int spinnerCount = getSpinnerCount();
                    int filled = 0;
                    if (add != -1) {
                        this.selectedIds.add(Long.valueOf(add));
                        filled = 1;
                    } else if (remove != -1) {
                        this.selectedIds.add(Long.valueOf(remove));
                        filled = 1;
                    }
                    int size = sessions.size();
                    // sessionIndex walks sessions. E.g. 3 spinners, preset 5,
                    // sessions [5,7,7,9] give [5,7,9].
                    for (int sessionIndex = 0; filled < spinnerCount && sessionIndex < size; sessionIndex++) {
                        Long sessionId = (Long) sessions.get(sessionIndex);
                        if (sessionId != null) {
                            // Look for an already selected id equal to this one
                            Iterator it = this.selectedIds.iterator();
                            while (true) {
                                if (it.hasNext()) {
                                    selectedId = (Long) it.next();
                                    if (selectedId.longValue() != sessionId.longValue()) {
                                        continue;
                                    }
                                } else {
                                    selectedId = null;
                                }
                                break;
                            }
                            // Null session ids and ids already present are skipped without using a
                            // slot.
                            if (selectedId == null) {
                                this.selectedIds.add(sessionId);
                                filled++;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call makes a new empty adapter, replacing any earlier one for index i. On a selection,
     * under the selectedIds lock, the item's id is written to slot i if that slot exists and is
     * appended otherwise; all adapters then get the new list.
     */
    public final void setupSpinner(final int i) {
        if (this.spinners[i] != null) {
            this.spinnerAdapters[i] = new DataStreamSpinnerAdapter();
            this.spinners[i].setAdapter(this.spinnerAdapters[i]);
            this.spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView parent, View view, int position, long id) {
                    synchronized (SpinnerDiagFragment.this.selectedIds) {
                        if (SpinnerDiagFragment.this.selectedIds.size() > i) {
                            SpinnerDiagFragment.this.selectedIds.set(i, new Long(id));
                        } else {
                            SpinnerDiagFragment.this.selectedIds.add(new Long(id));
                        }
                        SpinnerDiagFragment.this.refreshSpinners();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView parent) {
                }
            });
        }
    }

    /**
     * Takes no lock itself; its callers in this class hold the selectedIds lock. It stops at the
     * shorter of the adapter array and the id list.
     */
    public void refreshSpinners() {
        for (int i = 0; i < this.spinnerAdapters.length && i < this.selectedIds.size(); i++) {
            if (this.spinnerAdapters[i] != null) {
                this.spinnerAdapters[i].setDisabledIds(i, this.selectedIds);
            }
        }
    }

    /**
     * An id missing from an adapter, where getPositionForId gives -1, leaves that spinner's
     * selection unchanged.
     */
    public final void restoreSelections() {
        for (int i = 0; i < this.spinnerAdapters.length && i < this.selectedIds.size(); i++) {
            if (this.spinnerAdapters[i] != null) {
                int indexOfId = this.spinnerAdapters[i].getPositionForId(this.selectedIds.get(i));
                if (!(this.spinners[i] == null || indexOfId == -1)) {
                    this.spinners[i].setSelection(indexOfId);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy. The lock covers only reading the reference, so later
     * selection changes show through the returned list.
     */
    @Override
    public List getExports() {
        List list;
        synchronized (this.selectedIds) {
            list = this.selectedIds;
        }
        return list;
    }

    /**
     * The arrays are sized by getSpinnerCount only while still null; onViewCreated later replaces
     * spinners with the findSpinners result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.spinners == null) {
            this.spinners = new Spinner[getSpinnerCount()];
        }
        if (this.spinnerAdapters == null) {
            this.spinnerAdapters = new DataStreamSpinnerAdapter[getSpinnerCount()];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        synchronized (this.selectedIds) {
            refreshSpinners();
            restoreSelections();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null result from findSpinners sets up no spinner.
        this.spinners = findSpinners(view);
        int spinnerCount = this.spinners == null ? 0 : this.spinners.length;
        for (int i = 0; i < spinnerCount; i++) {
            setupSpinner(i);
        }
    }

    /**
     * Rebuilt adapters start empty. Clearing the ids and resetting idsLoaded to false makes the
     * next showListRange seed them from the sessions again.
     */
    @Override
    public void onReset() {
        super.onReset();
        int i = 0;
        int length = this.spinners == null ? 0 : this.spinners.length;
        while (i < length) {
            setupSpinner(i);
            i++;
        }
        synchronized (this.selectedIds) {
            this.selectedIds.clear();
            this.idsLoaded = false;
        }
    }
}
