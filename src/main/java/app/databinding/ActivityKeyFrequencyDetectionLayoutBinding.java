/*
 * Binds the key frequency detection layout to the view fields declared by
 * KeyFrequencyDetectionBinding. The static id table tells ViewDataBinding.mapBindings which array
 * slot each found view goes into, and the second constructor hands those slots to the superclass.
 * The layout has no bound variables, so a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raldarex.foxscan.phone.R;

public class ActivityKeyFrequencyDetectionLayoutBinding extends KeyFrequencyDetectionBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the 19-slot bindings array; slot 0 is kept for the root, so
     * the ids fill slots 1 to 18.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.clRootLayout, 1);
        sViewsWithIds.put(R.id.mProgressBar, 2);
        sViewsWithIds.put(R.id.cl, 3);
        sViewsWithIds.put(R.id.progressBar0, 4);
        sViewsWithIds.put(R.id.progressBar1, 5);
        sViewsWithIds.put(R.id.progressBar2, 6);
        sViewsWithIds.put(R.id.progressBar3, 7);
        sViewsWithIds.put(R.id.progressBar4, 8);
        sViewsWithIds.put(R.id.progressBar5, 9);
        sViewsWithIds.put(R.id.progressBar6, 10);
        sViewsWithIds.put(R.id.progressBar7, 11);
        sViewsWithIds.put(R.id.progressBar8, 12);
        sViewsWithIds.put(R.id.progressBar9, 13);
        sViewsWithIds.put(R.id.line, 14);
        sViewsWithIds.put(R.id.line2, 15);
        sViewsWithIds.put(com.raldarex.db.R.id.line3, 16);
        sViewsWithIds.put(R.id.tvPercent, 17);
        sViewsWithIds.put(R.id.tvKeyFrequencyInfo, 18);
    }

    public final ConstraintLayout mBoundRoot;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
     */
    public long mDirtyFlags = -1;
    public ActivityKeyFrequencyDetectionLayoutBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 19, sIncludes, sViewsWithIds));
    }

    public ActivityKeyFrequencyDetectionLayoutBinding(DataBindingComponent component, View view, Object[] bindings
    ) {
        // Slots are passed in the superclass parameter order, not slot order: cl takes slot 3,
        // clRootLayout slot 1, and tvKeyFrequencyInfo (slot 18) comes before tvPercent (slot 17).
        super(component, view, 0
            , (ConstraintLayout) bindings[3]
            , (ConstraintLayout) bindings[1]
            , (View) bindings[14]
            , (View) bindings[15]
            , (View) bindings[16]
            , (ProgressBar) bindings[2]
            , (ProgressBar) bindings[4]
            , (ProgressBar) bindings[5]
            , (ProgressBar) bindings[6]
            , (ProgressBar) bindings[7]
            , (ProgressBar) bindings[8]
            , (ProgressBar) bindings[9]
            , (ProgressBar) bindings[10]
            , (ProgressBar) bindings[11]
            , (ProgressBar) bindings[12]
            , (ProgressBar) bindings[13]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            );

        this.mBoundRoot = (ConstraintLayout) bindings[0];
        // Clears the root's tag, which mapBindings used to find it, before setRootTag stores this
        // binding on the view.
        this.mBoundRoot.setTag(null);

        setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object variable, int variableId) {

            // The local field count is 0, so no observable fields are registered and there is
            // nothing to react to.
            return false;
    }

    @Override
    public void executeBindings() {
        // With no bound expressions, executing the bindings only marks the binding as clean.
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
