/*
 * Concrete binding for the depth detection layout. The constructor maps three views (root, list
 * and top image), clears the tags on the two found by tag, and calls invalidateAll. As a result,
 * the first executeBindings runs setupRecyclerView on the list with two null arguments. No
 * variables or observable fields are bound, so that setup is the only work a rebind does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.businesslib.base.RecyclerViewHelper;
import com.raldarex.foxscan.phone.R;

public class DepthDetectionBindingImpl extends DepthDetectionBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView recyclerView;
    public long mDirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    public DepthDetectionBindingImpl(DataBindingComponent component, @NonNull View root) {
        // Slot 2 is found by the iv_top id registered in the static block; slots 0 and 1 come from
        // binding tags.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, sIncludes, sViewsWithIds));
    }

    public DepthDetectionBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0,
                (AppCompatImageView) bindings[2]);
        this.rootLayout = ((ConstraintLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.recyclerView = ((RecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int fieldValue) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, telling callers this layout has no variables to set.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Mask 3 covers both bits, so the value 2 left by invalidateAll is enough to run the
        // setup.
        if ((dirtyFlags & 3) != 0) {
            RecyclerViewHelper.setupRecyclerView(this.recyclerView, null, null);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        this.requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.iv_top, 2);
    }
}
