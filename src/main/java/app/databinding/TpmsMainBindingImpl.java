/*
 * Concrete binding for the TPMS main layout. mapBindings fills twelve slots: the root from its tag
 * and the rest from the eleven IDs registered in the static block. The constructor casts each slot
 * and passes it to the parent in the parent's parameter order. The layout binds no expressions, so
 * invalidateAll and executeBindings only set and clear a flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.raldarex.app.widgets.TPMSCarView;
import com.raldarex.foxscan.phone.R;
import com.raldarex.widgets.recyclerview.GridRecyclerView;

public class TpmsMainBindingImpl extends TpmsMainBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    public long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    public TpmsMainBindingImpl(DataBindingComponent component, @NonNull View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 12, sIncludes, sViewsWithIds));
    }

    public TpmsMainBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Arguments follow the parent's parameters, not slot order: slot 10 is the fragment
        // container, 11 the bottom layout, 1 the grid list and 7 the single wheel image.
        super(component, root, 0,
                (FrameLayout) bindings[10],
                (LinearLayout) bindings[11],
                (GridRecyclerView) bindings[1],
                (ImageView) bindings[7],
                (ConstraintLayout) bindings[3],
                (ImageView) bindings[4],
                (ImageView) bindings[5],
                (ImageView) bindings[6],
                (ViewAnimator) bindings[2],
                (TPMSCarView) bindings[8],
                (ViewPager2) bindings[9]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object object, int fieldValue) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No views to update; clearing the flag makes hasPendingBindings false until the next
        // invalidateAll.
        synchronized (this) {
            this.mDirtyFlags = 0;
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
            mDirtyFlags = 1;
        }
        this.requestRebind();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the cast at that index in the constructor. R.id.rv goes to
        // slot 1, the grid list, and R.id.vp to slot 9, the pager.
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.view_animator, 2);
        sViewsWithIds.put(R.id.singleWheelLayout, 3);
        sViewsWithIds.put(R.id.singleWheelMode, 4);
        sViewsWithIds.put(R.id.singleWheelVoice, 5);
        sViewsWithIds.put(R.id.singleWheelVoiceState, 6);
        sViewsWithIds.put(R.id.singleWheel, 7);
        sViewsWithIds.put(R.id.viewPlaceholder, 8);
        sViewsWithIds.put(R.id.vp, 9);
        sViewsWithIds.put(R.id.fragmentContainer, 10);
        sViewsWithIds.put(R.id.ll_common_bottom, 11);
    }
}
