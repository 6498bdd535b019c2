/*
 * Concrete binding for the v2 update layout. sViewsWithIds gives sixteen view ids slots 1–16, and
 * slot 0, which is absent from the table, is cast to the root layout. The two-argument constructor
 * builds the slot array with mapBindings and hands it to the three-argument constructor. That
 * constructor casts each slot into the parent's fields, clears the root layout's tag, calls
 * setRootTag and finally calls invalidateAll. The long mDirtyFlags is the only mutable state and
 * is guarded by synchronizing on this; invalidateAll sets it and executeBindings clears it.
 */
package update.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.raldarex.updatemodule.ViewIdResources;
import com.raldarex.widgets.viewpager.NoAnimationViewPager;

public class UpdateV2ActivityBindingImpl extends UpdateV2ActivityBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * The initial value of -1 makes hasPendingBindings true even before the constructor's
     * invalidateAll replaces it with 1.
     */
    public long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIdResources.subTitleBar, 1);
        sViewsWithIds.put(ViewIdResources.llCheckAll, 2);
        sViewsWithIds.put(ViewIdResources.ivCheckAll, 3);
        sViewsWithIds.put(ViewIdResources.tvDownloadingTab, 4);
        sViewsWithIds.put(ViewIdResources.tvDownloadedTab, 5);
        sViewsWithIds.put(ViewIdResources.etSearch, 6);
        sViewsWithIds.put(ViewIdResources.ivSortType, 7);
        sViewsWithIds.put(ViewIdResources.updateViewPager, 8);
        sViewsWithIds.put(ViewIdResources.loadingLL, 9);
        sViewsWithIds.put(ViewIdResources.bottom_bar, 10);
        sViewsWithIds.put(ViewIdResources.tvUpdateNum, 11);
        sViewsWithIds.put(ViewIdResources.tvSnKey, 12);
        sViewsWithIds.put(ViewIdResources.tvSnValue, 13);
        sViewsWithIds.put(ViewIdResources.btnBack, 14);
        sViewsWithIds.put(ViewIdResources.btnUpdateAll, 15);
        sViewsWithIds.put(ViewIdResources.btnRefresh, 16);
    }

    public UpdateV2ActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are 17 slots: the root at 0 plus the sixteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public UpdateV2ActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers match the static table; for example, tvDownloadedTab is slot 5 and becomes
        // downloadedTab, and tvDownloadingTab is slot 4 and becomes downloadingTab.
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[10],
                (Button) bindings[14],
                (Button) bindings[16],
                (Button) bindings[15],
                (AppCompatEditText) bindings[6],
                (AppCompatImageView) bindings[3],
                (AppCompatImageView) bindings[7],
                (ConstraintLayout) bindings[2],
                (LinearLayout) bindings[9],
                (ConstraintLayout) bindings[0],
                (ConstraintLayout) bindings[1],
                (BGABadgeTextView) bindings[5],
                (BGABadgeTextView) bindings[4],
                (TextView) bindings[12],
                (TextView) bindings[13],
                (TextView) bindings[11],
                (NoAnimationViewPager) bindings[8]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called after the fields are assigned, so requestRebind runs on a fully built binding.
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
        // No observable fields are tracked, so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
