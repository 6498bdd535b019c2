/*
 * Contract on DiagPresenter that compares two long-keyed LongSparseArray maps, one of strings and
 * one of string arrays, and returns a boolean.
 */
package app.ui.callbacks;

import android.util.LongSparseArray;
import mvp.DiagPresenter;

public interface SparseArrayCompareCallback extends DiagPresenter {
    boolean isSameSnapshot(LongSparseArray<String> inputs, LongSparseArray<String[]> selections);
}
