/*
 * Concrete binding for the update layout. sViewsWithIds maps nine view ids to slots 1–9 of a
 * bindings array, and slot 0 is cast to the root layout. The two-argument constructor fills that
 * array with mapBindings and delegates to the three-argument one, which casts the slots into the
 * parent's fields, tags the root and marks everything dirty. Since there are no variables or
 * observed fields, executeBindings only resets the flag word.
 */
package update.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.raldarex.updatemodule.ViewIdResources;
import com.raldarex.widgets.edittext.SearchEditText;
import com.google.android.material.tabs.TabLayout;

public class UpdateActivityBindingImpl extends UpdateActivityBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1 so the binding reads as pending until the constructor's invalidateAll sets it
     * to 1. executeBindings later resets it to 0.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.frame_layout, 1);
        sViewsWithIds.put(ViewIdResources.backCl, 2);
        sViewsWithIds.put(ViewIdResources.backIv, 3);
        sViewsWithIds.put(ViewIdResources.subTitleBar, 4);
        sViewsWithIds.put(ViewIdResources.subsubTitleBar, 5);
        sViewsWithIds.put(ViewIdResources.etSearch, 6);
        sViewsWithIds.put(ViewIdResources.ivSortType, 7);
        sViewsWithIds.put(ViewIdResources.updateViewPager, 8);
        sViewsWithIds.put(ViewIdResources.loadingLL, 9);
    }

    public UpdateActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 10 covers slot 0 plus the nine slots from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Slot 4, the subTitleBar id, is cast to TabLayout and stored in tabLayout. Slot 5,
     * subsubTitleBar, becomes the subTitleBar field.
     */
    public UpdateActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[2],
                (AppCompatImageView) bindings[3],
                (SearchEditText) bindings[6],
                (FrameLayout) bindings[1],
                (AppCompatImageView) bindings[7],
                (LinearLayout) bindings[9],
                (ConstraintLayout) bindings[0],
                (TabLayout) bindings[4],
                (ConstraintLayout) bindings[5],
                (ViewPager2) bindings[8]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind request comes only after every field is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed change can mark this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so none can be set.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
